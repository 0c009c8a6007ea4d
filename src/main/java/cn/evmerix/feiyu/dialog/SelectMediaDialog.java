/*
 * Media-picker dialog offering the photo album, video selection and video shooting. Each of those
 * three taps calls the matching Listener method and then dismisses, but only when a listener is
 * set; without one the taps neither report nor close. The send-dynamic text gets no tap handler
 * and can only be recolored through setTitleColor.
 */
package cn.evmerix.feiyu.dialog;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evmerix.base.dialog.BaseDialog;
import cn.evmerix.base.dialog.ViewHolder;
import cn.evmerix.feiyu.R;

/**
 * 选择媒体弹出框
 */

public class SelectMediaDialog extends BaseDialog {

    private Listener mListener;
    /**
     * A color resource id rather than a color value. It is resolved through
     * ContextCompat.getColor, and zero keeps the layout's own color.
     */
    private int mColor;

    @Override
    public void bindView(ViewHolder holder, BaseDialog baseDialog) {

    }

    @Override
    public int setLayoutRes() {
        return R.layout.dialog_select_media;
    }

    @Override
    public void convertView(ViewHolder holder, final BaseDialog dialog) {
        TextView tvSendDynamic = holder.getView(R.id.tv_send_dynamic);
        TextView tvPhotoAlbum = holder.getView(R.id.tv_photoalbum);
        TextView tvSelectVideo = holder.getView(R.id.tv_select_video);
        TextView tvShootVideo = holder.getView(R.id.tv_select_shoot_video);


        tvPhotoAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The callback runs before dismiss, so the listener sees the dialog still
                    // open.
                    mListener.selectPhotoAlbum();
                    dialog.dismiss();
                }
            }
        });

        tvSelectVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.selectVideo();
                    dialog.dismiss();
                }
            }
        });

        tvShootVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.shootVideo();
                    dialog.dismiss();
                }
            }
        });


        // The color is resolved against getActivity() at the time convertView runs.
        if (mColor != 0) {
            tvSendDynamic.setTextColor(ContextCompat.getColor(getActivity(), mColor));
        }

    }

    public SelectMediaDialog setTitleColor(int color) {
        mColor = color;
        return this;
    }

    /**
     * Same chained setup as the other dialogs here, but with a margin of 48.
     */
    public SelectMediaDialog init() {
        setOutCancel(true)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setMargin(48);

        return this;

    }

    public SelectMediaDialog setListener(Listener listener) {
        mListener = listener;
        return this;
    }

    public interface Listener {

        /**
         * 选择照片
         */
        void selectPhotoAlbum();

        /**
         * 选择视频
         */
        void selectVideo();

        /**
         * 拍摄视频
         */
        void shootVideo();
    }
}
