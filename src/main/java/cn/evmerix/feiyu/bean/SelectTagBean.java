/*
 * Holds the selected tags in a public list that the constructor creates empty, so the list starts
 * out non-null.
 */
package cn.evmerix.feiyu.bean;

import cn.evmerix.data.data.bean.tag.TagBean;

import java.util.ArrayList;
import java.util.List;

public class SelectTagBean {
    public List<TagBean> mTagBeanList;

    public SelectTagBean() {
        mTagBeanList = new ArrayList<>();
    }
}
