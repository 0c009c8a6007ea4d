/*
 * Shows a list of image URLs as circular images, each inflated from layout_img. setDate swaps in
 * the caller's list and refreshes every item. getItemCount follows that list's size, so an empty
 * list shows nothing. A tap on any image calls the registered listener with no arguments, so the
 * listener cannot tell which image was tapped.
 */
package cn.evmerix.feiyu.adapter

import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.helper.ImageLoaderHelper

import java.util.ArrayList

class QualificationCertificateAdapter(private val mContext: FragmentActivity) : RecyclerView.Adapter<QualificationCertificateAdapter.ViewHolder>() {

    /**
     * It holds the caller's list reference, not a copy, so later edits to that list show up only
     * after the next notify.
     */
    private var mUrls: ArrayList<String> = ArrayList()
    private var mOnItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_img, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mUrls.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setDate(mUrls[position], position)
        holder.setListener(mUrls[position], position)
    }

    inner class ViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val view = itemView.findViewById<ImageView>(R.id.iv_imgs)

        fun setDate(url: String, position: Int) {
            ImageLoaderHelper.loadCircleImage(mContext, url, view)
        }

        fun setListener(url: String, position: Int) {
            view.setOnClickListener {
                mOnItemClickListener?.onItemClickListener()
            }
        }
    }

    fun setDate(urls: ArrayList<String>) {
        this.mUrls = urls
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    interface OnItemClickListener {
        fun onItemClickListener()
    }

}
