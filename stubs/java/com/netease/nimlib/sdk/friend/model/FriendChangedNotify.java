/* Stand-in for the NetEase IM (NIM) SDK: the friends added and removed by one change. */
package com.netease.nimlib.sdk.friend.model;

import java.util.List;

public class FriendChangedNotify {
    private final List<String> added;
    private final List<String> deleted;

    public FriendChangedNotify(List<String> added, List<String> deleted) {
        this.added = added;
        this.deleted = deleted;
    }

    public List<String> getAddedOrUpdatedFriends() {
        return added;
    }

    public List<String> getDeletedFriends() {
        return deleted;
    }
}
