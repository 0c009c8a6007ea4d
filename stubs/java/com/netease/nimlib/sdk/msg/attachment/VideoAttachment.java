/* Stand-in for the NetEase IM (NIM) SDK: a video file sent as a message. */
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unlike the SDK's video attachment, this keeps no upload url, file size or md5.
 */
public class VideoAttachment implements MsgAttachment {
    private final String path;
    private final long duration;
    private final int width;
    private final int height;
    private final String displayName;

    public VideoAttachment(String path, long duration, int width, int height, String displayName) {
        this.path = path;
        this.duration = duration;
        this.width = width;
        this.height = height;
        this.displayName = displayName;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public String toJson(boolean send) {
        try {
            return new JSONObject().put("path", path).put("dur", duration).put("w", width).put("h", height)
                    .put("name", displayName).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
