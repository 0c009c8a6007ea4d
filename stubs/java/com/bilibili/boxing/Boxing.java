/*
 * Stand-in for Boxing (com.bilibili.boxing), the media picker: reads the picked items out of a
 * picker's result Intent (its data Uri or, for several items, its ClipData). A file Uri gives its
 * file path, any other Uri its full text.
 */
package com.bilibili.boxing;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.ArrayList;

public class Boxing {

    /** The picked items, or null when the Intent carries none. */
    public static ArrayList<BaseMedia> getResult(Intent data) {
        if (data == null) return null;
        ArrayList<BaseMedia> result = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) result.add(toMedia(clip.getItemAt(i).getUri()));
            }
        } else if (data.getData() != null) {
            result.add(toMedia(data.getData()));
        }
        return result.isEmpty() ? null : result;
    }

    private static BaseMedia toMedia(Uri uri) {
        return new BaseMedia(ContentResolver.SCHEME_FILE.equals(uri.getScheme()) ? uri.getPath() : uri.toString());
    }
}
