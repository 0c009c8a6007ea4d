package cn.evmerix.feiyu.event;

/**
 * 用户资料加载完成（EventBus 事件）
 */
public class UserProfileInfoLoadSuccessEvent {
}
