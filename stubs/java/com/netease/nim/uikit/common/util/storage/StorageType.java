/* Stand-in for the NIM UIKit: the kinds of files the UIKit writes, with their folder and the free space each needs. */
package com.netease.nim.uikit.common.util.storage;

public enum StorageType {
    TYPE_VIDEO("video/", 20L * 1024 * 1024),
    TYPE_TEMP("temp/", 10L * 1024 * 1024);

    final String dir;
    final long needed;

    StorageType(String dir, long needed) {
        this.dir = dir;
        this.needed = needed;
    }
}
