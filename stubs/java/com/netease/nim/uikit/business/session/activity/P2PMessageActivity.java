/*
 * Stand-in for the NIM UIKit's one-to-one chat screen: the peer's name, the conversation (kept read
 * while the screen is open; a position opens on the LocationProvider's map), a text input with a send
 * button and the action bar (shoot always, location with a LocationProvider, voice and video calls
 * with a host). Views are built in code.
 */
package com.netease.nim.uikit.business.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.actions.LocationAction;
import com.netease.nim.uikit.business.session.actions.ShootAction;
import com.netease.nim.uikit.business.session.actions.VideoChatAction;
import com.netease.nim.uikit.business.session.actions.VoiceChatAction;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class P2PMessageActivity extends UI {
    private static final String EXTRA_ACCOUNT = "account";
    private static final String EXTRA_ANCHOR = "anchor";
    private static final String EXTRA_IS_HOST = "is_host";
    private static final String EXTRA_FEE = "host_fee_per_minute";

    private String account;
    private final List<IMMessage> messages = new ArrayList<>();
    private final List<BaseAction> actions = new ArrayList<>();
    private MessageAdapter adapter;
    private ListView listView;
    private EditText input;

    private final Observer<List<IMMessage>> incomingObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> received) {
            boolean mine = false;
            for (IMMessage m : received) {
                if (m.getSessionType() == SessionTypeEnum.P2P && account.equals(m.getSessionId())) {
                    messages.add(m);
                    mine = true;
                }
            }
            if (mine) {
                NIMClient.getService(MsgService.class).clearUnreadCount(account, SessionTypeEnum.P2P);
                showNewest();
            }
        }
    };

    public static void start(Context context, String account, IMMessage anchor, boolean isHost, int hostFeePerMinute) {
        Intent intent = new Intent(context, P2PMessageActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account);
        intent.putExtra(EXTRA_ANCHOR, anchor);
        intent.putExtra(EXTRA_IS_HOST, isHost);
        intent.putExtra(EXTRA_FEE, hostFeePerMinute);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        boolean isHost = getIntent().getBooleanExtra(EXTRA_IS_HOST, false);
        int fee = getIntent().getIntExtra(EXTRA_FEE, 0);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        UserInfo info = NimUIKitImpl.getUserInfoProvider().getUserInfo(account);
        title.setText(info != null ? info.getName() : account);
        title.setTextSize(18);
        root.addView(title);
        if (isHost && fee > 0) {
            TextView feeView = new TextView(this);
            feeView.setText("通话" + fee + "元/分钟");
            root.addView(feeView);
        }
        listView = new ListView(this);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        actions.add(new ShootAction());
        if (NimUIKitImpl.getLocationProvider() != null) {
            actions.add(new LocationAction());
        }
        if (isHost) {
            actions.add(new VoiceChatAction());
            actions.add(new VideoChatAction());
        }
        LinearLayout bar = new LinearLayout(this);
        for (int i = 0; i < actions.size(); i++) {
            final BaseAction action = actions.get(i);
            action.setContainer(this, i);
            Button button = new Button(this);
            button.setText(action.getTitleId());
            button.setCompoundDrawablesWithIntrinsicBounds(0, action.getIconResId(), 0, 0);
            button.setOnClickListener(v -> action.onClick());
            bar.addView(button);
        }
        root.addView(bar);

        LinearLayout inputBar = new LinearLayout(this);
        input = new EditText(this);
        inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(v -> sendText());
        inputBar.addView(send);
        root.addView(inputBar);
        setContentView(root);

        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingObserver, true);
        NIMClient.getService(MsgService.class).queryMessageList(account, SessionTypeEnum.P2P, 0, 100)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        if (result != null) {
                            messages.addAll(0, result);
                        }
                        showAnchor((IMMessage) getIntent().getSerializableExtra(EXTRA_ANCHOR));
                    }
                });
        NIMClient.getService(MsgService.class).clearUnreadCount(account, SessionTypeEnum.P2P);
    }

    @Override
    protected void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingObserver, false);
        super.onDestroy();
    }

    public String getAccount() {
        return account;
    }

    private void sendText() {
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        input.setText("");
        sendMessage(MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, text));
    }

    /** Sends the message and shows it; a refused message shows as failed. */
    public void sendMessage(IMMessage message) {
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                if (code != 200) {
                    Toast.makeText(P2PMessageActivity.this, "发送失败: " + code, Toast.LENGTH_SHORT).show();
                }
            }
        });
        messages.add(message);
        showNewest();
    }

    private void showNewest() {
        adapter.notifyDataSetChanged();
        listView.setSelection(messages.size() - 1);
    }

    private void showAnchor(IMMessage anchor) {
        adapter.notifyDataSetChanged();
        int at = messages.size() - 1;
        for (int i = 0; anchor != null && i < messages.size(); i++) {
            if (messages.get(i).getUuid().equals(anchor.getUuid())) {
                at = i;
            }
        }
        listView.setSelection(at);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int index = (requestCode >> 8) - 1;
        if (index >= 0 && index < actions.size()) {
            actions.get(index).onActivityResult(requestCode & 0xff, resultCode, data);
        }
    }

    private static String digest(IMMessage m) {
        String text;
        if (m.getMsgType() == MsgTypeEnum.text) {
            text = m.getContent();
        } else if (m.getMsgType() == MsgTypeEnum.video) {
            text = "[视频]";
        } else if (m.getMsgType() == MsgTypeEnum.avchat) {
            text = "[音视频通话]";
        } else if (m.getMsgType() == MsgTypeEnum.location) {
            text = "[位置] " + ((LocationAttachment) m.getAttachment()).getAddress();
        } else {
            text = "[自定义消息]";
        }
        return m.getStatus() == MsgStatusEnum.fail ? "(发送失败) " + text : text;
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final IMMessage m = messages.get(position);
            boolean in = m.getDirect() == MsgDirectionEnum.In;
            LinearLayout row = new LinearLayout(P2PMessageActivity.this);
            row.setGravity(in ? Gravity.START : Gravity.END);
            HeadImageView head = new HeadImageView(P2PMessageActivity.this);
            UserInfo info = NimUIKitImpl.getUserInfoProvider().getUserInfo(m.getFromAccount());
            head.loadAvatar(info == null ? null : info.getAvatar());
            head.setOnClickListener(v -> {
                SessionEventListener listener = NimUIKitImpl.getSessionListener();
                if (listener != null) {
                    listener.onAvatarClicked(P2PMessageActivity.this, m);
                }
            });
            head.setOnLongClickListener(v -> {
                SessionEventListener listener = NimUIKitImpl.getSessionListener();
                if (listener != null) {
                    listener.onAvatarLongClicked(P2PMessageActivity.this, m);
                }
                return true;
            });
            int size = (int) (40 * getResources().getDisplayMetrics().density);
            TextView text = new TextView(P2PMessageActivity.this);
            text.setText(digest(m));
            if (m.getMsgType() == MsgTypeEnum.location && NimUIKitImpl.getLocationProvider() != null) {
                final LocationAttachment at = (LocationAttachment) m.getAttachment();
                text.setOnClickListener(v -> NimUIKitImpl.getLocationProvider().openMap(P2PMessageActivity.this,
                        at.getLongitude(), at.getLatitude(), at.getAddress()));
            }
            if (in) {
                row.addView(head, size, size);
                row.addView(text);
            } else {
                row.addView(text);
                row.addView(head, size, size);
            }
            return row;
        }
    }
}
