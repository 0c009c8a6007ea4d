package cn.evmerix.feiyu.bean;

/**
 * 点赞事件
 */
public class LikeHostEvent {
}
