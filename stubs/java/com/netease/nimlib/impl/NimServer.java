/*
 * Part of the NetEase IM (NIM) SDK stand-in: the IM server and this process' client in one, in memory.
 * Accounts are keys: an account is made when first named and its token is set by its first login.
 * An observer belongs to the account logged in when it was registered (one registered while logged
 * out, or whose account logged out, follows whichever account is logged in); events for an account
 * reach that account's observers, so several accounts can talk within one JVM by logging in one after
 * the other without logging out.
 */
package com.netease.nimlib.impl;

import android.text.TextUtils;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class NimServer implements AuthService, AuthServiceObserver, MsgService, MsgServiceObserve,
        SystemMessageService, SystemMessageObserver, FriendService, FriendServiceObserve, UserService {

    private static final NimServer INSTANCE = new NimServer();

    /** One account's data on the server. */
    private static final class Account implements NimUserInfo {
        final String id;
        String token;
        String name;
        String avatar;
        String signature;
        final Map<String, List<NimMessage>> sessions = new HashMap<>();
        final Map<String, NimRecent> recents = new HashMap<>();
        final Set<String> friends = new LinkedHashSet<>();
        final Set<String> blacklist = new HashSet<>();
        final Set<String> requestsFrom = new HashSet<>();
        int systemUnread;

        Account(String id) {
            this.id = id;
        }

        @Override
        public String getAccount() {
            return id;
        }

        @Override
        public String getName() {
            return name != null ? name : id;
        }

        @Override
        public String getAvatar() {
            return avatar;
        }

        @Override
        public String getSignature() {
            return signature;
        }
    }

    private static final class Reg {
        final String account;
        final Object observer;

        Reg(String account, Object observer) {
            this.account = account;
            this.observer = observer;
        }
    }

    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, List<Reg>> observers = new HashMap<>();
    /** Calls of the AVChat stand-in by id. */
    public final Map<Long, NimCall> calls = new HashMap<>();
    private String current;
    private StatusCode status = StatusCode.UNLOGIN;
    private long lastTime;
    private long broadcastId;

    public static NimServer get() {
        return INSTANCE;
    }

    /** A new process: the server lives in it, so it starts empty too. */
    public synchronized void startClient() {
        accounts.clear();
        observers.clear();
        calls.clear();
        current = null;
        status = StatusCode.UNLOGIN;
    }

    public synchronized String currentAccount() {
        return current;
    }

    public synchronized StatusCode getStatus() {
        return status;
    }

    private Account account(String id) {
        Account a = accounts.get(id);
        if (a == null) {
            a = new Account(id);
            accounts.put(id, a);
        }
        return a;
    }

    /** A time later than any handed out before, so messages keep their order. */
    public synchronized long nextTime() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    // ---------------------------------------------------------------- observers

    public synchronized void observe(String event, Object observer, boolean register) {
        List<Reg> list = observers.get(event);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(event, list);
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).observer == observer) {
                list.remove(i);
            }
        }
        if (register) {
            list.add(new Reg(current, observer));
        }
    }

    /** The event's observers registered for the account, or registered logged out while it is logged in. */
    public synchronized List<Object> observersOf(String event, String account) {
        List<Object> out = new ArrayList<>();
        List<Reg> list = observers.get(event);
        if (list != null) {
            for (Reg r : list) {
                if (account.equals(r.account) || (r.account == null && account.equals(current))) {
                    out.add(r.observer);
                }
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    public <T> void notify(String event, String account, T arg) {
        for (Object o : observersOf(event, account)) {
            ((Observer<T>) o).onEvent(arg);
        }
    }

    // ---------------------------------------------------------------- auth

    @Override
    public synchronized AbortableFuture<LoginInfo> login(LoginInfo info) {
        String id = info.getAccount();
        Account a = TextUtils.isEmpty(id) ? null : account(id);
        if (a == null || TextUtils.isEmpty(info.getToken()) || (a.token != null && !a.token.equals(info.getToken()))) {
            current = null;
            status = StatusCode.PWD_ERROR;
            notifyStatus(id, status);
            return NimFuture.failed(302);
        }
        a.token = info.getToken();
        if (current != null && !current.equals(id)) {
            notifyStatus(current, StatusCode.UNLOGIN);
        }
        current = id;
        status = StatusCode.LOGINED;
        notifyStatus(id, status);
        return NimFuture.success(info);
    }

    /** Logging out hands the account's observers back to the client, for whoever logs in next. */
    @Override
    public synchronized void logout() {
        leave(StatusCode.UNLOGIN);
    }

    /** The account logged in on another device: this client, if logged in as it, is put out (KICKOUT). */
    public synchronized void kickOut(String account) {
        if (account.equals(current)) {
            leave(StatusCode.KICKOUT);
        }
    }

    private void leave(StatusCode code) {
        if (current != null) {
            String was = current;
            for (List<Reg> list : observers.values()) {
                for (int i = 0; i < list.size(); i++) {
                    if (was.equals(list.get(i).account)) {
                        list.set(i, new Reg(null, list.get(i).observer));
                    }
                }
            }
            current = null;
            status = code;
            notifyStatus(was, status);
        }
    }

    /** Status observers of the client (registered logged out) and of the account. */
    @SuppressWarnings("unchecked")
    private void notifyStatus(String account, StatusCode code) {
        List<Object> targets = new ArrayList<>();
        List<Reg> list = observers.get("status");
        if (list != null) {
            for (Reg r : list) {
                if (r.account == null || r.account.equals(account)) {
                    targets.add(r.observer);
                }
            }
        }
        for (Object o : targets) {
            ((Observer<StatusCode>) o).onEvent(code);
        }
    }

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        observe("status", observer, register);
    }

    // ---------------------------------------------------------------- messages

    @Override
    public synchronized InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        if (current == null) {
            return NimFuture.failed(1000);
        }
        NimMessage m = (NimMessage) message;
        if (m.getFromAccount() == null) {
            m.setFromAccount(current);
        }
        m.time = nextTime();
        if (m.getDirect() == MsgDirectionEnum.In) {
            store(current, m);
            return NimFuture.success(null);
        }
        Account to = account(m.getSessionId());
        if (to.blacklist.contains(current)) {
            m.setStatus(MsgStatusEnum.fail);
            store(current, m);
            return NimFuture.failed(7101);
        }
        m.setStatus(MsgStatusEnum.success);
        store(current, m);
        NimMessage in = m.received();
        store(to.id, in);
        notify("receive", to.id, Collections.<IMMessage>singletonList(in));
        return NimFuture.success(null);
    }

    /** Keeps a call record message from one account to the other; the receiver's copy is unread unless the call was answered. */
    public synchronized void record(String from, String to, MsgAttachment attachment, boolean answered) {
        NimMessage m = new NimMessage(to, SessionTypeEnum.P2P, MsgTypeEnum.avchat, null, attachment, nextTime());
        m.setFromAccount(from);
        m.setStatus(MsgStatusEnum.success);
        store(from, m);
        NimMessage in = m.received();
        if (answered) {
            in.setStatus(MsgStatusEnum.read);
        }
        store(to, in);
        notify("receive", to, Collections.<IMMessage>singletonList(in));
    }

    /** Puts the message into the owner's session and recent list; received unread ones count as unread. */
    synchronized void store(String owner, NimMessage m) {
        Account a = account(owner);
        List<NimMessage> session = a.sessions.get(m.getSessionId());
        if (session == null) {
            session = new ArrayList<>();
            a.sessions.put(m.getSessionId(), session);
        }
        session.add(m);
        NimRecent r = a.recents.get(m.getSessionId());
        if (r == null) {
            r = new NimRecent(m.getSessionId());
            a.recents.put(m.getSessionId(), r);
        }
        r.last = m;
        if (m.getDirect() == MsgDirectionEnum.In && m.getStatus() == MsgStatusEnum.unread) {
            r.unread++;
        }
        notify("recent", owner, Collections.<RecentContact>singletonList(r));
    }

    private List<NimMessage> session(String account) {
        List<NimMessage> s = current == null ? null : account(current).sessions.get(account);
        return s != null ? s : Collections.<NimMessage>emptyList();
    }

    @Override
    public synchronized InvocationFuture<List<IMMessage>> queryMessageListByType(MsgTypeEnum type, IMMessage anchor, int limit) {
        List<IMMessage> out = new ArrayList<>();
        List<NimMessage> s = session(anchor.getSessionId());
        for (int i = s.size() - 1; i >= 0 && out.size() < limit; i--) {
            NimMessage m = s.get(i);
            if (m.getMsgType() == type && (anchor.getTime() == 0 || m.getTime() < anchor.getTime())) {
                out.add(m);
            }
        }
        return NimFuture.success(out);
    }

    @Override
    public synchronized InvocationFuture<List<IMMessage>> queryMessageList(String account, SessionTypeEnum sessionType,
                                                                          long offset, int limit) {
        List<NimMessage> s = session(account);
        int end = (int) Math.max(0, s.size() - offset);
        return NimFuture.success(new ArrayList<IMMessage>(s.subList(Math.max(0, end - limit), end)));
    }

    @Override
    public synchronized InvocationFuture<List<RecentContact>> queryRecentContacts() {
        if (current == null) {
            return NimFuture.failed(1000);
        }
        List<RecentContact> out = new ArrayList<RecentContact>(account(current).recents.values());
        Collections.sort(out, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        return NimFuture.success(out);
    }

    @Override
    public synchronized void deleteRecentContact(RecentContact recent) {
        if (current != null) {
            account(current).recents.remove(recent.getContactId());
        }
    }

    @Override
    public synchronized void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        NimRecent r = current == null ? null : account(current).recents.get(account);
        if (r == null || r.unread == 0) {
            return;
        }
        for (NimMessage m : session(account)) {
            if (m.getStatus() == MsgStatusEnum.unread) {
                m.setStatus(MsgStatusEnum.read);
            }
        }
        r.unread = 0;
        notify("recent", current, Collections.<RecentContact>singletonList(r));
    }

    @Override
    public synchronized int getTotalUnreadCount() {
        int total = 0;
        if (current != null) {
            for (NimRecent r : account(current).recents.values()) {
                total += r.unread;
            }
        }
        return total;
    }

    @Override
    public synchronized InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
        if (current == null) {
            return NimFuture.failed(1000);
        }
        notification.setFromAccount(current);
        notify("custom", notification.getSessionId(), notification);
        return NimFuture.success(null);
    }

    /** What the server's administrator pushes to every account's client. */
    @SuppressWarnings("unchecked")
    public void broadcast(String content) {
        BroadcastMessage message;
        List<Object> targets = new ArrayList<>();
        synchronized (this) {
            message = new BroadcastMessage(++broadcastId, content, nextTime());
            List<Reg> list = observers.get("broadcast");
            if (list != null) {
                for (Reg r : list) {
                    targets.add(r.observer);
                }
            }
        }
        for (Object o : targets) {
            ((Observer<BroadcastMessage>) o).onEvent(message);
        }
    }

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        observe("receive", observer, register);
    }

    @Override
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        observe("recent", observer, register);
    }

    @Override
    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        observe("custom", observer, register);
    }

    @Override
    public void observeBroadcastMessage(Observer<BroadcastMessage> observer, boolean register) {
        observe("broadcast", observer, register);
    }

    // ---------------------------------------------------------------- system messages

    @Override
    public synchronized int querySystemMessageUnreadCountBlock() {
        return current == null ? 0 : account(current).systemUnread;
    }

    @Override
    public void observeUnreadCountChange(Observer<Integer> observer, boolean register) {
        observe("systemUnread", observer, register);
    }

    // ---------------------------------------------------------------- friends

    @Override
    public synchronized InvocationFuture<Void> addFriend(AddFriendData data) {
        if (current == null) {
            return NimFuture.failed(1000);
        }
        Account me = account(current);
        Account other = account(data.getAccount());
        if (data.getVerifyType() == VerifyType.DIRECT_ADD || me.requestsFrom.remove(other.id)) {
            me.friends.add(other.id);
            other.friends.add(me.id);
            friendsChanged(me.id, other.id, true);
        } else if (other.requestsFrom.add(me.id)) {
            other.systemUnread++;
            notify("systemUnread", other.id, other.systemUnread);
        }
        return NimFuture.success(null);
    }

    @Override
    public synchronized InvocationFuture<Void> deleteFriend(String account) {
        if (current == null) {
            return NimFuture.failed(1000);
        }
        account(current).friends.remove(account);
        account(account).friends.remove(current);
        friendsChanged(current, account, false);
        return NimFuture.success(null);
    }

    private void friendsChanged(String a, String b, boolean added) {
        List<String> none = Collections.emptyList();
        notify("friend", a, added ? new FriendChangedNotify(Collections.singletonList(b), none)
                : new FriendChangedNotify(none, Collections.singletonList(b)));
        notify("friend", b, added ? new FriendChangedNotify(Collections.singletonList(a), none)
                : new FriendChangedNotify(none, Collections.singletonList(a)));
    }

    @Override
    public synchronized boolean isMyFriend(String account) {
        return current != null && account(current).friends.contains(account);
    }

    @Override
    public synchronized List<String> getFriendAccounts() {
        return current == null ? new ArrayList<String>() : new ArrayList<>(account(current).friends);
    }

    @Override
    public synchronized InvocationFuture<Void> addToBlackList(String account) {
        if (current == null) {
            return NimFuture.failed(1000);
        }
        account(current).blacklist.add(account);
        return NimFuture.success(null);
    }

    @Override
    public synchronized InvocationFuture<Void> removeFromBlackList(String account) {
        if (current == null) {
            return NimFuture.failed(1000);
        }
        account(current).blacklist.remove(account);
        return NimFuture.success(null);
    }

    @Override
    public void observeFriendChangedNotify(Observer<FriendChangedNotify> observer, boolean register) {
        observe("friend", observer, register);
    }

    // ---------------------------------------------------------------- user info

    @Override
    public synchronized InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
        if (current == null) {
            return NimFuture.failed(1000);
        }
        Account a = account(current);
        for (Map.Entry<UserInfoFieldEnum, Object> e : fields.entrySet()) {
            String v = e.getValue() == null ? null : e.getValue().toString();
            switch (e.getKey()) {
                case Name:
                    a.name = v;
                    break;
                case AVATAR:
                    a.avatar = v;
                    break;
                case SIGNATURE:
                    a.signature = v;
                    break;
            }
        }
        return NimFuture.success(null);
    }

    @Override
    public synchronized NimUserInfo getUserInfo(String account) {
        return account(account);
    }
}
