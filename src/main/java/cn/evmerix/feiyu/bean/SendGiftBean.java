/*
 * Message attachment whose JSON form is just the raw key string, whatever the send flag.
 */
package cn.evmerix.feiyu.bean;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class SendGiftBean implements MsgAttachment {
    public String key;

    @Override
    public String toJson(boolean send) {
        return key;
    }
}
