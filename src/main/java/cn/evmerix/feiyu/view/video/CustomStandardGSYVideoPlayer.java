package cn.evmerix.feiyu.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The app's player view: the standard player with a cover image shown until the video plays, and a
 * transparent mask layer over the whole player for screens that handle touches themselves.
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
        addView(mCoverImage, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mFlMaskLayer = new FrameLayout(context);
        addView(mFlMaskLayer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setStateAndUi(getCurrentState());
    }

    public ImageView getCoverImage() {
        return mCoverImage;
    }

    /**
     * Loads the cover from url; defaultRes shows while it loads and when it fails.
     */
    public void loadCoverImage(String url, int defaultRes) {
        Glide.with(getContext()).load(url)
                .apply(new RequestOptions().placeholder(defaultRes).error(defaultRes))
                .into(mCoverImage);
    }

    public FrameLayout getFlMaskLayer() {
        return mFlMaskLayer;
    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        if (mCoverImage != null) {
            mCoverImage.setVisibility(state == CURRENT_STATE_NORMAL || state == CURRENT_STATE_PREPAREING ? VISIBLE : GONE);
        }
    }
}
