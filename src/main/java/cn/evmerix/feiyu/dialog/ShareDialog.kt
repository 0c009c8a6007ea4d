/*
 * Presents a share sheet of six buttons and turns each tap into one call on OnListener.
 * convertView looks the buttons up and caches them in fields. bindView registers the dialog itself
 * as their click listener, and onClick dispatches on the view id. Unlike EditDialog there is no
 * init block, so the width, margin and outside-cancel settings apply only if the caller calls
 * init().
 */
package cn.evmerix.feiyu.dialog

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.evmerix.base.dialog.BaseDialog
import cn.evmerix.base.dialog.ViewHolder
import cn.evmerix.feiyu.R

class ShareDialog : BaseDialog(), View.OnClickListener {

    /**
     * Filled by convertView; null until then.
     */
    private var mTvLetter: TextView? = null
    private var mTvQQ: TextView? = null
    private var mTvWeiBo: TextView? = null
    private var mTvSaveLocal: TextView? = null
    private var mFriends: TextView? = null
    private var mTvCancel: TextView? = null

    fun init(): ShareDialog {
        setOutCancel(true)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setMargin(16)
        return this
    }

    /**
     * Must run before bindView for the buttons to respond; any field still null is skipped by the
     * safe calls there.
     */
    override fun convertView(holder: ViewHolder?, dialog: BaseDialog?) {
        mTvLetter = holder?.getView(R.id.tv_letter)
        mTvQQ = holder?.getView(R.id.tv_qq)
        mTvWeiBo = holder?.getView(R.id.tv_weibo)
        mTvSaveLocal = holder?.getView(R.id.tv_save_local)
        mFriends = holder?.getView(R.id.tv_of_friends)
        mTvCancel = holder?.getView(cn.evmerix.base.R.id.tv_cancel)
    }


    override fun bindView(holder: ViewHolder?, dialog: BaseDialog?) {
        mTvLetter?.setOnClickListener(this)
        mTvQQ?.setOnClickListener(this)
        mTvWeiBo?.setOnClickListener(this)
        mTvSaveLocal?.setOnClickListener(this)
        mFriends?.setOnClickListener(this)
        mTvCancel?.setOnClickListener(this)
    }

    override fun setLayoutRes(): Int {
        return R.layout.dialog_share
    }

    private var mOnListener: OnListener? = null;

    /**
     * Without a listener, taps still reach onClick but are dropped.
     */
    fun setListener(onListener: OnListener): ShareDialog? {
        mOnListener = onListener;
        return this;
    }

    override fun onClick(v: View?) {
        // Ids that match no branch, and a null view, fall through and do nothing.
        when (v?.id) {
            R.id.tv_letter ->
                mOnListener?.onLetter(this)
            R.id.tv_qq ->
                mOnListener?.onQQ(this)
            R.id.tv_weibo ->
                mOnListener?.onWeiBo(this)
            R.id.tv_save_local ->
                mOnListener?.onSaveLocal(this)
            R.id.tv_of_friends ->
                mOnListener?.onFriends(this)
            // The cancel id belongs to the base module's R, so it is matched against
            // cn.evmerix.base.R, not this app's R.
            cn.evmerix.base.R.id.tv_cancel ->
                mOnListener?.onCancel(this)
        }

    }


    interface OnListener {
        fun onLetter(dialog: BaseDialog);
        fun onQQ(dialog: BaseDialog);
        fun onWeiBo(dialog: BaseDialog);
        fun onSaveLocal(dialog: BaseDialog);
        fun onFriends(dialog: BaseDialog);
        fun onCancel(dialog: BaseDialog);
    }


}
