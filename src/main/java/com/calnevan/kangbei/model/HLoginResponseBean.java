/*
 * Holds the fields returned for a signed-in member: member code, nickname, purse balance, doctor
 * flag, ImageURl, ApplyDocState, token, video ID and presenter code. Each field has one setter and
 * one getter. The doctor flag is reached through setDoctor and getDoctor rather than through
 * accessors named after IsDoctor. toString lists every field.
 */
package com.calnevan.kangbei.model;

public class HLoginResponseBean {

    private String MemberCode;
    private String NickName;
    /**
     * PurseBalance is a string, not a number, so any arithmetic needs parsing first.
     */
    private String PurseBalance;
    /**
     * IsDoctor is a boxed Boolean and stays null until setDoctor is called; unboxing the result of
     * getDoctor() into a boolean would then throw NullPointerException.
     */
    private Boolean IsDoctor;
    private String ImageURl;
    /**
     * ApplyDocState is a primitive int, so it reads 0 until it is set; the meaning of each state
     * value is not defined here.
     */
    private int ApplyDocState;
    private String Token;
    private String videoID;
    private String PresenterCode;

    @Override
    public String toString() {
        return "HLoginResponseBean{" +
                "MemberCode='" + MemberCode + '\'' +
                ", NickName='" + NickName + '\'' +
                ", PurseBalance='" + PurseBalance + '\'' +
                ", IsDoctor=" + IsDoctor +
                ", ImageURl='" + ImageURl + '\'' +
                ", ApplyDocState=" + ApplyDocState +
                ", Token='" + Token + '\'' +
                ", videoID='" + videoID + '\'' +
                ", PresenterCode='" + PresenterCode + '\'' +
                '}';
    }

    public void setMemberCode(String MemberCode) {
        this.MemberCode = MemberCode;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public void setPurseBalance(String PurseBalance) {
        this.PurseBalance = PurseBalance;
    }

    public void setDoctor(Boolean doctor) {
        IsDoctor = doctor;
    }

    public void setImageURl(String ImageURl) {
        this.ImageURl = ImageURl;
    }

    public void setApplyDocState(int ApplyDocState) {
        this.ApplyDocState = ApplyDocState;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public void setPresenterCode(String PresenterCode) {
        this.PresenterCode = PresenterCode;
    }

    public String getMemberCode() {
        return MemberCode;
    }

    public String getNickName() {
        return NickName;
    }

    public String getPurseBalance() {
        return PurseBalance;
    }

    public Boolean getDoctor() {
        return IsDoctor;
    }

    public String getImageURl() {
        return ImageURl;
    }

    public int getApplyDocState() {
        return ApplyDocState;
    }

    public String getToken() {
        return Token;
    }

    public String getVideoID() {
        return videoID;
    }

    public String getPresenterCode() {
        return PresenterCode;
    }
}
