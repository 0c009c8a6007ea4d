package cn.evmerix.data.data.bean.accountInfo;

/**
 * One integral (points) flow row.
 */
public class IntergalFlowsBean {

}
