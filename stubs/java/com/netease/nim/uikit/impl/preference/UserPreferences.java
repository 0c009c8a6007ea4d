/* Stand-in for the NIM UIKit's preferences (fork addition: the customer service account). */
package com.netease.nim.uikit.impl.preference;

import android.content.Context;

import com.netease.nim.uikit.impl.NimUIKitImpl;

public class UserPreferences {
    private static final String KEY_CUSTOM_ID = "custom_id";

    public static void setCustomId(String account) {
        NimUIKitImpl.getContext().getSharedPreferences("Nim.uikit", Context.MODE_PRIVATE).edit()
                .putString(KEY_CUSTOM_ID, account).apply();
    }
}
