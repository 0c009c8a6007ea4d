package cn.evmerix.feiyu.event;

/**
 * 刷新认证状态（EventBus 事件）
 */
public class FreshCertificateEvent {
}
