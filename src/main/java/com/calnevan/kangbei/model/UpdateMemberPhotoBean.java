/*
 * Carries MemberCode, FileName and SavePath as plain strings; nothing here joins FileName with
 * SavePath, so building a full path is left to callers.
 */
package com.calnevan.kangbei.model;

public class UpdateMemberPhotoBean {
    private String MemberCode;
    private String FileName;
    private String SavePath;

    public String getMemberCode() {
        return MemberCode;
    }

    public void setMemberCode(String MemberCode) {
        this.MemberCode = MemberCode;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String FileName) {
        this.FileName = FileName;
    }

    public String getSavePath() {
        return SavePath;
    }

    public void setSavePath(String SavePath) {
        this.SavePath = SavePath;
    }
}
