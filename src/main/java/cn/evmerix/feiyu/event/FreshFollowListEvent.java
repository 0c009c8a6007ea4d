package cn.evmerix.feiyu.event;

/**
 * 刷新关注列表（EventBus 事件）
 */
public class FreshFollowListEvent {
}
