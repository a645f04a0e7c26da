/*
 * Mutable record of a doctor profile with follow and verification flags, reached through
 * setter/getter pairs declared ahead of the private fields they touch. Most values are Strings;
 * ServiceCount is an int and isVerified and isFollow are booleans, which read as 0 and false until
 * set.
 */
package com.calnevan.kangbei.model;

public class CollectDocterBean {
    public void setServiceCode(String serviceCode){
        this.ServiceCode=serviceCode;
    }
    public String getServiceCode(){return ServiceCode;}

    public void setDoctorID(String doctorID){
        this.DoctorID=doctorID;
    }
    public String getDoctorID(){return DoctorID;}

    public void setMemberCode(String memberCode){
        this.MemberCode=memberCode;
    }
    public String getMemberCode(){return MemberCode;}

    /**
     * Online state is held as a String, not a boolean, so callers must compare text rather than
     * test it as a flag.
     */
    public void setIsOnline(String isOnline){this.isOnline=isOnline;}
    public String getIsOnline(){return isOnline;}

    public void setIsVerified(boolean isVerified){this.isVerified=isVerified;}
    /**
     * Uses a get prefix on a boolean, so JavaBeans introspection reports a property named
     * isVerified.
     */
    public boolean getIsVerified(){return isVerified;};

    public void setName(String name){
        this.Name=name;
    }
    public String getName(){
        return Name;
    }

    public void setPhone(String phone){
        this.Phone=phone;
    }
    public String getPhone(){return Phone;}

    /**
     * An int, so an unset count reads as 0 and cannot be told apart from a real zero.
     */
    public void setServiceCount(int serviceCount){this.ServiceCount=serviceCount;}
    public int getServiceCount(){return ServiceCount;}

    public void setDoctorLevel(String doctorLevel){this.DoctorLevel=doctorLevel;}
    public String getDoctorLevel(){return DoctorLevel;}

    public void setAdvantage(String advantage){this.Advantage=advantage;}
    public String getAdvantage(){return Advantage;}


    public void setAchievements(String achievements) {
        Achievements = achievements;
    }
    public String getAchievements() {
        return Achievements;
    }

    public void setDiploma(String diploma) {
        Diploma = diploma;
    }
    public String getDiploma() {
        return Diploma;
    }

    public void setDepartmentName(String departmentName) { DepartmentName = departmentName; }
    public String getDepartmentName() { return DepartmentName; }

    public void setHeadpic(String headpic){this.Headpic=headpic;}
    public String getHeadpic(){return Headpic;}

    /**
     * Plain flag set by callers; nothing in this class updates it by itself.
     */
    public void setIsFollow(boolean isFollow){this.isFollow=isFollow;}
    public boolean getIsFollow(){return isFollow;}

    /**
     * Fields sit after all accessors; Java resolves them regardless of where they are declared.
     */
    private String ServiceCode;
    private String DoctorID;
    private String MemberCode;
    private String isOnline;
    private boolean isVerified;
    private String Name;//姓名
    private String Phone;//手机
    private int ServiceCount;//服务次数
    private String DoctorLevel;
    private String Advantage;//擅长
    private String Achievements;//成就
    private String Diploma;//毕业院校

    private String DepartmentName;//科室


    private String Headpic;//头像
    private boolean isFollow;//关注


}
