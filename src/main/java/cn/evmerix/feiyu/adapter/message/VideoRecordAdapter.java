/*
 * Binds each LiveBean from the base load-more adapter's entity list to an ItemCallRecordView row.
 * The peer's avatar and nickname come from getHostProfile, and the duration and create time come
 * from the bean itself. The chat button hands the profile's userName to whatever
 * OnChatClickListener is set when the tap happens, so the listener can be set after rows are
 * bound.
 */
package cn.evmerix.feiyu.adapter.message;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evmerix.base.adapter.RecyclerLoadMoreBaseAdapter;
import cn.evmerix.data.data.bean.live.LiveBean;
import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.view.itemCallRecordView.ItemCallRecordView;

/**
 * 视频通话记录：每行一次通话（对方头像、昵称、通话时长、时间），点“聊天”把对方的用户名交给 OnChatClickListener
 */
public class VideoRecordAdapter extends RecyclerLoadMoreBaseAdapter<LiveBean> {
    private OnChatClickListener mOnChatClickListener;

    public VideoRecordAdapter(Activity context, RecyclerView recyclerView) {
        super(context, recyclerView);
    }

    public void setOnChatClickListener(OnChatClickListener listener) {
        mOnChatClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onMyCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_video_record, parent, false)) {
        };
    }

    @Override
    public void onMyBindView(RecyclerView.ViewHolder holder, int position) {
        LiveBean bean = getEntities().get(position);
        final SocialProfileBean host = bean.getHostProfile();
        ItemCallRecordView view = holder.itemView.findViewById(R.id.call_record_view);
        // If the profile is missing, or its avatar or nickname is null, an empty string is used
        // instead, so rows without a host profile still bind.
        view.setImage(host == null || host.avatarFull == null ? "" : host.avatarFull);
        view.setName(host == null || host.getNickName() == null ? "" : host.getNickName());
        view.setCallTime(bean.getDuration());
        view.setTime(bean.getCreateTime());
        holder.itemView.findViewById(R.id.tv_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row whose profile is null ignores taps. The host captured here comes from this
                // bind, so a recycled row sends the user of the entry it now shows.
                if (mOnChatClickListener != null && host != null) {
                    mOnChatClickListener.onChatClickListener(host.userName);
                }
            }
        });
    }

    public interface OnChatClickListener {
        void onChatClickListener(String userName);
    }
}
