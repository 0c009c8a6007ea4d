package cn.evmerix.feiyu.event;

/**
 * 动态已更新（EventBus 事件）
 */
public class UpDateCommunityEvent {
}
