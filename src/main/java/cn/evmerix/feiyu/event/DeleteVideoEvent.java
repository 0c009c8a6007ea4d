package cn.evmerix.feiyu.event;

/**
 * 视频已删除（EventBus 事件）
 */
public class DeleteVideoEvent {
}
