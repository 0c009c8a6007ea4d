/* Stand-in for the NIM UIKit's round avatar view. */
package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class HeadImageView extends CircleImageView {
    public HeadImageView(Context context) {
        super(context);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The image at the url, or the default avatar when there is none. */
    public void loadAvatar(String url) {
        if (TextUtils.isEmpty(url)) {
            setImageResource(R.drawable.img_avatar_default);
        } else {
            Glide.with(getContext()).load(url).apply(RequestOptions.placeholderOf(R.drawable.img_avatar_default)).into(this);
        }
    }
}
