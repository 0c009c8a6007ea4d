package cn.evmerix.feiyu.event;

/**
 * 刷新老师列表（EventBus 事件）
 */
public class FreshenTeacherListEvent {
}
