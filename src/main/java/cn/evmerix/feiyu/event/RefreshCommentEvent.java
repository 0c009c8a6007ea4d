package cn.evmerix.feiyu.event;

/**
 * 刷新评论（EventBus 事件）
 */
public class RefreshCommentEvent {
}
