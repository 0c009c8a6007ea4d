package cn.evmerix.feiyu.yunxincall.avchat;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.evmerix.feiyu.R;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

/**
 * 视频画面: the peer's picture large and one's own small. No video is rendered by the call engine used
 * here, so each area names whose picture it is and says when that camera is off.
 */
public class AVChatSurface {

    /** Called when the large picture is touched. */
    public interface TouchZoneCallback {
        void onTouch();
    }

    private final TextView largeSurface;
    private final TextView smallSurface;
    private String largeAccount;

    @SuppressLint("ClickableViewAccessibility")
    public AVChatSurface(View root, final TouchZoneCallback callback) {
        largeSurface = root.findViewById(R.id.avchat_large_surface);
        smallSurface = root.findViewById(R.id.avchat_small_surface);
        largeSurface.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    callback.onTouch();
                }
                return false;
            }
        });
    }

    public void initLargeSurfaceView(String account) {
        largeAccount = account;
        peerVideoOn();
        largeSurface.setVisibility(View.VISIBLE);
    }

    public void initSmallSurfaceView() {
        smallSurface.setText("我");
        smallSurface.setVisibility(View.VISIBLE);
    }

    public void peerVideoOn() {
        largeSurface.setText(name(largeAccount));
    }

    public void peerVideoOff() {
        largeSurface.setText(name(largeAccount) + " 已关闭摄像头");
    }

    private static String name(String account) {
        UserInfo info = account == null ? null : NimUIKit.getUserInfoProvider().getUserInfo(account);
        return info != null ? info.getName() : "";
    }
}
