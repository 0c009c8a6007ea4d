/*
 * Read-only view of a user's or host's social profile as received from the server, including
 * counts, host pricing and ratings, presence flags, tags, the latest feed item and certificate
 * pictures. Most fields are private with getters. id, userName and avatarFull are also public, so
 * they can be read or assigned directly. Only gender and the follower and following counts have
 * setters.
 */
package cn.evmerix.data.data.bean.socialProfile;

import cn.evmerix.data.data.bean.community.CommunityBean;
import java.util.List;

/**
 * The social profile of a user or host.
 */
public class SocialProfileBean {
    /**
     * These three fields are public as well as having getters, so code may read or write them
     * either way.
     */
    public int id;
    public String userName;
    private String nickName;
    public String avatarFull;
    private String bgImageFull;
    /**
     * Integer and Boolean fields such as this one can be null when no value was set. Callers must
     * check them before unboxing, or a NullPointerException follows.
     */
    private Integer gender;
    private Integer age;
    private Long birthday;
    private String intro;
    private Integer height;
    private Integer weight;
    private String horoscope;
    private String professional;
    private String education;
    private String expertise;
    private String workExperience;
    private String location;
    /**
     * The fields declared as int, long, double and boolean are never null and read 0, 0.0 or false
     * when no value was set, so a 0 id cannot be told apart from a missing one.
     */
    private int fromProvinceId;
    private int fromCityId;
    private Integer emotionalState;
    private Integer incomeLevel;
    private int consumptionRank;
    private int followerCount;
    private int followingCount;
    /**
     * The per-minute fee is a plain int here, while PostSocialProfileBean sends it as a nullable
     * Integer.
     */
    private int hostFeePerMinute;
    private double hostAppraiseScore;
    private double hostConnectionRate;
    private boolean hostStatus;
    private Boolean hostAuthStatus;
    private Boolean hostExpertStatus;
    private boolean onlineStatus;
    private boolean chattingStatus;
    private boolean disturbStatus;
    /**
     * isFollow and isBlock are typed as Object, so callers must check the runtime type before
     * using them as a flag or a number.
     */
    private Object isFollow;
    private Object isBlock;
    /**
     * The expert tags reuse TabsBean, so each tag also carries its checked flag. The list is null
     * when no value was set.
     */
    private List<TabsBean> expertTags;
    private CommunityBean lastFeed;
    private List<String> certPicsFull;
    private long updateTime;

    public int getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatarFull() {
        return avatarFull;
    }

    public String getBgImageFull() {
        return bgImageFull;
    }

    public Integer getGender() {
        return gender;
    }

    /**
     * Besides gender, only the two follow counts have setters, so a caller holding this instance
     * can change those three values without building a new profile.
     */
    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public Integer getAge() {
        return age;
    }

    public Long getBirthday() {
        return birthday;
    }

    public String getIntro() {
        return intro;
    }

    public Integer getHeight() {
        return height;
    }

    public Integer getWeight() {
        return weight;
    }

    public String getHoroscope() {
        return horoscope;
    }

    public String getProfessional() {
        return professional;
    }

    public String getEducation() {
        return education;
    }

    public String getExpertise() {
        return expertise;
    }

    public String getWorkExperience() {
        return workExperience;
    }

    public String getLocation() {
        return location;
    }

    public int getFromProvinceId() {
        return fromProvinceId;
    }

    public int getFromCityId() {
        return fromCityId;
    }

    public Integer getEmotionalState() {
        return emotionalState;
    }

    public Integer getIncomeLevel() {
        return incomeLevel;
    }

    public int getConsumptionRank() {
        return consumptionRank;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    /**
     * The count is set as given, with no floor, so a decrement past zero is stored as a negative
     * value.
     */
    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    public int getFollowingCount() {
        return followingCount;
    }

    public void setFollowingCount(int followingCount) {
        this.followingCount = followingCount;
    }

    public int getHostFeePerMinute() {
        return hostFeePerMinute;
    }

    public double getHostAppraiseScore() {
        return hostAppraiseScore;
    }

    public double getHostConnectionRate() {
        return hostConnectionRate;
    }

    public boolean isHostStatus() {
        return hostStatus;
    }

    public Boolean getHostAuthStatus() {
        return hostAuthStatus;
    }

    public Boolean getHostExpertStatus() {
        return hostExpertStatus;
    }

    public boolean isOnlineStatus() {
        return onlineStatus;
    }

    public boolean isChattingStatus() {
        return chattingStatus;
    }

    public boolean isDisturbStatus() {
        return disturbStatus;
    }

    public Object getIsFollow() {
        return isFollow;
    }

    public Object getIsBlock() {
        return isBlock;
    }

    public List<TabsBean> getExpertTags() {
        return expertTags;
    }

    public CommunityBean getLastFeed() {
        return lastFeed;
    }

    public List<String> getCertPicsFull() {
        return certPicsFull;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
