/*
 * Request body for editing the user's profile, in which every field is a boxed type or a String so
 * that null can stand for "not sent". Callers create an instance, call the setters only for the
 * fields they want to change, and pass it to the request. The first eight fields can also be read
 * back through getters. Every field from workExperience onward has only a setter.
 */
package cn.evmerix.data.data.bean.socialProfile;

/**
 * Request body that edits the user's profile; fields left null are not changed.
 */
public class PostSocialProfileBean {
    private String nickName;
    private String intro;
    private Integer gender;
    /**
     * Both birthday and age can be set, and nothing here keeps them consistent, so a caller that
     * sets one should decide whether to set the other.
     */
    private Long birthday;
    private Integer age;
    private String avatar;
    private Integer hostFeePerMinute;
    private String workExperience;
    private String expertise;
    private String professional;
    private String horoscope;
    private Integer height;
    private Integer weight;
    private String education;
    private String location;
    /**
     * These ids are Integer here but int in SocialProfileBean, so a value read from a profile is
     * boxed when copied in and is never null.
     */
    private Integer fromProvinceId;
    private Integer fromCityId;
    private Integer cityId;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public Long getBirthday() {
        return birthday;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Integer getHostFeePerMinute() {
        return hostFeePerMinute;
    }

    public void setHostFeePerMinute(Integer hostFeePerMinute) {
        this.hostFeePerMinute = hostFeePerMinute;
    }

    /**
     * From this setter on there are no getters, so nothing in this code reads these values back
     * once they are set.
     */
    public void setWorkExperience(String workExperience) {
        this.workExperience = workExperience;
    }

    public void setExpertise(String expertise) {
        this.expertise = expertise;
    }

    public void setProfessional(String professional) {
        this.professional = professional;
    }

    public void setHoroscope(String horoscope) {
        this.horoscope = horoscope;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setFromProvinceId(Integer fromProvinceId) {
        this.fromProvinceId = fromProvinceId;
    }

    public void setFromCityId(Integer fromCityId) {
        this.fromCityId = fromCityId;
    }

    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }
}
