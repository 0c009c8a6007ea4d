package cn.evmerix.feiyu.event;

/**
 * 刷新收货地址列表（EventBus 事件）
 */
public class UpdateAddressListEvent {
}
