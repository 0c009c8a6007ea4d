/* Stand-in for NetEase's video effect library (com.netease.vcloud.video.effect): hands out the effect. */
package com.netease.vcloud.video.effect;

public class VideoEffectFactory {
    public static VideoEffect getVCloudEffect() {
        return new VideoEffect();
    }
}
