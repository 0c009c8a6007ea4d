package cn.evmerix.feiyu.event;

/**
 * 刷新活跃用户（EventBus 事件）
 */
public class RefreshActivePerson {
}
