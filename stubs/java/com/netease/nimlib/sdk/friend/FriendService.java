/* Stand-in for the NetEase IM (NIM) SDK: friends and the blacklist of the logged-in account. */
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.friend.model.AddFriendData;

import java.util.List;

public interface FriendService {
    /**
     * DIRECT_ADD makes both accounts friends. VERIFY_REQUEST leaves a request with the other account
     * (one more unread system message there); when that account has already asked for this one, the
     * two requests agree and both become friends.
     */
    InvocationFuture<Void> addFriend(AddFriendData data);

    InvocationFuture<Void> deleteFriend(String account);

    boolean isMyFriend(String account);

    List<String> getFriendAccounts();

    /** Messages from a blacklisted account are refused (code 7101 to the sender). */
    InvocationFuture<Void> addToBlackList(String account);

    InvocationFuture<Void> removeFromBlackList(String account);
}
