/*
 * Frame holding one square image that fills the width. setImage loads a URL into it through
 * ImageLoaderHelper, with a square placeholder drawable.
 */
package cn.evmerix.feiyu.view.photoAlbumView;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.evmerix.base.view.SquareImageView;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.helper.ImageLoaderHelper;

/**
 * 相册格子：一张正方形图片
 */
public class PhotoAlbumView extends FrameLayout {
    private final SquareImageView mImageView;

    public PhotoAlbumView(Activity context) {
        super(context);
        mImageView = new SquareImageView(context);
        // CENTER_CROP fills the cell and crops the overflow, so non-square pictures keep their
        // aspect ratio.
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setImage(String url) {
        ImageLoaderHelper.loadImage(getContext(), url, mImageView, R.drawable.pho_host_detail_default_square);
    }
}
