/* Stand-in for the NetEase IM (NIM) SDK: log in and out. */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

public interface AuthService {
    /** The first login of an account sets its token; later logins must give the same token (else 302). */
    AbortableFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
