/*
 * Holds one doctor's profile and service settings as public mutable fields, a lazily created
 * shared instance reached through getInstance, and a toString that prints every instance field.
 * Callers read and write the fields directly, and no method checks or links them: turning
 * VideoSwitch on, for example, leaves VideoServiceCost unchanged.
 */
package com.calnevan.kangbei.model;

import java.io.Serializable;

/**
 * 医生个人信息返回字段
 */
public class DoctorRespBean implements Serializable {
    /**
     * Being static, this field is not written when an instance is serialized. Being public, any
     * caller can replace it or reset it to null.
     */
    public static DoctorRespBean doctorRespBean;
    public String Name;
    public String MemberCode;
    public String DoctorID;
    public int ServiceCount;
    /**
     * A new instance starts with the text-and-picture switch on and the phone and video switches
     * off.
     */
    public boolean TextPicSwitch = true;
    public boolean PhoneSwith = false;
    public boolean VideoSwitch = false;
    public String Advantage;
    public String Headpic;
    public int TextPicService;//图文
    public int serviceRate;

    public int PhoneServiceCost;//电话视频单次服务费用
    public int VideoServiceCost;
    public String NickName;

    public boolean isFollow;
    /**
     * DoctorItemBean is Serializable, so a set order serializes with this object.
     */
    public DoctorItemBean DoctorItemBean;

    /**
     * The first call creates and stores an instance, and later calls return that same object, so
     * every caller sees the same field values. If the static field is set to null, the next call
     * creates a fresh instance.
     */
    public static DoctorRespBean getInstance() {
        if (doctorRespBean == null) {
            doctorRespBean = new DoctorRespBean();
        }
        return doctorRespBean;
    }

    /**
     * Strings are wrapped in single quotes and other values are not, so an unset Name prints as
     * Name='null'. The last entry reads the field, not the type, because the field shares the
     * type's name.
     */
    @Override
    public String toString() {
        return "DoctorRespBean{" +
                "Name='" + Name + '\'' +
                ", MemberCode='" + MemberCode + '\'' +
                ", DoctorID='" + DoctorID + '\'' +
                ", ServiceCount=" + ServiceCount +
                ", TextPicSwitch=" + TextPicSwitch +
                ", PhoneSwith=" + PhoneSwith +
                ", VideoSwitch=" + VideoSwitch +
                ", Advantage='" + Advantage + '\'' +
                ", Headpic='" + Headpic + '\'' +
                ", TextPicService=" + TextPicService +
                ", serviceRate=" + serviceRate +
                ", PhoneServiceCost=" + PhoneServiceCost +
                ", VideoServiceCost=" + VideoServiceCost +
                ", NickName='" + NickName + '\'' +
                ", isFollow=" + isFollow +
                ", DoctorItemBean=" + DoctorItemBean +
                '}';
    }

}
