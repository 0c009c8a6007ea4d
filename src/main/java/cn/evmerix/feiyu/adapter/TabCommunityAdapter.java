/*
 * Binds community posts from the base adapter's entity list to TabCommunityView cards laid out in
 * a two-column vlayout grid. Each bind fills the cover image, the video marker, the summary text
 * and the like count, then attaches a click listener. The listener opens CommunityCollectActivity
 * for the post's user, with the user's id and name and the post itself, and it does nothing when
 * the post has no user. There is a single view type.
 */
package cn.evmerix.feiyu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.evmerix.data.base.BaseVLayoutAdapter;
import cn.evmerix.data.data.bean.community.CommunityBean;
import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean;
import cn.evmerix.feiyu.ui.recall.CommunityCollectActivity;
import cn.evmerix.feiyu.view.communityView.TabCommunityView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

public class TabCommunityAdapter extends BaseVLayoutAdapter<CommunityBean, TabCommunityAdapter.ViewHolder> {
    private Context mContext;

    public TabCommunityAdapter(Context context) {
        mContext = context;
    }

    @Override
    public ViewHolder onMyCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(new TabCommunityView(mContext));
    }

    @Override
    public void onMyBindViewHolder(ViewHolder holder, int position) {
        // Both calls read the entity at the same position, so the card's data and its click target
        // always match.
        holder.setData(getEntities().get(position), position);
        holder.setListener(getEntities().get(position), position);
    }

    @Override
    public int getMyItemViewType(int position) {
        // Every card uses the same view type.
        return 0;
    }

    @Override
    public LayoutHelper onMyCreateLayoutHelper() {
        // Two columns; 24 is passed for both gap arguments, giving equal spacing each way.
        int mSpcanCount = 2;
        int space = 24;
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(mSpcanCount, mSpcanCount, space, space);
        // Keeps a lone item in a short last row at one column's width instead of stretching it
        // across the row.
        gridLayoutHelper.setAutoExpand(false);
        return gridLayoutHelper;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TabCommunityView mTabCommunityView;

        public ViewHolder(View itemView) {
            super(itemView);
            mTabCommunityView = (TabCommunityView) itemView;
        }


        public void setData(CommunityBean data, int position) {
            // The cover is only loaded for posts that carry a user; other posts clear it.
            mTabCommunityView.setImage(data.getUser() != null ? data.getCoverImageFull() : null);

            // TextUtils.isEmpty treats null and "" alike, so the marker shows only for a non-empty
            // video value.
            if (TextUtils.isEmpty(data.getVideo())) {
                mTabCommunityView.showVideoTag(false);
            } else {
                mTabCommunityView.showVideoTag(true);
            }

            mTabCommunityView.setSummary(data.getContent());
            mTabCommunityView.setLikeNumber(data.getFavorCount() );
        }

        public void setListener(final CommunityBean communityBean, final int position) {
            mTabCommunityView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The user is read at click time; posts without one get a listener that does
                    // nothing.
                    SocialProfileBean user = communityBean.getUser();

                    if (user != null) {
                        CommunityCollectActivity.Companion.start(user.id,user.userName,communityBean, mContext);
                    }

                }
            });
        }
    }


}
