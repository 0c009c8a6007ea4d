package cn.evmerix.feiyu.adapter.message;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.evmerix.base.adapter.RecyclerLoadMoreBaseAdapter;
import cn.evmerix.data.data.bean.live.LiveBean;
import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean;
import cn.evmerix.feiyu.view.itemCallRecordView.ItemCallRecordView;

/**
 * 视频通话记录（分页加载）：主播头像、名字、通话时长和时间；点击一条回报该主播的用户名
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
        return new RecyclerView.ViewHolder(new ItemCallRecordView(mContext)) {
        };
    }

    @Override
    public void onMyBindView(RecyclerView.ViewHolder holder, int position) {
        ItemCallRecordView view = (ItemCallRecordView) holder.itemView;
        LiveBean bean = getEntities().get(position);
        final SocialProfileBean host = bean.getHostProfile();
        view.setImage(host == null || host.getAvatarFull() == null ? "" : host.getAvatarFull());
        view.setName(host == null || host.getNickName() == null ? "" : host.getNickName());
        view.setCallTime(bean.getDuration());
        view.setTime(bean.getCreateTime());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnChatClickListener != null && host != null) {
                    mOnChatClickListener.onChatClickListener(host.getUserName());
                }
            }
        });
    }

    public interface OnChatClickListener {
        void onChatClickListener(String userName);
    }
}
