/*
 * Holds ComID, MemberCode and Token strings for one request, set and read through plain accessors.
 */
package com.calnevan.kangbei.model;

public class DelCollectBean {
    private String ComID;
    private String MemberCode;
    private String Token;

    public String getMemberCode(){return MemberCode;}
    /**
     * Both this setter and setToken name their parameter Code, but each writes only its own field.
     */
    public void setMemberCode(String Code){
        this.MemberCode=Code;
    }

    public String getToken(){return Token;}
    public void setToken(String Code){
        this.Token=Code;
    }
    public String getComID() {
        return ComID;
    }

    public void setComID(String ComID) {
        this.ComID = ComID;
    }
}
