/*
 * Holds app-wide constants: IDs and keys for third-party login, payment, push and analytics
 * services, the names of the push certificates, where gift images are found, and, in the nested
 * MessageConfig class, the string tags for custom push message types.
 */
package com.netease.nim.uikit;

public class Config {


    /**
     * Unlike every other field here it is not final, so code can assign it at runtime, and
     * anything reading it gets the last value assigned.
     */
    public static String WECAHT_PAY_APP_ID = "";
    public static final String WECAHT_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String WECAHT_SECRET = "YOUR_WECHAT_SECRET";

    public static final String XIAO_APPID = "YOUR_XIAOMI_APP_ID";
    public static final String XIAOMI_PUSH_KEY = "YOUR_XIAOMI_PUSH_KEY";

    public static final String HUWEI_CERTIFICATE = "huaweiPush";

    public static final String OPPO_CERTIFICATE = "opopPush";
    public static final String XIAOMI_CERTIFICATE = "xiaziMiPush";

    public static final String OPPO_APP_KEY = "YOUR_OPPO_APP_KEY";
    public static final String OPPO_APP_ID = "YOUR_OPPO_APP_ID";
    public static final String OPPO_APP_SERCET = "YOUR_OPPO_APP_SECRET";

    /*QQ ID*/
    public static final String QQ_ID = "";
    /*QQ Key*/
    public static final String QQ_KEY = "";


    public static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";


    public static final String GIFT_RESOURCE_DIR = "gift";

    /**
     * The suffix includes its leading dot, so code that appends it to a file name must not add
     * another dot.
     */
    public static final String GIFT_RESOURCE_SUFFIX = ".gif";

    /**
     * 自定义推送消息类型
     */
    public static class MessageConfig {
        /**
         * 充值送礼成功
         */
        public static final String MESSAGE_GIFT = "message_gift";
        /**
         * 发送主播发送礼物
         */
        public static final String SEND_GIT = "send_gif";
        /**
         * 用户聊天区域赠送礼物
         */
        public static final String CAHT_SEND_GIT = "chat_send_gif";
        /**
         * 用户进入房间
         */
        public static final String USER_AMOUNT = "user_amount";

        /**
         * 赠送礼物消息
         */
        public static final String SEND_MESSAGE_GIFT = "send_message_gift";

        /**
         * 主播开始和关闭计费，收费
         */
        public static final String ANCHOR_COST = "anchor_cost";
    }
}
