/*
 * Shows AddressBean entries as address rows in a vlayout linear section, with 1dp dividers over
 * the common background color. Binding fills each ItemAddressView with the receiver, phone,
 * location and default flag, then wires its clicks. The edit button opens EditAddressActivity for
 * that address in both modes. The row itself reports a selection to the registered
 * OnSelectListener only while edit mode is on. setEditMode only stores the flag, so it affects
 * rows when they are next bound.
 */
package cn.evmerix.feiyu.adapter.address

import android.app.Activity
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import cn.evmerix.base.util.CommonUtil
import cn.evmerix.data.base.BaseVLayoutAdapter
import cn.evmerix.data.data.bean.address.AddressBean
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.ui.mine.user.address.EditAddressActivity
import cn.evmerix.feiyu.view.itemAddressView.ItemAddressView

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper

/**
 * @desc   ： 地址列表适配器
 */
class AddressListAdapter(val context: Activity) : BaseVLayoutAdapter<AddressBean, AddressListAdapter.ViewHolder>() {

    //是否可编辑
    private var mEditMode = false
    //选择地址监听
    private var mOnSelectListener:OnSelectListener ?= null

    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        return ViewHolder(ItemAddressView(context))
    }

    override fun onMyBindViewHolder(holder: ViewHolder?, position: Int) {
        // Both calls get the same entity. setListener runs again on every bind, so a recycled row
        // gains or drops its row click to match the current edit mode.
        holder?.setData(position,entities[position])
        holder?.setListener(position,entities[position])
    }

    override fun onMyCreateLayoutHelper(): LayoutHelper {
        val linearLayoutHelper = LinearLayoutHelper()
        // The converted value is truncated by toInt, so a result of 2.5 becomes a 2 pixel divider.
        linearLayoutHelper.setDividerHeight(CommonUtil.convertDpToPixel(1F, context).toInt())
        linearLayoutHelper.bgColor = ContextCompat.getColor(context, R.color.common_background)
        return linearLayoutHelper
    }

    fun setEditMode(editMode: Boolean){
        mEditMode = editMode
    }

    fun setOnSelectListener(listener: OnSelectListener){
        mOnSelectListener = listener
    }

    inner class ViewHolder(itemView: ItemAddressView):RecyclerView.ViewHolder(itemView){
        private var view = itemView

        //渲染数据
        fun setData(position: Int, addressBean: AddressBean){
            view.setName(addressBean.receiver)
            view.setPhone(addressBean.mobile)
            view.setAddress(addressBean.location)
            view.showDefaultAddress(addressBean.isDefaultStatus)
        }

        fun setListener(position: Int, addressBean: AddressBean){
            view.getEditAddress().setOnClickListener { EditAddressActivity.start(context,addressBean) }

            // Row taps report a selection only while edit mode is on.
            if (mEditMode)
                // The lambda reads entities[position] at tap time rather than the bound bean, so
                // it reports whatever entity sits at that index when clicked.
                view.getItemLayout().setOnClickListener { mOnSelectListener?.onSelectAddressListener(position,entities[position])}
            else
                view.getItemLayout().setOnClickListener(null)
        }
    }

    override fun getMyItemViewType(position: Int): Int {
        return 0
    }



    interface OnSelectListener{
        fun onSelectAddressListener(position: Int,addressBean: AddressBean)
    }
}
