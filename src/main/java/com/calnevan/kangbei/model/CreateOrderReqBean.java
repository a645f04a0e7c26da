/*
 * Collects order-request values as Strings: token, points, ComID, order class, city, and a set of
 * buyer, seller, amount and delivery-address fields, each with its own getter and setter. Fields
 * are declared in scattered spots among the methods, which Java allows. No value is checked or
 * computed here, and toString reports only a subset of the fields.
 */
package com.calnevan.kangbei.model;

public class CreateOrderReqBean {

    /**
     * Points is text, so any numeric check or conversion happens outside this class.
     */
    private String Points;
    private String Token;

    private String ComID;

    /**
     * OrderClass and OrderClassCode are separate fields; setting one leaves the other unchanged.
     */
    public String getOrderClass() {
        return OrderClass;
    }

    public void setOrderClass(String orderClass) {
        OrderClass = orderClass;
    }

    private String OrderClass;

    public void setPoints(String points){
        Points=points;
    }
    public void setToken(String token){
        Token=token;
    }
    public String  getPoints(){
        return Points;
    }
    public String getToken(){
        return Token;
    }
    public void setComID(String comID){
        ComID=comID;
    }
    public String getComID(){
        return ComID;
    }

    /**
     * CityName is independent of CityProperName and ProvinceName; none is derived from another.
     */
    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    private String CityName;
    @Override
    public String toString() {
        // Lists the twelve fields declared at the bottom of the class but not Points, Token,
        // ComID, OrderClass or CityName, so logging this object never shows the token.
        return "CreateOrderReqBean{" +
                "OrderClassCode='" + OrderClassCode + '\'' +
                ", Saler='" + Saler + '\'' +
                ", Buyer='" + Buyer + '\'' +
                ", Sum='" + Sum + '\'' +
                ", Postage='" + Postage + '\'' +
                ", Receiver='" + Receiver + '\'' +
                ", Remark='" + Remark + '\'' +
                ", LeaveWord='" + LeaveWord + '\'' +
                ", ProvinceName='" + ProvinceName + '\'' +
                ", CityProperName='" + CityProperName + '\'' +
                ", Address='" + Address + '\'' +
                ", Mobile='" + Mobile + '\'' +
                '}';
    }

    public void setOrderClassCode(String OrderClassCode) {
        this.OrderClassCode = OrderClassCode;
    }

    public void setSaler(String Saler) {
        this.Saler = Saler;
    }

    public void setBuyer(String Buyer) {
        this.Buyer = Buyer;
    }

    /**
     * The amount is passed as text with no parsing or rounding, so "12.50" and "12.5" are kept as
     * different values.
     */
    public void setSum(String Sum) {
        this.Sum = Sum;
    }

    public void setPostage(String Postage) {
        this.Postage = Postage;
    }

    public void setReceiver(String Receiver) {
        this.Receiver = Receiver;
    }

    /**
     * Remark and LeaveWord are stored in separate fields; neither setter touches the other.
     */
    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public void setLeaveWord(String LeaveWord) {
        this.LeaveWord = LeaveWord;
    }

    public void setProvinceName(String ProvinceName) {
        this.ProvinceName = ProvinceName;
    }

    public void setCityProperName(String CityProperName) {
        this.CityProperName = CityProperName;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public String getOrderClassCode() {
        return OrderClassCode;
    }

    public String getSaler() {
        return Saler;
    }

    public String getBuyer() {
        return Buyer;
    }

    public String getSum() {
        return Sum;
    }

    public String getPostage() {
        return Postage;
    }

    public String getReceiver() {
        return Receiver;
    }

    public String getRemark() {
        return Remark;
    }

    public String getLeaveWord() {
        return LeaveWord;
    }

    public String getProvinceName() {
        return ProvinceName;
    }

    public String getCityProperName() {
        return CityProperName;
    }

    public String getAddress() {
        return Address;
    }

    public String getMobile() {
        return Mobile;
    }

    /**
     * These twelve fields are exactly the ones printed by toString above.
     */
    private String OrderClassCode;
    private String Saler;
    private String Buyer;
    private String Sum;
    private String Postage;
    private String Receiver;
    private String Remark;
    private String LeaveWord;
    private String ProvinceName;
    private String CityProperName;
    private String Address;
    private String Mobile;
}
