/*
 * Dated album section that shows its photos in a four-column RecyclerView backed by a
 * RecallAlbumChildAdapter created once in init. The caller sets the date with setTime and fills
 * the grid with setAlbumList, which hands the adapter the edit mode, data and check listener.
 * setEditMode can switch the mode later. Tapping a photo opens a preview of every photo in the
 * section, starting at the tapped one.
 */
package cn.evmerix.feiyu.view.itemrecallalbumview

import android.app.Activity
import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.SimpleItemAnimator
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import cn.evmerix.base.util.DateUtils
import cn.evmerix.data.data.bean.community.PhotoAlbumBean
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.adapter.recall.RecallAlbumChildAdapter
import cn.evmerix.feiyu.photo.PhotoPickerHelper
import cn.evmerix.view.divideritemdecoration.SpacesItemDecoration
import kotlinx.android.synthetic.main.item_recall_album_view.view.*

class ItemRecallAlbumView @JvmOverloads constructor(context: Context,
                                                    attrs: AttributeSet? = null,
                                                    defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    // Set from the constructor's context in init before initList runs, because initList builds the
    // layout manager and the preview handler from it.
    private var mContext: Context? = null
    private var mRecallAlbumAdapter: RecallAlbumChildAdapter? = null

    init {
        View.inflate(context, R.layout.item_recall_album_view, this)

        mContext = context

        initList()
    }

    interface OnItemCheckListener {
        fun onCheckListener(isCheck: Boolean, checkPosition: Int)
    }

    fun setTime(time: Long) {
        tv_time.text = DateUtils.formatDate(time)
    }

    private fun initList() {
        val gridLayoutManager = GridLayoutManager(mContext, 4)

        mRecallAlbumAdapter = RecallAlbumChildAdapter()
        // Stable ids are enabled before the adapter is attached, since RecyclerView rejects this
        // change once the adapter has observers.
        mRecallAlbumAdapter?.setHasStableIds(true)
        ry_album.adapter = mRecallAlbumAdapter
        ry_album.layoutManager = gridLayoutManager
        ry_album.addItemDecoration(SpacesItemDecoration(24))
        (ry_album.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        mRecallAlbumAdapter?.setOnItemListener(object : RecallAlbumChildAdapter.OnItemListener {
            override fun onItemListener(position: Int) {
                // Builds the preview list from each item's previewFull in adapter data order, and
                // position is passed unchanged as the starting index.
                val morePhotoData = mRecallAlbumAdapter?.getData()
                val list: ArrayList<String> = ArrayList()
                morePhotoData?.mapTo(list) { it.previewFull }
                // The cast needs the view to have been created with an Activity context.
                PhotoPickerHelper.preViewPhoto(mContext as Activity, list, position)
            }
        })
    }

    fun setAlbumList(data: ArrayList<PhotoAlbumBean>, position: Int, editMode: Boolean, context: Activity, listener: OnItemCheckListener) {
        mRecallAlbumAdapter?.setEditMode(editMode)
        mRecallAlbumAdapter?.setData(data)
        mRecallAlbumAdapter?.setCheckItemListener(listener)

    }

    fun setEditMode(mode: Boolean) {
        mRecallAlbumAdapter?.setEditMode(mode)
    }

    fun getItemLayout(): LinearLayout = itemLayout

    fun getAdapter() = mRecallAlbumAdapter
}
