/*
 * Stand-in for the NIM UIKit's contact list (fork: reports empty/not empty through OnDataListener):
 * the logged-in account's friends, refreshed when they change; taps go to NimUIKit's
 * ContactEventListener.
 */
package com.netease.nim.uikit.business.contact;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.netease.nim.uikit.api.model.contact.ContactEventListener;
import com.netease.nim.uikit.business.contact.core.item.ContactItem;
import com.netease.nim.uikit.business.contact.core.model.ContactDataAdapter;
import com.netease.nim.uikit.business.contact.core.viewholder.CustomFriendContactHolder;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;

import java.util.ArrayList;
import java.util.List;

public class ContactsFragment extends Fragment {

    public interface OnDataListener {
        void showEmpty();

        void hideEmpty();
    }

    private OnDataListener onDataListener;
    private ContactDataAdapter adapter;
    private final Observer<FriendChangedNotify> friendObserver = new Observer<FriendChangedNotify>() {
        @Override
        public void onEvent(FriendChangedNotify notify) {
            reload();
        }
    };

    public void setOnDataListener(OnDataListener listener) {
        onDataListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getContext());
        adapter = new ContactDataAdapter(getContext(), CustomFriendContactHolder.class);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            ContactEventListener listener = NimUIKitImpl.getContactEventListener();
            if (listener != null) {
                listener.onItemClick(getActivity(), adapter.getItem(position).getContact().getContactId());
            }
        });
        list.setOnItemLongClickListener((parent, view, position, id) -> {
            ContactEventListener listener = NimUIKitImpl.getContactEventListener();
            if (listener != null) {
                listener.onItemLongClick(getActivity(), adapter.getItem(position).getContact().getContactId());
            }
            return true;
        });
        NIMClient.getService(FriendServiceObserve.class).observeFriendChangedNotify(friendObserver, true);
        reload();
        return list;
    }

    @Override
    public void onDestroyView() {
        NIMClient.getService(FriendServiceObserve.class).observeFriendChangedNotify(friendObserver, false);
        super.onDestroyView();
    }

    private void reload() {
        List<ContactItem> items = new ArrayList<>();
        for (final String account : NIMClient.getService(FriendService.class).getFriendAccounts()) {
            items.add(new ContactItem(() -> account));
        }
        adapter.setItems(items);
        if (onDataListener != null) {
            if (items.isEmpty()) {
                onDataListener.showEmpty();
            } else {
                onDataListener.hideEmpty();
            }
        }
    }
}
