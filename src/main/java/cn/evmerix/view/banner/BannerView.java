/*
 * Pages through image urls, moving one page every INTERVAL milliseconds and wrapping from the last
 * page to the first. A row of points marks the current page with the selected drawable. start()
 * copies the urls, builds one point per url, installs the adapter and arms the timer. One
 * main-thread Handler carries the mNext tick. schedule() removes any pending tick before it posts,
 * so ticks from attaching, pausing and the tick itself never pile up. Paging runs only with more
 * than one url and while not paused.
 */
package cn.evmerix.view.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.evmerix.view.GlideApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Image banner: pages through the given image urls every few seconds, with one point per image
 * marking the current one.
 */
public class BannerView extends FrameLayout {

    private static final long INTERVAL = 3000;

    private final ViewPager mPager;
    private final LinearLayout mPoints;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy of the urls given to start(). Its size sets the adapter count, the point count and
     * whether the timer runs.
     */
    private final List<String> mUrls = new ArrayList<>();
    private int mPointNormal;
    private int mPointSelected;
    private int mPlaceholder;
    private BannerClickListener mClickListener;
    /**
     * Set by pause(). While it is true, schedule() posts nothing, so ticks stop until
     * pause(false).
     */
    private boolean mPaused;

    /**
     * One tick moves to the next page, wrapping by modulo (with 3 urls, page 2 goes to (2 + 1) % 3
     * = 0), then re-arms itself through schedule().
     */
    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            if (mUrls.size() > 1) {
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mUrls.size());
            }
            schedule();
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPoints = new LinearLayout(context);
        mPoints.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams pointsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        pointsParams.bottomMargin = dp(8);
        addView(mPoints, pointsParams);
        // Keeps the points in step with the page, whether the user swiped or the timer moved it.
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPoint(position);
            }
        });
    }

    /**
     * @param height in px
     */
    public void setBannerHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Before the view has layout params (not yet added to a parent), a full-width pair is
        // created so the height can still be set.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        params.height = height;
        setLayoutParams(params);
    }

    /**
     * Shows the images (placeholder until loaded) and starts paging through them.
     */
    public void start(List<String> urls, int pointNormal, int pointSelected, int placeholder) {
        mUrls.clear();
        mUrls.addAll(urls);
        mPointNormal = pointNormal;
        mPointSelected = pointSelected;
        mPlaceholder = placeholder;
        // Points from an earlier start() are dropped, so calling it again with a new list leaves
        // no extra points. With an empty list there are no points and no pages.
        mPoints.removeAllViews();
        for (int i = 0; i < mUrls.size(); i++) {
            ImageView point = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = params.rightMargin = dp(3);
            mPoints.addView(point, params);
        }
        mPager.setAdapter(new ImagesAdapter());
        // Marks point 0 because the adapter opens on the first page.
        selectPoint(0);
        schedule();
    }

    public void setBannerClickListener(BannerClickListener listener) {
        mClickListener = listener;
    }

    /**
     * Stops (true) or resumes (false) the automatic paging.
     */
    public void pause(boolean pause) {
        mPaused = pause;
        schedule();
    }

    private void schedule() {
        mHandler.removeCallbacks(mNext);
        if (!mPaused && mUrls.size() > 1) {
            mHandler.postDelayed(mNext, INTERVAL);
        }
    }

    private void selectPoint(int position) {
        for (int i = 0; i < mPoints.getChildCount(); i++) {
            ((ImageView) mPoints.getChildAt(i)).setImageResource(i == position ? mPointSelected : mPointNormal);
        }
    }

    /**
     * Converts dp to px by screen density and truncates: 6 dp at density 2.75 gives 16 px.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts ticking when the view returns to a window, since detaching removed the pending
        // tick.
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mNext);
        super.onDetachedFromWindow();
    }

    /**
     * Builds one ImageView per page when the pager asks for it and removes it when the pager lets
     * it go. Positions index mUrls directly.
     */
    private class ImagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The placeholder resource given to start() shows until Glide has loaded the url.
            GlideApp.with(container.getContext()).load(mUrls.get(position)).placeholder(mPlaceholder).into(image);
            // The listener is read at click time, so one set after start() still receives clicks,
            // with the page position.
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.onBannerClick(position);
                    }
                }
            });
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public interface BannerClickListener {
        void onBannerClick(int position);
    }
}
