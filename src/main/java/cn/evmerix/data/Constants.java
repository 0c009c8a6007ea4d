/*
 * Shared constants: two comment-type codes, a mutable static for the current comment level, and
 * the SharedPreferences keys grouped under SP. COMMENT_LEVE is a plain static field, so all code
 * in the process reads and writes one shared value.
 */
package cn.evmerix.data;

public class Constants {

    /**
     * 评论类型：动态 / 资讯
     */
    public static final int COMMENT_COMMUNITY = 1;
    /**
     * Comment types are compared as plain ints, 1 and 2, so any new type needs a number distinct
     * from both.
     */
    public static final int COMMENT_NEWS = 2;

    /**
     * 当前评论层级，评论详情页进入二级评论时置为 1
     */
    public static int COMMENT_LEVE = 0;

    /**
     * SharedPreferences 的键
     */
    public static class SP {
        /**
         * The string values, not the field names, are what go into the preferences file, so a
         * field can be renamed freely, but changing a value leaves data stored under the old key
         * unreachable.
         */
        public static final String ACCOUNT = "account";
        public static final String CONNECT = "connect";
        public static final String DEEP_LINK = "deep_link";
        public static final String EASE_LOGIN = "ease_login";
        public static final String FIRST_REGISTER = "first_register";
        public static final String FREE_CONFIG = "free_config";
        public static final String LIVE_GIFT = "live_gift";
        public static final String MESSAGE_MUTE = "message_mute";
        public static final String NIM_LOGIN = "nim_login";
        public static final String SEARCH_HISTORY = "search_history";
        public static final String USER_ACCOUNT = "user_account";
        public static final String USER_CALL_BEAN = "user_call_bean";
        public static final String USER_CUSTOM = "user_custom";
        public static final String USER_DATA = "user_data";
        public static final String USER_FREE = "user_free";
        public static final String USER_INDIVIDUAL = "user_individual";
        public static final String USER_LOCK = "user_lock";
        public static final String USER_PASSWORD = "user_password";
        public static final String USER_PHONE = "user_phone";
        public static final String USER_PROFILES = "user_profiles";
        public static final String USER_REFRESH_TOKEN = "user_refresh_token";
        public static final String USER_TOKEN = "user_token";
        public static final String USER_TOKEN_TYPE = "user_token_type";
        public static final String USER_UNLOCK_ERROR_COUNT = "user_unlock_error_count";
        /**
         * The field name and the stored key are spelled differently here; reads and writes use the
         * string value.
         */
        public static final String VIDE_MUTE = "video_mute";
        public static final String WX_LOGIN = "wx_login";
    }
}
