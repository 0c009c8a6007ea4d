/*
 * Pages through a list of image paths with one GalleryFragment per page. When an image is tapped,
 * the listener is told how many images the current list holds.
 */
package cn.evmerix.feiyu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import cn.evmerix.feiyu.ui.recall.GalleryFragment;

import java.util.ArrayList;

/**
 * 动态图片翻页：每页一张图（GalleryFragment），点击图片时回报图片总数
 */
public class GalleryViewPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<String> mMedia = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public GalleryViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setMedia(ArrayList<String> media) {
        // The given list is kept as it is, not copied. Null becomes an empty list so that getCount
        // and getItem stay valid.
        mMedia = media == null ? new ArrayList<String>() : media;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public Fragment getItem(int position) {
        GalleryFragment fragment = GalleryFragment.Companion.newInstance(mMedia.get(position));
        // The listener reads mMedia only when an image is tapped, so it reports the size of the
        // list current at that moment, not at page creation.
        fragment.setOnItemListener(new GalleryFragment.OnItemListener() {
            @Override
            public void onImageListener() {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClickListener(mMedia.size());
                }
            }
        });
        return fragment;
    }

    @Override
    public int getCount() {
        return mMedia.size();
    }

    /**
     * 换了一组图片后重建所有页
     */
    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes every notifyDataSetChanged recreate each live page, so
        // none keeps showing an image from the previous list.
        return PagerAdapter.POSITION_NONE;
    }

    public interface OnItemClickListener {
        void onItemClickListener(int maxPhoto);
    }
}
