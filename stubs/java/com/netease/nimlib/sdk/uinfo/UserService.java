/* Stand-in for the NetEase IM (NIM) SDK: user info of accounts. */
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.Map;

public interface UserService {
    /** Updates the given fields of the logged-in account's info. */
    InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields);

    /** The account's info; an account nobody set up yet shows its account as its name. */
    NimUserInfo getUserInfo(String account);
}
