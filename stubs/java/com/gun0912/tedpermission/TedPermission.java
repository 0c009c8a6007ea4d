/*
 * Stand-in for TedPermission (com.gun0912.tedpermission, 2.x API): checks the requested
 * permissions through the Activity API, asks the system for the missing ones through a headless
 * fragment of the calling FragmentActivity and reports granted/denied to the PermissionListener.
 * With the settings button on, a denial first shows a dialog that opens the app's system settings.
 */
package com.gun0912.tedpermission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public class TedPermission {

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private PermissionListener listener;
        private String[] permissions = new String[0];
        private boolean gotoSettingButton;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setPermissionListener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Builder setGotoSettingButton(boolean gotoSettingButton) {
            this.gotoSettingButton = gotoSettingButton;
            return this;
        }

        public void check() {
            ArrayList<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                if (listener != null) listener.onPermissionGranted();
            } else if (context instanceof FragmentActivity) {
                RequestFragment fragment = new RequestFragment();
                fragment.builder = this;
                fragment.missing = missing.toArray(new String[0]);
                ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                        .add(fragment, RequestFragment.class.getName()).commitAllowingStateLoss();
            } else {
                // Without an activity there is nobody to ask: the missing permissions stay denied.
                denied(missing);
            }
        }

        void denied(final ArrayList<String> deniedPermissions) {
            if (!gotoSettingButton || !(context instanceof FragmentActivity)
                    || ((FragmentActivity) context).isFinishing()) {
                if (listener != null) listener.onPermissionDenied(deniedPermissions);
                return;
            }
            new AlertDialog.Builder(context)
                    .setMessage("权限被拒绝，可以在“设置”中开启所需权限")
                    .setPositiveButton("设置", (dialog, which) -> context.startActivity(
                            new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", context.getPackageName(), null))))
                    .setNegativeButton("关闭", null)
                    .setOnDismissListener(dialog -> {
                        if (listener != null) listener.onPermissionDenied(deniedPermissions);
                    })
                    .show();
        }
    }

    /** Headless fragment that asks for the missing permissions and hands the answer back. */
    public static class RequestFragment extends Fragment {
        Builder builder;
        String[] missing;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
            if (builder == null) {
                // Recreated by the system without its request: nothing left to answer.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else if (savedInstanceState == null) {
                requestPermissions(missing, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            ArrayList<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults.length <= i || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            // An interrupted request comes back empty: the permissions it asked for are not granted.
            if (permissions.length == 0) {
                for (String permission : missing) denied.add(permission);
            }
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (denied.isEmpty()) {
                if (builder.listener != null) builder.listener.onPermissionGranted();
            } else {
                builder.denied(denied);
            }
        }
    }
}
