/*
 * Drives a grid of chosen image or video thumbnails. photos holds the chosen paths. getItemCount
 * adds one trailing add cell while photos has fewer than mMaxLength entries, and bind decides per
 * position whether a cell shows a thumbnail with a delete button or the add cell. Taps go to
 * Listener: onAdd with the remaining room, onDelete after an item has been removed from photos,
 * and onClick for a thumbnail.
 */
package cn.evmerix.feiyu.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.evmerix.base.view.SquareImageView;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.helper.ImageLoaderHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 认证资料的图片 / 视频格子：已选的每项一格，未满 maxLength 时末尾加一个“添加”格
 */
public class SelectApplyMediaAdapter extends RecyclerView.Adapter<SelectApplyMediaAdapter.ViewHolder> {
    /**
     * The type only controls whether thumbnails show the video badge.
     */
    public static final int TYPE_PHOTO = 2;
    public static final int TYPE_VIDEO = 4;

    /**
     * 已选的本地路径（视频为预览图），与调用方共用同一个列表
     */
    public List<String> photos = new ArrayList<>();

    private final Activity mContext;
    private final Listener mListener;
    /**
     * Read on every getItemCount and add tap, so a change shows after the next notify.
     */
    private int mMaxLength = 9;
    private int mAdapterType = TYPE_PHOTO;

    public SelectApplyMediaAdapter(Activity context, Listener listener) {
        mContext = context;
        mListener = listener;
    }

    public void setMaxLength(int maxLength) {
        mMaxLength = maxLength;
    }

    public int getAdapterType() {
        return mAdapterType;
    }

    public void setAdapterType(int adapterType) {
        mAdapterType = adapterType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_select_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // Example: with mMaxLength 9, three photos give 4 cells (the last one adds) and nine
        // photos give 9 cells with no add cell. If photos grows past mMaxLength, the count stays
        // at mMaxLength and the extra paths are not shown.
        return photos.size() < mMaxLength ? photos.size() + 1 : mMaxLength;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final SquareImageView mImage;
        private final ImageView mDelete;
        private final ImageView mVideoTag;

        ViewHolder(View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.add_photo);
            mDelete = itemView.findViewById(R.id.delete_photo);
            mVideoTag = itemView.findViewById(R.id.iv_video_tag);
        }

        void bind(final int position) {
            if (position < photos.size()) {
                String path = photos.get(position);
                // A path starting with http is loaded as a remote image; anything else is loaded
                // as a local file.
                if (path.startsWith("http")) {
                    ImageLoaderHelper.loadImage(mContext, path, mImage);
                } else {
                    ImageLoaderHelper.loadLocalImage(mContext, new File(path), mImage);
                }
                mDelete.setVisibility(View.VISIBLE);
                mVideoTag.setVisibility(mAdapterType == TYPE_VIDEO ? View.VISIBLE : View.GONE);
                mDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the one captured at bind time; notifyDataSetChanged rebinds
                        // every cell, so the captured positions match the shortened list again.
                        photos.remove(position);
                        if (mListener != null) {
                            mListener.onDelete(position);
                        }
                        notifyDataSetChanged();
                    }
                });
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onClick(position);
                        }
                    }
                });
            } else {
                // The add cell resets the delete button and the badge because a recycled holder
                // may have shown a thumbnail.
                mImage.setImageResource(R.drawable.ic_add);
                mDelete.setVisibility(View.GONE);
                mVideoTag.setVisibility(View.GONE);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            // Example: with mMaxLength 9 and two photos, this passes 7.
                            mListener.onAdd(mMaxLength - photos.size());
                        }
                    }
                });
            }
        }
    }

    public interface Listener {
        /**
         * 点击添加，maxNumber 为还能添加的数量
         */
        void onAdd(int maxNumber);

        /**
         * 删除了 position 处的一项（已从 photos 中移除）
         */
        void onDelete(int position);

        /**
         * 点击了 position 处的一项
         */
        default void onClick(int position) {
        }
    }
}
