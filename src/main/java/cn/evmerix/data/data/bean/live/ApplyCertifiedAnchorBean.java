/*
 * Mutable holder for an anchor certification application: profile text fields, province and city
 * ids, optional height and weight, lists of auth photo, video and preview references, and
 * personality tag ids. Getters and setters read and write the fields directly, with no validation
 * or copying.
 */
package cn.evmerix.data.data.bean.live;

import java.util.List;

public class ApplyCertifiedAnchorBean {

    private String bgImage;
    /**
     * cityId and provinceId are primitive ints, so an unset value reads as 0 rather than null.
     */
    private int cityId;
    /**
     * Height is a boxed Integer, unlike the ids, so it can stay null when no value is given; the
     * same holds for weight.
     */
    private Integer height;
    private String horoscope;
    private String nickName;
    private String professional;
    private int provinceId;
    private Integer weight;
    private String wechatNo;
    /**
     * Each list setter keeps the caller's list reference, so changes made to that list after
     * setting show up through the getter; an unset list stays null.
     */
    private List<String> authPhotos;
    /**
     * Kept separate from authVideos; nothing here ties their sizes or order together.
     */
    private List<String> authVideoPreviews;
    private List<String> authVideos;
    private List<Integer> personalityTagIds;

    public String getBgImage() {
        return bgImage;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public String getHoroscope() {
        return horoscope;
    }

    public void setHoroscope(String horoscope) {
        this.horoscope = horoscope;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getProfessional() {
        return professional;
    }

    public void setProfessional(String professional) {
        this.professional = professional;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public String getWechatNo() {
        return wechatNo;
    }

    public void setWechatNo(String wechatNo) {
        this.wechatNo = wechatNo;
    }

    public Integer getWeight() {
        return weight;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    public List<String> getAuthPhotos() {
        return authPhotos;
    }

    public void setAuthPhotos(List<String> authPhotos) {
        this.authPhotos = authPhotos;
    }

    public List<String> getAuthVideoPreviews() {
        return authVideoPreviews;
    }

    public void setAuthVideoPreviews(List<String> authVideoPreviews) {
        this.authVideoPreviews = authVideoPreviews;
    }

    public List<String> getAuthVideos() {
        return authVideos;
    }

    public void setAuthVideos(List<String> authVideos) {
        this.authVideos = authVideos;
    }

    public List<Integer> getPersonalityTagIds() {
        return personalityTagIds;
    }

    public void setPersonalityTagIds(List<Integer> personalityTagIds) {
        this.personalityTagIds = personalityTagIds;
    }
}
