package cn.evmerix.feiyu;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import cn.evmerix.base.base.BaseHeadActivity;

/**
 * Base of screens that need runtime permissions. startCheckPermissions asks for the permissions not
 * yet granted and calls the listener once all are; the outcome of a request arrives in
 * onRequestPermissionSuc or onRequestPermissionError.
 */
public abstract class CheckPermissionsActivity extends BaseHeadActivity {

    private OnPermissionsListener mPermissionsListener;

    /**
     * With every permission already granted the listener runs at once and no request is made.
     */
    public void startCheckPermissions(String[] permissions, int requestCode, OnPermissionsListener listener) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            listener.allow();
            return;
        }
        mPermissionsListener = listener;
        ActivityCompat.requestPermissions(this, denied.toArray(new String[0]), requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length == 0) {
            onRequestPermissionError(permissions, new SecurityException("request interrupted."));
            return;
        }
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                onRequestPermissionError(permissions, new SecurityException("request " + permissions[i] + " error."));
                return;
            }
        }
        onRequestPermissionSuc(requestCode, permissions, grantResults);
    }

    /**
     * Everything asked for was granted: the waiting listener, if any, runs once.
     */
    public void onRequestPermissionSuc(int requestCode, String[] permissions, int[] grantResults) {
        OnPermissionsListener listener = mPermissionsListener;
        mPermissionsListener = null;
        if (listener != null) {
            listener.allow();
        }
    }

    /**
     * A permission was refused; the waiting listener is dropped.
     */
    public void onRequestPermissionError(String[] permissions, Exception exception) {
        mPermissionsListener = null;
    }

    public interface OnPermissionsListener {
        void allow();
    }
}
