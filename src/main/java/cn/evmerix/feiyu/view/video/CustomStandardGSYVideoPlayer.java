/*
 * Video player that adds a cover ImageView beneath the player's own views and an empty FrameLayout
 * mask above them, and exposes both to callers. By hooking setStateAndUi, it shows the cover only
 * in the normal, not-started state.
 */
package cn.evmerix.feiyu.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.evmerix.feiyu.helper.ImageLoaderHelper;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 播放器：未播放时显示封面图；顶层有一块透明遮罩，页面可在上面识别手势
 */
public class CustomStandardGSYVideoPlayer extends StandardGSYVideoPlayer {
    private ImageView mCoverImage;
    private FrameLayout mFlMaskLayer;

    public CustomStandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public CustomStandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCoverImage = new ImageView(context);
        mCoverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Index 0 puts the cover beneath all existing children.
        addView(mCoverImage, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mFlMaskLayer = new FrameLayout(context);
        // Added last, so the mask sits above every other child.
        addView(mFlMaskLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Re-applies the current state now that the cover exists, so its visibility is correct
        // from the start.
        setStateAndUi(getCurrentState());
    }

    public ImageView getCoverImage() {
        return mCoverImage;
    }

    public FrameLayout getFlMaskLayer() {
        return mFlMaskLayer;
    }

    public void loadCoverImage(String url, int defaultRes) {
        ImageLoaderHelper.loadImage(getContext(), url, mCoverImage, defaultRes);
    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        // mCoverImage is null if this runs before the constructor has assigned it.
        if (mCoverImage != null) {
            mCoverImage.setVisibility(state == CURRENT_STATE_NORMAL ? View.VISIBLE : View.GONE);
        }
    }
}
