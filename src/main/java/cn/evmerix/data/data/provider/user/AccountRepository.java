/*
 * Static access point for the signed-in account's local state: tokens, profile and account beans,
 * call and free-setting data, login and mute flags, the lock, gifts and deep-link data. Most
 * values go through SpHelper under Constants.SP keys. Some flags and the unlock error counter go
 * through SPUtils with DataInterface.context, which must be set before those methods run. Gift
 * lists and deep-link data are kept as JSON text and parsed with Gson on read. clearUseData blanks
 * the per-user keys, and isLogin reads the token it blanks.
 */
package cn.evmerix.data.data.provider.user;

import android.text.TextUtils;

import cn.evmerix.base.util.SPUtils;
import cn.evmerix.base.util.StringUtils;
import cn.evmerix.data.Constants;
import cn.evmerix.data.data.DataInterface;
import cn.evmerix.data.data.SpHelper;
import cn.evmerix.data.data.bean.CallUserBean;
import cn.evmerix.data.data.bean.accountInfo.AccountBean;
import cn.evmerix.data.data.bean.deepLink.DeepLinkBean;
import cn.evmerix.data.data.bean.gift.GiftBean;
import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean;
import cn.evmerix.data.data.bean.user.FreeSettingBean;
import cn.evmerix.data.data.bean.user.UserBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class AccountRepository {

    /**
     * A null or empty stored token both count as logged out under TextUtils.isEmpty. Right after
     * clearUseData this therefore returns false.
     */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    public static String getToken() {
        return SpHelper.getString(Constants.SP.USER_TOKEN);
    }

    public static void saveToken(String token) {
        SpHelper.saveData(Constants.SP.USER_TOKEN, token);
    }

    public static String getRefreshToken() {
        return SpHelper.getString(Constants.SP.USER_REFRESH_TOKEN);
    }

    public static void saveRefreshToken(String refreshToken) {
        SpHelper.saveData(Constants.SP.USER_REFRESH_TOKEN, refreshToken);
    }

    public static void setConnect(boolean isConnect) {
        SpHelper.saveData(Constants.SP.CONNECT, isConnect);
    }

    public static boolean isConnect() {
        return SpHelper.getBoolean(Constants.SP.CONNECT);
    }

    public static String getTokenType() {
        return SpHelper.getString(Constants.SP.USER_TOKEN_TYPE);
    }

    public static void saveTokenType(String tokenType) {
        SpHelper.saveData(Constants.SP.USER_TOKEN_TYPE, tokenType);
    }

    public static UserBean getUser() {
        return SpHelper.getData(Constants.SP.USER_DATA, UserBean.class);
    }

    public static void saveUser(UserBean userBean) {
        SpHelper.saveData(Constants.SP.USER_DATA, userBean);
    }

    /**
     * No copy is held in this class; each call reads through SpHelper. LiveRepository calls this
     * on every record query.
     */
    public static SocialProfileBean getUserProfiles() {
        return SpHelper.getData(Constants.SP.USER_PROFILES, SocialProfileBean.class);
    }

    public static void setFirstRegister(boolean isFirstRegister) {
        SpHelper.saveData(Constants.SP.FIRST_REGISTER, isFirstRegister);
    }

    public static boolean isFirstRegister() {
        return SpHelper.getBoolean(Constants.SP.FIRST_REGISTER);
    }

    public static void setWxLogin(boolean isWXLogin) {
        SpHelper.saveData(Constants.SP.WX_LOGIN, isWXLogin);
    }

    public static boolean isWXLogin() {
        return SpHelper.getBoolean(Constants.SP.WX_LOGIN);
    }

    /**
     * The NIM and Ease login flags are written through SPUtils with the app context, not SpHelper,
     * and are read back the same way.
     */
    public static void saveIsNIMLogin(boolean isNIMlogin) {
        SPUtils.setSP(DataInterface.context, Constants.SP.NIM_LOGIN, isNIMlogin);
    }

    public static void saveLoginEase(boolean isLoginEase) {
        SPUtils.setSP(DataInterface.context, Constants.SP.EASE_LOGIN, isLoginEase);
    }

    /**
     * Returns false when the flag was never saved. The cast assumes SPUtils returns a Boolean for
     * this key.
     */
    public static boolean isNIMLogin() {
        return (boolean) SPUtils.getSp(DataInterface.context, Constants.SP.NIM_LOGIN, false);
    }

    public static boolean isLoginEase() {
        return (boolean) SPUtils.getSp(DataInterface.context, Constants.SP.EASE_LOGIN, false);
    }

    public static void saveUserProfiles(SocialProfileBean socialProfile) {
        SpHelper.saveData(Constants.SP.USER_PROFILES, socialProfile);
    }

    public static void setVideoMute(boolean isMute) {
        SpHelper.saveData(Constants.SP.VIDE_MUTE, isMute);
    }

    /**
     * Reads through SPUtils with a default of false, so a flag that was never set means not muted.
     */
    public static boolean getVideoMute() {
        return (boolean) SPUtils.getSp(DataInterface.context, Constants.SP.VIDE_MUTE, false);
    }


    public static void setMessageMute(boolean isMute) {
        SpHelper.saveData(Constants.SP.MESSAGE_MUTE, isMute);
    }

    public static boolean getMessageMute() {
        // Defaults to false when nothing is stored, the same as the video flag.
        return (boolean) SPUtils.getSp(DataInterface.context, Constants.SP.MESSAGE_MUTE, false);
    }

    public static void setFreeConfig(String freeConfig) {
        SpHelper.saveData(Constants.SP.FREE_CONFIG, freeConfig);
    }

    public static String getFreeConfig() {
        return SpHelper.getString(Constants.SP.FREE_CONFIG);
    }

    public static void saveAccountInfo(AccountBean accountInfo) {
        SpHelper.saveData(Constants.SP.USER_ACCOUNT, accountInfo);
    }

    public static void saveUserCustom(String userCustom) {
        SpHelper.saveData(Constants.SP.USER_CUSTOM, userCustom);
    }

    /**
     * Read with getData and String.class, although saveUserCustom stores the plain string.
     */
    public static String getUserCustom() {
        return SpHelper.getData(Constants.SP.USER_CUSTOM, String.class);
    }

    public static AccountBean getAccountBean() {
        return SpHelper.getData(Constants.SP.USER_ACCOUNT, AccountBean.class);
    }

    public static String getPassword() {
        return SpHelper.getString(Constants.SP.USER_PASSWORD);
    }

    public static void savePassword(String password) {
        SpHelper.saveData(Constants.SP.USER_PASSWORD, password);
    }

    public static void saveAccount(String account) {
        SpHelper.saveData(Constants.SP.ACCOUNT, account);
    }

    public static String getAccount() {
        return SpHelper.getString(Constants.SP.ACCOUNT);
    }

    public static void saveCallUserBean(CallUserBean callUserBean) {
        SpHelper.saveData(Constants.SP.USER_CALL_BEAN, callUserBean);
    }

    public static CallUserBean getCallUserBean() {
        return SpHelper.getData(Constants.SP.USER_CALL_BEAN, CallUserBean.class);
    }

    public static void saveFreeSetting(FreeSettingBean freeSetting) {
        SpHelper.saveData(Constants.SP.USER_FREE, freeSetting);
    }

    public static FreeSettingBean getFreeSettingBean() {
        return SpHelper.getData(Constants.SP.USER_FREE, FreeSettingBean.class);
    }

    /**
     * Logs the user out locally by writing "" over each per-user key rather than removing it. The
     * connect, first-register, WeChat, NIM, Ease and mute flags are left untouched, and so are the
     * lock, gift list and deep link, so all of them survive this call.
     */
    public static void clearUseData() {
        SpHelper.saveData(Constants.SP.USER_DATA, "");
        SpHelper.saveData(Constants.SP.USER_TOKEN, "");
        SpHelper.saveData(Constants.SP.USER_REFRESH_TOKEN, "");
        SpHelper.saveData(Constants.SP.USER_TOKEN_TYPE, "");
        SpHelper.saveData(Constants.SP.USER_INDIVIDUAL, "");
        SpHelper.saveData(Constants.SP.USER_PROFILES, "");
        SpHelper.saveData(Constants.SP.USER_PHONE, "");
        SpHelper.saveData(Constants.SP.USER_ACCOUNT, "");
        SpHelper.saveData(Constants.SP.FREE_CONFIG, "");
        SpHelper.saveData(Constants.SP.USER_CALL_BEAN, "");
        SpHelper.saveData(Constants.SP.ACCOUNT, "");
        SpHelper.saveData(Constants.SP.USER_PASSWORD, "");
        SpHelper.saveData(Constants.SP.USER_CUSTOM, "");
        SpHelper.saveData(Constants.SP.USER_FREE, "");
        // The unlock error counter lives in SPUtils storage, so it is reset through its own setter
        // rather than by SpHelper.
        setUnLockErrorCount(0);
    }

    public static String getLock() {
        return SpHelper.getString(Constants.SP.USER_LOCK);
    }

    public static void setLock(String lock) {
        SpHelper.saveData(Constants.SP.USER_LOCK, lock);
    }

    public static void clearLock() {
        SpHelper.saveData(Constants.SP.USER_LOCK, "");
    }

    /**
     * A lock counts as set while its stored string is non-empty. clearLock blanks the string,
     * which makes this false.
     */
    public static boolean hasUserLock() {
        return !StringUtils.isEmpty(getLock());
    }

    public static void setUnLockErrorCount(int count) {
        SPUtils.setSP(DataInterface.context, Constants.SP.USER_UNLOCK_ERROR_COUNT, count);
    }

    public static int getUnLockErrorCount() {
        // Returns 0 when nothing is stored. The cast assumes an Integer was saved through
        // setUnLockErrorCount.
        return (int) SPUtils.getSp(DataInterface.context, Constants.SP.USER_UNLOCK_ERROR_COUNT, 0);
    }

    /**
     * When nothing is stored, this returns the fresh empty list rather than null. Otherwise Gson
     * parses the text as a list of GiftBean; for example, "[]" yields an empty list, and malformed
     * text makes Gson throw.
     */
    public static List<GiftBean> getGiftData() {
        String gifts = SpHelper.getString(Constants.SP.LIVE_GIFT);
        List<GiftBean> giftList = new ArrayList();
        if (TextUtils.isEmpty(gifts)) {
            return giftList;
        }
        giftList = new Gson().fromJson(gifts, new TypeToken<List<GiftBean>>() {
        }.getType());
        return giftList;
    }

    /**
     * Stores the JSON text exactly as given. getGiftData later expects it to be a JSON array of
     * GiftBean.
     */
    public static void saveGiftData(String gifts) {
        SpHelper.saveData(Constants.SP.LIVE_GIFT, gifts);
    }

    public static void saveDeepLinkData(DeepLinkBean deepLinkBean) {
        // The bean is turned into JSON with Gson before storing, and getDeepLinkData parses it
        // back the same way.
        SpHelper.saveData(Constants.SP.DEEP_LINK, new Gson().toJson(deepLinkBean));
    }

    public static DeepLinkBean getDeepLinkData() {
        String deepLinkString = SpHelper.getString(Constants.SP.DEEP_LINK);
        // Returns null when no deep link is stored, so callers must check for null before using
        // the result.
        if (!StringUtils.isEmpty(deepLinkString)) {
            return new Gson().fromJson(deepLinkString, DeepLinkBean.class);
        }
        return null;
    }
}
