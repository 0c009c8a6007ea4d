package cn.evmerix.feiyu.event;

/**
 * 用户信息加载完成（EventBus 事件）
 */
public class UserInfoLoadSuccessEvent {
}
