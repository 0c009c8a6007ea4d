/*
 * Stand-in for GSYVideoPlayer's OrientationUtils (com.shuyu.gsyvideoplayer.utils), which turns the
 * screen for full-screen playback. The app only declares a field of this type and never creates
 * one, so the stand-in is the bare type.
 */
package com.shuyu.gsyvideoplayer.utils;

public class OrientationUtils {
}
