package cn.evmerix.feiyu.event;

/**
 * 刷新专业认证状态（EventBus 事件）
 */
public class FreshSpecialtyStatusEvent {
}
