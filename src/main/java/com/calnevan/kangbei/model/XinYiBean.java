/*
 * Keeps a comment, its type, a sum and a DoctorRespBean in public fields, and is Serializable.
 */
package com.calnevan.kangbei.model;

import java.io.Serializable;

public class XinYiBean implements Serializable {

    public String Comment;
    public String commentType;
    public DoctorRespBean doctorRespBean;
    public String sum;

    public String getComment() {
        // Replaces null with "" and stores it, so later direct reads of the public field also see
        // "", but reads made before any getComment call can still see null.
        if (Comment == null) Comment = "";

        return Comment;
    }
}
