/*
 * Fills a three-column vlayout grid with PhotoAlbumView tiles, each showing a VideoShowBean's
 * full-size photo. A tap forwards the tile's position to an optional OnItemListener, which the
 * host sets through setOnItemListener.
 */
package cn.evmerix.feiyu.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.evmerix.data.base.BaseVLayoutAdapter;
import cn.evmerix.data.data.bean.video.VideoShowBean;
import cn.evmerix.feiyu.view.photoAlbumView.PhotoAlbumView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

public class TabPhotoAlbumAdapter extends BaseVLayoutAdapter<VideoShowBean, TabPhotoAlbumAdapter.ViewHolder> {
    private Activity mContext;

    public TabPhotoAlbumAdapter(Activity context) {
        mContext = context;
    }

    @Override
    public ViewHolder onMyCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(new PhotoAlbumView(mContext));
    }

    @Override
    public void onMyBindViewHolder(ViewHolder holder, int position) {
        holder.setData(getEntities().get(position), position);
        holder.setListener(getEntities().get(position), position);
    }

    @Override
    public int getMyItemViewType(int position) {
        return 0;
    }

    @Override
    public LayoutHelper onMyCreateLayoutHelper() {
        int space = 12;
        // Three columns, with 12 passed for both gap arguments.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(3,3, space, space);
        // Keeps items in an incomplete last row at column width instead of stretching them.
        gridLayoutHelper.setAutoExpand(false);
        return gridLayoutHelper;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private PhotoAlbumView mPhotoAlbumView;

        public ViewHolder(View itemView) {
            super(itemView);
            mPhotoAlbumView = (PhotoAlbumView) itemView;
        }


        public void setData(VideoShowBean data, int position) {
            mPhotoAlbumView.setImage(data.photoFull);
        }

        public void setListener(VideoShowBean test, final int position) {
            mPhotoAlbumView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after binding still gets
                    // taps; the position is the one captured at bind.
                    if (mOnItemListener != null) {
                        mOnItemListener.onItemListener(position);
                    }
                }
            });
        }
    }

    /**
     * Optional; while null, taps on tiles do nothing.
     */
    private OnItemListener mOnItemListener;

    public void setOnItemListener(OnItemListener onItemListener) {
        mOnItemListener = onItemListener;
    }

    public interface OnItemListener {
        void onItemListener(int position);
    }

}
