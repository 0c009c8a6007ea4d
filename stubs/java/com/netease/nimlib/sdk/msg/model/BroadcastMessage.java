/* Stand-in for the NetEase IM (NIM) SDK: a message the server pushes to every online account. */
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class BroadcastMessage implements Serializable {
    private final long id;
    private final String content;
    private final long time;

    public BroadcastMessage(long id, String content, long time) {
        this.id = id;
        this.content = content;
        this.time = time;
    }

    public long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }
}
