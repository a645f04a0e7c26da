/*
 * Holds one service order's values as eleven strings, covering doctor and department, order number
 * and times, sum, remark, status code and IsAppraise. Each value sits behind a getter and setter
 * with no checks or conversion.
 */
package com.calnevan.kangbei.model;

public class ServiceBean {

    private String DoctorName;
    /**
     * Department and DepartmentName are independent fields, and setting one never updates the
     * other, so a change of department needs both setters.
     */
    private String Department;
    private String DepartmentName;
    private String DoctorID;
    private String OrderNo;
    /**
     * OrderDat and BargainTime are plain strings, so no date format is enforced, and comparing or
     * sorting them requires the caller to parse them.
     */
    private String OrderDat;
    private String BargainTime;
    /**
     * Sum is a String, so arithmetic on it needs parsing, and an unset sum is null, not zero.
     */
    private String Sum;
    private String Remark;
    private String OrderStatusCode;
    /**
     * IsAppraise is a String rather than a boolean, so its yes/no encoding is whatever value the
     * caller stores.
     */
    private String IsAppraise;

    public String getDoctorName() {
        return DoctorName;
    }

    public void setDoctorName(String DoctorName) {
        this.DoctorName = DoctorName;
    }

    public String getDepartment() {
        return Department;
    }

    public void setDepartment(String Department) {
        this.Department = Department;
    }

    public String getDepartmentName() {
        return DepartmentName;
    }

    public void setDepartmentName(String DepartmentName) {
        this.DepartmentName = DepartmentName;
    }

    public String getDoctorID() {
        return DoctorID;
    }

    public void setDoctorID(String DoctorID) {
        this.DoctorID = DoctorID;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String OrderNo) {
        this.OrderNo = OrderNo;
    }

    public String getOrderDat() {
        return OrderDat;
    }

    public void setOrderDat(String OrderDat) {
        this.OrderDat = OrderDat;
    }

    public String getBargainTime() {
        return BargainTime;
    }

    public void setBargainTime(String BargainTime) {
        this.BargainTime = BargainTime;
    }

    public String getSum() {
        return Sum;
    }

    public void setSum(String Sum) {
        this.Sum = Sum;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public String getOrderStatusCode() {
        return OrderStatusCode;
    }

    public void setOrderStatusCode(String OrderStatusCode) {
        this.OrderStatusCode = OrderStatusCode;
    }

    public String getIsAppraise() {
        return IsAppraise;
    }

    public void setIsAppraise(String IsAppraise) {
        this.IsAppraise = IsAppraise;
    }
}
