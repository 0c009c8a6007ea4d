/*
 * Read-only record of one call: when it was created, how long it lasted and the host's profile. It
 * has no setters, so its fields are filled only by reflection.
 */
package cn.evmerix.data.data.bean.live;

import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean;

/**
 * One call session between a user and a host.
 */
public class LiveBean {
    private long createTime;
    private long duration;
    private SocialProfileBean hostProfile;

    public long getCreateTime() {
        return createTime;
    }

    public long getDuration() {
        return duration;
    }

    public SocialProfileBean getHostProfile() {
        return hostProfile;
    }
}
