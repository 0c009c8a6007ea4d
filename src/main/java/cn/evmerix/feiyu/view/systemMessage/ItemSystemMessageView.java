/*
 * Row view for a system message, inflated from its layout. Each setter looks up its TextView by id
 * on every call and fills it; the time is formatted by DateUtils.formatDataTime.
 */
package cn.evmerix.feiyu.view.systemMessage;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.evmerix.base.util.DateUtils;
import cn.evmerix.feiyu.R;

/**
 * 系统消息条目：标题、时间、内容
 */
public class ItemSystemMessageView extends FrameLayout {

    public ItemSystemMessageView(Context context) {
        super(context);
        inflate(context, R.layout.item_system_message_view, this);
    }

    public void setTitle(String title) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
    }

    public void setTime(long time) {
        ((TextView) findViewById(R.id.tv_time)).setText(DateUtils.formatDataTime(time));
    }

    public void setMessage(String message) {
        ((TextView) findViewById(R.id.tv_content)).setText(message);
    }
}
