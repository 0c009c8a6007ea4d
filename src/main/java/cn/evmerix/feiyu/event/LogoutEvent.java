package cn.evmerix.feiyu.event;

/**
 * 退出登录（EventBus 事件）
 */
public class LogoutEvent {
}
