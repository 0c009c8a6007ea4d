/*
 * Stand-in for TedPermission's PermissionListener (com.gun0912.tedpermission, 2.x API):
 * told whether every requested permission was granted, or which ones were denied.
 */
package com.gun0912.tedpermission;

import java.util.ArrayList;

public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
