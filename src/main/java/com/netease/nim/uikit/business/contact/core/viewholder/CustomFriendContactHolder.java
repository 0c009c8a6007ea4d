/*
 * Contact-list row holder that shows a friend's avatar, nickname and signature. inflate must run
 * before refresh. inflate builds the item_contact_list view and keeps its three child views in
 * fields. refresh then fills those views from the user info that the UIKit provider returns for
 * the item's contact ID.
 */
package com.netease.nim.uikit.business.contact.core.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.contact.core.item.ContactItem;
import com.netease.nim.uikit.business.contact.core.model.ContactDataAdapter;
import com.netease.nim.uikit.business.contact.core.model.IContact;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public class CustomFriendContactHolder extends ContactHolder {

    private HeadImageView mHeadImageView;
    private TextView tvNickname;
    private TextView tvMessage;

    @Override
    public void refresh(ContactDataAdapter adapter, int position, ContactItem item) {
        final IContact contact = item.getContact();
        // Precondition: the provider must return a NimUserInfo for every contact ID in the list,
        // because the result is cast and then used with no check.
        NimUserInfo info = (NimUserInfo) NimUIKit.getUserInfoProvider().getUserInfo
                (contact.getContactId());
        mHeadImageView.loadAvatar(info.getAvatar());
        tvMessage.setText(info.getSignature());
        tvNickname.setText(info.getName());
    }

    @Override
    public View inflate(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.item_contact_list, null);
        mHeadImageView = (HeadImageView) view.findViewById(R.id.img_head);
        tvNickname = (TextView) view.findViewById(R.id.tv_nickname);
        tvMessage = (TextView) view.findViewById(R.id.tv_message);
        return view;
    }
}
