package cn.evmerix.feiyu.event;

/**
 * 刷新视频通话记录（EventBus 事件）
 */
public class RefreshVideoRecordEvent {
}
