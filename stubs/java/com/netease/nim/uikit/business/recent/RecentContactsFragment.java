/*
 * Stand-in for the NIM UIKit's recent-contact list (fork: header views, removal by position): the
 * logged-in account's sessions, newest first, each with name, avatar, last message, time and unread
 * badge; refreshed when a session changes. Events go to the RecentContactsCallback.
 */
package com.netease.nim.uikit.business.recent;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.drop.DropFake;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class RecentContactsFragment extends Fragment {
    private RecentContactsCallback callback;
    private final RecentContactAdapter adapter = new RecentContactAdapter();
    private boolean loaded;

    private final Observer<List<RecentContact>> recentObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> changed) {
            load();
        }
    };

    /** Also reports the list as loaded when it already is. */
    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
        if (loaded) {
            callback.onRecentContactsLoaded();
        }
    }

    public RecentContactAdapter getRecentContactAdapter() {
        return adapter;
    }

    /** Drops the session from the list; position is its place among the sessions (headers not counted). */
    public void removeRecentContact(RecentContact recent, int position) {
        NIMClient.getService(MsgService.class).deleteRecentContact(recent);
        adapter.items.remove(position);
        adapter.notifyDataSetChanged();
        reportUnread();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, true);
        load();
        return list;
    }

    @Override
    public void onDestroyView() {
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, false);
        super.onDestroyView();
    }

    private void load() {
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                if (code != 200 || result == null) {
                    return;
                }
                adapter.items.clear();
                adapter.items.addAll(result);
                adapter.notifyDataSetChanged();
                if (!loaded) {
                    loaded = true;
                    if (callback != null) {
                        callback.onRecentContactsLoaded();
                    }
                }
                reportUnread();
            }
        });
    }

    private void reportUnread() {
        int unread = 0;
        for (RecentContact r : adapter.items) {
            unread += r.getUnreadCount();
        }
        if (callback != null) {
            callback.onUnreadCountChange(unread);
        }
    }

    private String digest(RecentContact recent) {
        MsgTypeEnum type = recent.getMsgType();
        if (type == MsgTypeEnum.text) {
            return recent.getContent();
        }
        String digest = callback == null || recent.getAttachment() == null ? null
                : callback.getDigestOfAttachment(recent, recent.getAttachment());
        if (digest != null) {
            return digest;
        }
        return type == MsgTypeEnum.video ? "[视频]" : type == MsgTypeEnum.avchat ? "[音视频通话]"
                : type == MsgTypeEnum.location ? "[位置]" : "[自定义消息]";
    }

    public class RecentContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<View> headers = new ArrayList<>();
        final List<RecentContact> items = new ArrayList<>();

        /** Rows above the sessions; a view already added is not added again. */
        public void addHeaderView(View header) {
            if (!headers.contains(header)) {
                headers.add(header);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getItemCount() {
            return headers.size() + items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position < headers.size() ? position + 1 : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType > 0) {
                view = headers.get(viewType - 1);
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_list, parent, false);
            }
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (position < headers.size()) {
                return;
            }
            final int index = position - headers.size();
            final RecentContact recent = items.get(index);
            View view = holder.itemView;
            UserInfo info = NimUIKitImpl.getUserInfoProvider().getUserInfo(recent.getContactId());
            ((HeadImageView) view.findViewById(R.id.img_head)).loadAvatar(info == null ? null : info.getAvatar());
            ((TextView) view.findViewById(R.id.tv_nickname)).setText(info == null ? recent.getContactId() : info.getName());
            ((TextView) view.findViewById(R.id.tv_summary)).setText(digest(recent));
            ((TextView) view.findViewById(R.id.tv_date_time)).setText(TimeUtil.getTimeShowString(recent.getTime(), true));
            DropFake badge = view.findViewById(R.id.unread_number_tip);
            badge.setVisibility(recent.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
            badge.setText(String.valueOf(recent.getUnreadCount()));
            view.setOnClickListener(v -> {
                if (callback != null) {
                    callback.onItemClick(recent);
                }
            });
            view.setOnLongClickListener(v -> {
                if (callback != null) {
                    callback.onLongItemClick(recent, index);
                }
                return true;
            });
        }
    }
}
