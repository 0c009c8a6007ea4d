package cn.evmerix.feiyu.event;

/**
 * 礼物资源下载完成（EventBus 事件）
 */
public class DownGiftSuccessEvent {
}
