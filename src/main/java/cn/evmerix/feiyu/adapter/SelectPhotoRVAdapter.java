/*
 * Shows picked local photos plus a trailing add tile in a grid capped at nine slots. Item count
 * and view type come from comparing photoList's size with that cap, as in the sibling adapter, but
 * setData swaps in the caller's list by reference and every entry is loaded as a local file
 * through ImageLoaderHelper. Photo tiles offer delete only, and the add tile reports how many more
 * photos fit. A listener for removed paths can be registered, and it is kept in a field of this
 * class.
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
import cn.evmerix.feiyu.helper.ImageLoaderHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectPhotoRVAdapter extends RecyclerView.Adapter {

    private static final int TYPE_ADD = 1;
    private static final int TYPE_PHOTO = 2;
    /**
     * Fixed slot cap used for both the item count and the remaining-slots value.
     */
    private static final int MAX_NUMBER = 9;
    public List<String> photoList = new ArrayList<>();
    private Context mContext;

    private OnPhotoAddListener mPhotoAddListener;

    public SelectPhotoRVAdapter(Context context, OnPhotoAddListener onPhotoAddListener) {
        mContext = context;
        mPhotoAddListener = onPhotoAddListener;
    }

    public void setData(List<String> photos) {
        // Keeps the caller's list itself, so deletions here change the caller's list and the
        // caller's own edits show after the next refresh.
        photoList = photos;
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
        // With 5 photos there are 6 items (5 plus add); with 9 or more there are exactly 9 and no
        // add tile.
        if (photoList.size() >= MAX_NUMBER) {
            return MAX_NUMBER;
        } else {
            return photoList.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // At or over 9 every slot is a photo.
        if (photoList.size() >= MAX_NUMBER) {
            return TYPE_PHOTO;
        }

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
                    // Every entry is treated as a local file path here; there is no URL branch.
                    ImageLoaderHelper.loadLocalImage(mContext, new File(photoList.get(position)), addPhoto);
                    addPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    deletePhoto.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Removes at the bind-time position and refreshes all rows so later
                            // positions shift down consistently.
                            photoList.remove(position);
                            notifyDataSetChanged();
                        }
                    });

                    // A recycled holder may have been an add tile; clearing its listener stops a
                    // tap on a photo from triggering the add callback.
                    itemView.setOnClickListener(null);
                    break;
                case TYPE_ADD:
                    deletePhoto.setVisibility(View.GONE);
                    addPhoto.setImageResource(R.drawable.ic_add);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Free slots left, e.g. 9 minus 3 photos gives 6.
                            int num = MAX_NUMBER - photoList.size();

                            if (mPhotoAddListener != null) {
                                mPhotoAddListener.onPhotoAdd(num);
                            }
                        }
                    });
                    break;
            }


        }


    }

    public interface OnPhotoAddListener {
        void onPhotoAdd(int num);
    }

    //回调删除图片
    private OnRemoveImgFilePathListener mOnRemoveImgFilePathListener;

    /**
     * A null argument is ignored, so the previous listener stays and this setter cannot clear it.
     */
    public void setOnRemoveImgFilePathListener(OnRemoveImgFilePathListener onRemoveImgFilePathListener) {
        if (onRemoveImgFilePathListener != null) {
            this.mOnRemoveImgFilePathListener = onRemoveImgFilePathListener;
        }
    }

    /**
     * Receives a list of file paths.
     */
    public interface OnRemoveImgFilePathListener {
        void onRemoveImgFilePathListener(ArrayList<String> getFilePathList);
    }


}
