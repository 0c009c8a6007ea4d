package cn.evmerix.feiyu.event;

/**
 * 刷新智库列表（EventBus 事件）
 */
public class FreshThinkTankEvent {
}
