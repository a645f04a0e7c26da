/*
 * Groups four strings (a mobile number, a mobile code, a password and app info) behind plain
 * accessors. Each setter stores its argument unchanged, and no field is checked for format,
 * emptiness or null, so any checking must happen outside this bean.
 */
package com.calnevan.kangbei.model;

public class ForgetBean {

    private String MobileCode;
    private String Mobile;
    private String Password;
    private String AppInfo;

    public String getMobileCode() {
        return MobileCode;
    }

    public void setMobileCode(String MobileCode) {
        this.MobileCode = MobileCode;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }

    public String getAppInfo() {
        return AppInfo;
    }

    public void setAppInfo(String AppInfo) {
        this.AppInfo = AppInfo;
    }
}
