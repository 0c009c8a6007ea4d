/*
 * Keeps a search history as a JSON list of strings, stored through SpHelper under one key.
 * addSearchHistory reads the list, puts the new term first, drops duplicates and writes it back.
 * getSearchHistoryData reads the list, and clearHistoryData overwrites the stored value with an
 * empty string.
 */
package cn.evmerix.feiyu.helper

import cn.evmerix.base.util.GsonUtil
import cn.evmerix.data.Constants
import cn.evmerix.data.data.SpHelper
import com.google.gson.reflect.TypeToken
import java.util.ArrayList
import java.util.LinkedHashSet

class SearchHelp {

    companion object {

        fun addSearchHistory(bean: String) {
            val anyData: List<String>? = SpHelper.getListData<String>(Constants.SP.SEARCH_HISTORY, object : TypeToken<ArrayList<String>>() {}.type)
            val list = anyData?.toMutableList()
            if (list != null) {
                // Inserting at index 0 before removing duplicates keeps a repeated term at the
                // front. For example, ["b","a"] plus "a" gives ["a","b","a"], and the
                // LinkedHashSet keeps first-seen order, giving ["a","b"].
                list.add(0, bean)
                //remove duplicate data
                val set: MutableSet<String> = LinkedHashSet()
                set.addAll(list)
                list.clear()
                list.addAll(set)
                SpHelper.saveData(Constants.SP.SEARCH_HISTORY, GsonUtil.objectToJson(list))
            } else {
                val list: MutableList<String> = ArrayList()
                list.add(bean)
                SpHelper.saveData(Constants.SP.SEARCH_HISTORY, GsonUtil.objectToJson(list))
            }

        }

        fun getSearchHistoryData(): ArrayList<String>? {
            val anyData: List<String>? = SpHelper.getListData<String>(Constants.SP.SEARCH_HISTORY, object : TypeToken<ArrayList<String>>() {}.type)
            return (anyData ?: arrayListOf()) as ArrayList<String>
        }

        fun clearHistoryData() {
            SpHelper.saveData(Constants.SP.SEARCH_HISTORY, "")
        }
    }
}
