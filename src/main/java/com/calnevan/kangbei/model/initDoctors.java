/*
 * Describes one doctor profile: identifiers, name, phone, level, department, text on advantage,
 * achievements and diploma, a head picture, a service count and follow and verified flags. It has
 * only paired accessors and no logic.
 */
package com.calnevan.kangbei.model;

public class initDoctors {

    public void setServiceCode(String ServiceCode) {
        this.ServiceCode = ServiceCode;
    }

    public String getServiceCode() {
        return ServiceCode;
    }

    public void setDoctorID(String DoctorID) {
        this.DoctorID = DoctorID;
    }

    public String getDoctorID() {
        return DoctorID;
    }

    public void setMemberCode(String MemberCode) {
        this.MemberCode = MemberCode;
    }

    public String getMemberCode() {
        return MemberCode;
    }

    /**
     * isOnline is a String, whereas isVerified and isFollow are booleans, so online state is
     * compared as text and not tested as a flag.
     */
    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }

    public String getIsOnline() {
        return isOnline;
    }

    public void setIsVerified(boolean isVerified) {
        this.isVerified = isVerified;
    }

    /**
     * Under JavaBeans naming, getIsVerified defines a property called isVerified and not verified;
     * the same holds for getIsFollow.
     */
    public boolean getIsVerified() {
        return isVerified;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getName() {
        return Name;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public String getPhone() {
        return Phone;
    }

    public void setServiceCount(int ServiceCount) {
        this.ServiceCount = ServiceCount;
    }

    public int getServiceCount() {
        return ServiceCount;
    }

    public void setDoctorLevel(String DoctorLevel) {
        this.DoctorLevel = DoctorLevel;
    }

    public String getDoctorLevel() {
        return DoctorLevel;
    }

    public void setAdvantage(String Advantage) {
        this.Advantage = Advantage;
    }

    public String getAdvantage() {
        return Advantage;
    }

    public void setAchievements(String Achievements) {
        this.Achievements = Achievements;
    }

    public String getAchievements() {
        return Achievements;
    }

    public void setDiploma(String Diploma) {
        this.Diploma = Diploma;
    }

    public String getDiploma() {
        return Diploma;
    }

    public void setDepartmentName(String DepartmentName) {
        this.DepartmentName = DepartmentName;
    }

    public String getDepartmentName() {
        return DepartmentName;
    }

    public void setHeadpic(String Headpic) {
        this.Headpic = Headpic;
    }

    public String getHeadpic() {
        return Headpic;
    }

    public void setIsFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }

    public boolean getIsFollow() {
        return isFollow;
    }

    private String ServiceCode;
    private String DoctorID;
    private String MemberCode;
    private String isOnline;
    /**
     * The primitive booleans default to false, so a flag that was never set reads the same as an
     * explicit false.
     */
    private boolean isVerified;
    private boolean isFollow;
    private String Name;
    private String Phone;
    /**
     * Defaults to 0 when unset.
     */
    private int ServiceCount;
    private String DoctorLevel;
    private String Advantage;
    private String Achievements;
    private String Diploma;
    private String DepartmentName;
    private String Headpic;


}
