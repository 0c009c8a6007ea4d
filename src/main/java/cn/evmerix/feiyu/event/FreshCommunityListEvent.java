package cn.evmerix.feiyu.event;

/**
 * 刷新动态列表（EventBus 事件）
 */
public class FreshCommunityListEvent {
}
