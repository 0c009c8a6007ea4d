/*
 * Mutable holder for an expert application: name and profile text, province and city ids,
 * education, expertise and work experience, the identity card number and the two idCardP fields,
 * certificate picture references and expert tag ids. Accessors read and write the fields directly,
 * with no checks or copying.
 */
package cn.evmerix.data.data.bean.live;

import java.util.List;

public class ApplyExpertBean {
    private String bgImage;
    /**
     * These are primitive ints, so cityId and provinceId read 0 until set; unlike
     * ApplyCertifiedAnchorBean, this class has no boxed numeric fields, so none of its number
     * fields can be null.
     */
    private int cityId;
    private String education;
    private String expertise;
    /**
     * No format check is applied to the number or to idCardP1 and idCardP2; whatever a setter
     * receives is stored as is.
     */
    private String idCardNo;
    private String idCardP1;
    private String idCardP2;
    private String nickName;
    private String professional;
    private int provinceId;
    private String realName;
    private String wechatNo;
    private String workExperience;
    /**
     * Both list setters keep the caller's list, so later edits to it show up here; an unset list
     * stays null.
     */
    private List<String> certPics;
    /**
     * The elements are boxed Integer values, so the list can hold null entries.
     */
    private List<Integer> expertTagIds;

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

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getExpertise() {
        return expertise;
    }

    public void setExpertise(String expertise) {
        this.expertise = expertise;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public String getIdCardP1() {
        return idCardP1;
    }

    public void setIdCardP1(String idCardP1) {
        this.idCardP1 = idCardP1;
    }

    public String getIdCardP2() {
        return idCardP2;
    }

    public void setIdCardP2(String idCardP2) {
        this.idCardP2 = idCardP2;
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

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getWechatNo() {
        return wechatNo;
    }

    public void setWechatNo(String wechatNo) {
        this.wechatNo = wechatNo;
    }

    public String getWorkExperience() {
        return workExperience;
    }

    public void setWorkExperience(String workExperience) {
        this.workExperience = workExperience;
    }

    public List<String> getCertPics() {
        return certPics;
    }

    public void setCertPics(List<String> certPics) {
        this.certPics = certPics;
    }

    public List<Integer> getExpertTagIds() {
        return expertTagIds;
    }

    public void setExpertTagIds(List<Integer> expertTagIds) {
        this.expertTagIds = expertTagIds;
    }
}
