/*
 * Wraps one FilterBean so it can be posted; the wrapped filter stays null until setFilterBean is
 * called.
 */
package cn.evmerix.feiyu.event;

import cn.evmerix.feiyu.bean.FilterBean;

/**
 * 咨询列表筛选条件（EventBus 事件）
 */
public class FilterConsultBean {
    private FilterBean filterBean;

    public FilterBean getFilterBean() {
        return filterBean;
    }

    public void setFilterBean(FilterBean filterBean) {
        this.filterBean = filterBean;
    }
}
