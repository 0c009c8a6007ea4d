/*
 * Contract for a comment input bar: a send listener, a hint, access to the edit text, and hiding
 * the soft keyboard.
 */
package cn.evmerix.feiyu.view.sendCommonView;

import android.view.View;
import android.widget.EditText;

/**
 * 评论输入栏
 */
public interface SendCommonView {

    void setListener(Listener listener);

    void setHint(String hint);

    EditText getEdiText();

    void hideSoftInput();

    interface Listener {
        /**
         * 点击发送，content 为去掉首尾空白后的非空内容
         */
        void ButtonClick(View view, String content);
    }
}
