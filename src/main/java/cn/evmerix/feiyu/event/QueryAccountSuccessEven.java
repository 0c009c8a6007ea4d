package cn.evmerix.feiyu.event;

/**
 * 账户信息查询成功（EventBus 事件）
 */
public class QueryAccountSuccessEven {
}
