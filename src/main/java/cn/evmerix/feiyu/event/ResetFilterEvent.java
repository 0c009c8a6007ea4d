package cn.evmerix.feiyu.event;

/**
 * 重置筛选条件（EventBus 事件）
 */
public class ResetFilterEvent {
}
