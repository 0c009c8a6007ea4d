package cn.evmerix.feiyu.event;

/**
 * 点评已更新（EventBus 事件）
 */
public class UpDateCommentEvent {
}
