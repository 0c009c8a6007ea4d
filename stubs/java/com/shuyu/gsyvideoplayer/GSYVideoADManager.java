/*
 * Stand-in for GSYVideoPlayer's GSYVideoADManager (com.shuyu.gsyvideoplayer), the engine of
 * advertisement players. The app shows no advertisement player, so this engine never holds one
 * and releasing it has nothing to stop.
 */
package com.shuyu.gsyvideoplayer;

public class GSYVideoADManager {

    public static void releaseAllVideos() {
    }
}
