/*
 * Shows a grid of picked photos, given as local file paths or http URLs, followed by one "add"
 * tile, with the number of slots capped by a limit given to the constructor. getItemCount and
 * getItemViewType both compare photoList's size with that cap: below it, one extra slot at the end
 * becomes the add tile; at or above it, exactly the cap's number of photo slots is shown and the
 * add tile disappears. The view holder binds either a photo tile with a delete button and a click
 * callback, or the add tile, which reports how many more photos may be picked. photoList is
 * public, and the delete button changes it in place.
 */
package cn.evmerix.feiyu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.evmerix.base.view.SquareImageView;
import cn.evmerix.feiyu.R;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectPhotoAdapterRV extends RecyclerView.Adapter {

    //最大图片数量
    private int Max_Num;


    private static final int TYPE_ADD = 1;
    private static final int TYPE_PHOTO = 2;
    public List<String> photoList = new ArrayList<>();
    private Context mContext;

    private OnPhotoAddListener mPhotoAddListener;

    private OnPhotoClickListener mOnPhotoClickListener;


    public SelectPhotoAdapterRV(Context context, OnPhotoAddListener onPhotoAddListener, int maxNum) {
        mContext = context;
        mPhotoAddListener = onPhotoAddListener;
        Max_Num = maxNum;

    }

    public void setOnPhotoClickListener(OnPhotoClickListener onPhotoClickListener) {
        mOnPhotoClickListener = onPhotoClickListener;
    }


    /**
     * Appends rather than replaces, so calling this twice adds up both lists, duplicates included,
     * before the full refresh.
     */
    public void setData(List<String> photos) {
        photoList.addAll(photos);

        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_select_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        ((ViewHolder) holder).setData(type, position);
    }

    @Override
    public int getItemCount() {
        // With a cap of 9: 4 photos give 5 items (4 photos plus the add tile); 9 or 12 photos give
        // 9 items and no add tile.
        if (photoList.size() >= Max_Num) {
            return Max_Num;
        } else {
            return photoList.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // At or over the cap every slot is a photo.
        if (photoList.size() >= Max_Num) {
            return TYPE_PHOTO;
        }

        // Below the cap, the only index not below photoList.size() is the last one, e.g. with 4
        // photos positions 0 to 3 are photos and 4 is the add tile.
        if (position < photoList.size()) {
            return TYPE_PHOTO;
        } else {
            return TYPE_ADD;
        }
    }


    private class ViewHolder extends RecyclerView.ViewHolder {


        private SquareImageView addPhoto;
        private ImageView deletePhoto;

        private ViewHolder(View itemView) {
            super(itemView);
            addPhoto = itemView.findViewById(R.id.add_photo);
            deletePhoto = itemView.findViewById(R.id.delete_photo);
        }


        private void setData(int type, final int position) {
            switch (type) {
                case TYPE_PHOTO:
                    deletePhoto.setVisibility(View.VISIBLE);

                    // Non-http entries are local file paths
                    if (!photoList.get(position).startsWith("http")) {
                        // Local paths are wrapped in a File so Glide loads them from disk; URLs
                        // are passed as strings.
                        Glide.with(mContext).load(new File(photoList.get(position))).into(addPhoto);
                    } else {
                        Glide.with(mContext).load(photoList.get(position)).into(addPhoto);
                    }

                    addPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Removes by the position captured at bind time, then refreshes everything so
                    // every holder rebinds with current positions.
                    deletePhoto.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            photoList.remove(position);
                            notifyDataSetChanged();
                        }
                    });

                    // Hands the live list and the bound position to the listener; the click is
                    // ignored while no listener is set.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnPhotoClickListener != null) {
                                mOnPhotoClickListener.onClick(photoList, position);
                            }
                        }
                    });

                    break;
                case TYPE_ADD:
                    // The add tile reuses the photo layout, so the delete button must be hidden
                    // here or a recycled photo holder would still show it.
                    deletePhoto.setVisibility(View.GONE);
                    addPhoto.setImageResource(R.drawable.ic_add);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Remaining free slots, e.g. cap 9 with 4 photos gives 5; it is at
                            // least 1 because this tile only appears below the cap.
                            int num = Max_Num - photoList.size();

                            if (mPhotoAddListener != null) {
                                mPhotoAddListener.onPhotoAdd(num);
                            }
                        }
                    });
                    break;
            }


        }


    }

    /**
     * Called with the number of photos that may still be added.
     */
    public interface OnPhotoAddListener {
        void onPhotoAdd(int num);
    }

    /**
     * Receives the whole photo list and the clicked index.
     */
    public interface OnPhotoClickListener {
        void onClick(List<String> photoList, int position);
    }


}
