package cn.evmerix.feiyu.event;

/**
 * 刷新回忆相册（EventBus 事件）
 */
public class FreshenRecallAlbumEvent {
}
