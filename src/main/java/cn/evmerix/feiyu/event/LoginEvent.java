package cn.evmerix.feiyu.event;

/**
 * 登录成功（EventBus 事件）
 */
public class LoginEvent {
}
