package cn.evmerix.feiyu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import cn.evmerix.feiyu.ui.recall.GalleryFragment;

/**
 * The images of one post as pages, one GalleryFragment per URL. A tap on an image is reported with
 * the number of images.
 */
public class GalleryViewPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<String> mMedia = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public GalleryViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Replaces all pages, e.g. when another post is shown.
     */
    public void setMedia(ArrayList<String> media) {
        mMedia = media != null ? media : new ArrayList<String>();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public Fragment getItem(int position) {
        GalleryFragment fragment = GalleryFragment.Companion.newInstance(mMedia.get(position));
        fragment.setOnItemListener(() -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClickListener(mMedia.size());
            }
        });
        return fragment;
    }

    @Override
    public int getCount() {
        return mMedia.size();
    }

    /**
     * Pages are rebuilt after setMedia, since the same position may now hold another image.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public interface OnItemClickListener {
        void onItemClickListener(int maxPhoto);
    }
}
