package cn.evmerix.feiyu.ui.video;

import android.support.v4.app.Fragment;

/**
 * The comment list of a show video. CustomPlayVideoActivity keeps a field of this type but shows
 * no comments yet.
 */
public class CommentFragment extends Fragment {
}
