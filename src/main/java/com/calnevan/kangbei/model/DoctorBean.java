/*
 * Bundles a Type string with a list of DoctorItemBean so the pair can pass through an Android
 * Parcel. writeToParcel writes Type then the list, and the Parcel constructor reads them back in
 * that same order. CREATOR is the static entry point Android uses to rebuild instances and arrays
 * from a Parcel.
 */
package com.calnevan.kangbei.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DoctorBean implements Parcelable{

    private String Type;
    private List<DoctorItemBean> bean;

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public List<DoctorItemBean> getBean() {
        return bean;
    }

    public void setBean(List<DoctorItemBean> bean) {
        this.bean = bean;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Type);
        // DoctorItemBean is Serializable rather than Parcelable, so writeList stores each element
        // through Java serialization.
        dest.writeList(this.bean);
    }

    public DoctorBean() {
    }

    /**
     * Must read in the same order as writeToParcel writes; reading the list before Type would
     * misread the parcel. A new ArrayList is made because readList fills an existing list, and the
     * class loader lets each element be deserialized.
     */
    protected DoctorBean(Parcel in) {
        this.Type = in.readString();
        this.bean = new ArrayList<DoctorItemBean>();
        in.readList(this.bean, DoctorItemBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<DoctorBean> CREATOR = new Parcelable.Creator<DoctorBean>() {
        @Override
        public DoctorBean createFromParcel(Parcel source) {
            return new DoctorBean(source);
        }

        @Override
        public DoctorBean[] newArray(int size) {
            // Lets Android allocate typed arrays of this class; the array's slots start as null.
            return new DoctorBean[size];
        }
    };
}
