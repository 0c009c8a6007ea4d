/*
 * Image view for one grid cell; it loads its picture from a URL through ImageLoaderHelper, using
 * the view's own context.
 */
package cn.evmerix.feiyu.view.NineGridlayout;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;

import cn.evmerix.feiyu.helper.ImageLoaderHelper;

/**
 * 九宫格中的一张图片
 */
public class CustomImageView extends AppCompatImageView {

    public CustomImageView(Context context) {
        super(context);
    }

    public void setImageUrl(String url) {
        ImageLoaderHelper.loadImage(getContext(), url, this);
    }
}
