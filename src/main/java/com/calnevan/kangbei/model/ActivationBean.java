package com.calnevan.kangbei.model;

/**
 * Card activation request: member, session token, card number and the SMS activation code.
 */
public class ActivationBean {

    private String MemberCode;
    private String Token;
    private String CardNo;
    private String ActiveCode;

    public void setMemberCode(String MemberCode) {
        this.MemberCode = MemberCode;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }

    public void setCardNo(String CardNo) {
        this.CardNo = CardNo;
    }

    public void setActiveCode(String ActiveCode) {
        this.ActiveCode = ActiveCode;
    }
}
