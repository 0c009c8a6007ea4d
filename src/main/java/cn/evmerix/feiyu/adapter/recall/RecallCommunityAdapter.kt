/*
 * Binds CommunityBean entries into ItemCommunityView rows as a timeline, deciding for each row
 * whether to show a year header and a day label. Each bind reads the clock and the row's
 * createTime, and for rows after the first it also reads the previous entry's time. All of these
 * reads go through one shared Calendar field, which every step overwrites before reading. Tapping
 * a row whose bean has a user opens CommunityCollectActivity for that user.
 */
package cn.evmerix.feiyu.adapter.recall

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.ViewGroup
import cn.evmerix.data.base.BaseVLayoutAdapter
import cn.evmerix.data.data.bean.community.CommunityBean
import cn.evmerix.feiyu.ui.recall.CommunityCollectActivity
import cn.evmerix.feiyu.view.itemCommunityView.ItemCommunityView
import java.util.Calendar
import java.util.Date

class RecallCommunityAdapter(val context: Context) : BaseVLayoutAdapter<CommunityBean, RecallCommunityAdapter.ViewHolder>() {
    /**
     * This is a shared scratch calendar: setData sets its time before each group of reads, so its
     * earlier value never matters.
     */
    val calendar = Calendar.getInstance()
    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): RecallCommunityAdapter.ViewHolder {
        return ViewHolder(ItemCommunityView(context))
    }

    override fun onMyBindViewHolder(holder: ViewHolder?, position: Int) {
        holder?.setData(position, entities[position])
        holder?.setListener(position, entities[position])

    }

    override fun getMyItemViewType(position: Int): Int {
        return 0
    }

    inner class ViewHolder(itemView: ItemCommunityView) : RecyclerView.ViewHolder(itemView) {
        private var view = itemView

        fun setData(position: Int, bean: CommunityBean?) {
            /*当前时间*/
            calendar.time = Date(System.currentTimeMillis())
            val nowYear = calendar.get(Calendar.YEAR)!!
            val nowMonth = calendar.get(Calendar.MONTH)!!
            val nowDay = calendar.get(Calendar.DAY_OF_MONTH)!!

            // The first row always shows its year. Its label is "今天" when it falls on the current
            // day; otherwise it is the padded day followed by the month, so beanDay 12 and
            // beanMonth 10 give "1211月".
            if (position == 0) {
                /*保存时间*/
                calendar.time = Date(bean?.createTime ?: 0)
                val beanYear = calendar.get(Calendar.YEAR)!!
                val beanMonth = calendar.get(Calendar.MONTH)!!
                val beanDay = calendar.get(Calendar.DAY_OF_MONTH)!!
                /*显示年份*/
                view.showYear(true, beanYear)
                if (nowYear == beanYear && nowMonth == beanMonth && nowDay == beanDay) {
                    view.showTime("今天")
                } else {
                    // Calendar.MONTH counts from zero, so 1 is added for display.
                    val realMonth = beanMonth + 1
                    val stringValueDay = if (beanDay < 10) "0$beanDay" else beanDay
                    val stringTime = String.format("%s%s月", stringValueDay, realMonth)
                    view.showTime(stringTime)
                }

            } else {
                val beanLastCommunity = entities[position - 1] as CommunityBean
                val community = entities[position]  as CommunityBean
                calendar.time = Date(beanLastCommunity.createTime)
                val bean1Year = calendar.get(Calendar.YEAR)
                val bean1Month = calendar.get(Calendar.MONTH)
                val bean1Day = calendar.get(Calendar.DAY_OF_MONTH)
                calendar.time = Date(community.createTime)
                val bean2Year = calendar.get(Calendar.YEAR)
                val bean2Month = calendar.get(Calendar.MONTH)
                val bean2Day = calendar.get(Calendar.DAY_OF_MONTH)
                // A year header appears only when the previous entry's year is larger, which marks
                // the first row of an older year in a newest-first list.
                if (bean1Year - bean2Year > 0) {
                    view.showYear(true, bean2Year)
                } else {
                    view.showYear(false, bean2Year)
                }
                // A row dated today, or dated the same day as the row above, gets an empty label.
                // Only a row on a different, earlier day gets a day-month label.
                if (bean2Year == nowYear && bean2Month == nowMonth && bean2Day == nowDay) {
                    /*当前条目是今天*/
                    view.showTime("")
                } else if (bean1Year == bean2Year && bean1Month == bean2Month && bean1Day == bean2Day) {
                    /*与上一条目同一天*/
                    view.showTime("")
                } else {
                    val stringMonth = bean2Month + 1
                    // The day is padded as on the first item: 5 March gives "053月".
                    val stringValueDay = if (bean2Day < 10) "0$bean2Day" else bean2Day
                    val stringTimeBean = String.format("%s%s月", stringValueDay, stringMonth)
                    view.showTime(stringTimeBean)
                }
            }
            // TextUtils.isEmpty treats null and "" alike, so the video tag shows only when video
            // has text.
            if (TextUtils.isEmpty(bean?.video)) {
                view.showVideoTag(false)
            } else {
                view.showVideoTag(true)
            }
            view.setContext(bean?.content?:"")
            view.setImage(bean?.coverImageFull?:"")
        }
        fun setListener(position: Int, bean: CommunityBean) {
            view.itemLayout().setOnClickListener{
                val id = bean.user?.id
                val name = bean.user?.userName
                // Only beans with a user open the collection screen, and the user's id and name
                // are then asserted non-null.
                if (bean.user != null) {
                    CommunityCollectActivity.start(id!!, name!!,bean , context)
                }
            }
        }
    }
}
