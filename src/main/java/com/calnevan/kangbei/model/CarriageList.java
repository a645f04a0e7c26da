/*
 * Holds two strings, ComID and Count, and implements Android's Parcelable so instances can travel
 * through a Parcel. writeToParcel writes both fields, and CREATOR rebuilds an instance from that
 * same stream.
 */
package com.calnevan.kangbei.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CarriageList implements Parcelable{

    private String ComID;
    /**
     * Count is a String, so callers must parse it before any arithmetic.
     */
    private String Count;

    public CarriageList(String comID, String count) {
        ComID = comID;
        Count = count;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, ComID then Count. Changing the
     * order on only one side would put the count into ComID.
     */
    protected CarriageList(Parcel in) {
        ComID = in.readString();
        Count = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    public static final Creator<CarriageList> CREATOR = new Creator<CarriageList>() {
        @Override
        public CarriageList createFromParcel(Parcel in) {
            return new CarriageList( in );
        }

        @Override
        public CarriageList[] newArray(int size) {
            return new CarriageList[size];
        }
    };

    public String getComID() {
        return ComID;
    }

    public void setComID(String ComID) {
        this.ComID = ComID;
    }

    public String getCount() {
        return Count;
    }

    public void setCount(String Count) {
        this.Count = Count;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString( ComID );
        parcel.writeString( Count );
    }
}
