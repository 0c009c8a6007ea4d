/*
 * Builds a text prompt dialog with a title, an input box with optional hint, prefilled text, input
 * type and length cap, and confirm and cancel buttons. Callers chain the setters, which only store
 * values. bindView reads all of those values when the view is bound, so the setters must be called
 * before that. On bind the field takes focus and the keyboard is requested after a short delay.
 * Confirm rejects empty input with a toast; otherwise it hides the keyboard and passes the typed
 * text to OnListener.
 */
package cn.evmerix.feiyu.dialog

import android.content.Context
import android.os.Handler
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import cn.evmerix.feiyu.R
import cn.evmerix.base.dialog.BaseDialog
import cn.evmerix.base.dialog.ViewHolder
import cn.evmerix.base.util.InputManager
import cn.evmerix.feiyu.toast

class EditDialog : BaseDialog() {

    private var mTitle: String? = null;
    private var mHint: String? = null;
    /**
     * Default cap of 6 characters; bindView also falls back to 6 if this is null.
     */
    private var mMaxLength: Int? = 6;
    private var mContent: String? = null;
    private var mInputType: Int? = null;

    /**
     * Runs the sizing and cancel setup on construction, so callers need not call init()
     * themselves.
     */
    init {
        init()
    }

    fun init(): EditDialog {
        setOutCancel(true)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setMargin(45)
        return this
    }

    override fun convertView(holder: ViewHolder?, dialog: BaseDialog?) {

    }


    override fun bindView(holder: ViewHolder?, dialog: BaseDialog?) {
        val cancel: TextView? = holder?.getView(cn.evmerix.base.R.id.tv_cancel)
        val sure: TextView? = holder?.getView(R.id.tv_yes)
        val editText: EditText? = holder?.getView(R.id.edit_view)
        val title: TextView? = holder?.getView(R.id.title)

        if (!TextUtils.isEmpty(mHint) && editText != null) {
            editText.hint = mHint;
        }

        if (!TextUtils.isEmpty(mContent) && editText != null) {
            editText.setText(mContent);
        }

        if (editText != null) {
            editText.inputType = mInputType ?: InputType.TYPE_CLASS_TEXT;
        }

        if (title != null) {
            title.text = mTitle
        }

        // Clearing this flag lets the dialog window take input from the soft keyboard, which the
        // delayed showSoftInput below relies on.
        getDialog().window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        if (editText != null) {
            editText.isFocusableInTouchMode = true
        }

        if (editText != null) {
            editText.filters = arrayOf(InputFilter.LengthFilter(mMaxLength ?: 6))
        }

        if (editText != null) {
            editText.requestFocus()
        }

        // Asks for the keyboard 100 ms after requestFocus instead of in the same pass.
        Handler().postDelayed({
            val manager: InputMethodManager = editText?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            manager.showSoftInput(editText, 0)
        }, 100)

        sure?.setOnClickListener {
            if (TextUtils.isEmpty(editText?.text.toString())) {
                toast("请输入内容");
                return@setOnClickListener;
            }
            InputManager.getInstances(editText?.context).hideSoftInput(editText)

            // Receives the typed text as content; the dialog is not dismissed here, so closing it
            // is left to the listener.
            mOnListener?.onConfirmButton(this, if (TextUtils.isEmpty(editText?.text.toString())) editText?.hint?.toString()
                    ?: "" else editText?.text.toString());
        }
        cancel?.setOnClickListener {
            // Cancel always reports an empty string, whatever was typed.
            mOnListener?.onCancelButton(this, "")
        }

    }

    override fun setLayoutRes(): Int {
        return R.layout.dialog_edit
    }

    fun setTitle(title: String?): EditDialog? {
        mTitle = title;
        return this;
    }

    fun setHint(hint: String?): EditDialog? {
        mHint = hint;
        return this;
    }

    fun setContent(content: String): EditDialog? {
        mContent = content
        return this;
    }

    fun setInputType(intPutType: Int): EditDialog? {
        mInputType = intPutType;
        return this;
    }

    fun setMaxLength(maxLength: Int): EditDialog? {
        mMaxLength = maxLength;
        return this;
    }


    private var mOnListener: OnListener? = null;

    fun setListener(onListener: OnListener): EditDialog? {
        mOnListener = onListener;
        return this;
    }

    interface OnListener {
        fun onConfirmButton(dialog: BaseDialog, content: String);
        fun onCancelButton(dialog: BaseDialog, content: String);
    }


}
