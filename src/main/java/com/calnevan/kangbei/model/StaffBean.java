/*
 * Mirrors a response with a status, a message and a data block whose list holds one row per
 * member. Each row has codes, names, a level name, money sums as doubles and child counts as ints.
 * A caller reaches a row through getData().getRows(), and both steps return null until the
 * matching setter has run. The nested classes are static, so code can create them without an
 * enclosing StaffBean.
 */
package com.calnevan.kangbei.model;

import java.util.List;

public class StaffBean {

    /**
     * status is a String, so callers check it by string comparison and not by number.
     */
    private String status;
    private String msg;
    /**
     * Stays null until setData is called; check it before chaining getRows().
     */
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The getter returns this same list object and no copy, so changes a caller makes to it
         * show up in the bean; it may also be null or empty.
         */
        private List<RowsBean> Rows;

        public List<RowsBean> getRows() {
            return Rows;
        }

        public void setRows(List<RowsBean> Rows) {
            this.Rows = Rows;
        }

        public static class RowsBean {

            private String MemberCode;
            private String MemberName;
            private String LevelName;
            /**
             * The sums are binary doubles, so a value such as 0.1 + 0.2 comes out as
             * 0.30000000000000004; format them before display.
             */
            private double GetSum;
            private double ThisMonthGetSum;
            private double ChildBuySum;
            private double ChildShopFluxSum;
            /**
             * The counts, like the sums, are primitives that default to 0, so a value that was
             * never set looks the same as a real zero.
             */
            private int ChildMemberCount;
            private int ChildShopCount;

            public String getMemberCode() {
                return MemberCode;
            }

            public void setMemberCode(String MemberCode) {
                this.MemberCode = MemberCode;
            }

            public String getMemberName() {
                return MemberName;
            }

            public void setMemberName(String MemberName) {
                this.MemberName = MemberName;
            }

            public String getLevelName() {
                return LevelName;
            }

            public void setLevelName(String LevelName) {
                this.LevelName = LevelName;
            }

            public double getGetSum() {
                return GetSum;
            }

            public void setGetSum(double GetSum) {
                this.GetSum = GetSum;
            }

            public double getThisMonthGetSum() {
                return ThisMonthGetSum;
            }

            public void setThisMonthGetSum(double ThisMonthGetSum) {
                this.ThisMonthGetSum = ThisMonthGetSum;
            }

            public double getChildBuySum() {
                return ChildBuySum;
            }

            public void setChildBuySum(double ChildBuySum) {
                this.ChildBuySum = ChildBuySum;
            }

            public double getChildShopFluxSum() {
                return ChildShopFluxSum;
            }

            public void setChildShopFluxSum(double ChildShopFluxSum) {
                this.ChildShopFluxSum = ChildShopFluxSum;
            }

            public int getChildMemberCount() {
                return ChildMemberCount;
            }

            public void setChildMemberCount(int ChildMemberCount) {
                this.ChildMemberCount = ChildMemberCount;
            }

            public int getChildShopCount() {
                return ChildShopCount;
            }

            public void setChildShopCount(int ChildShopCount) {
                this.ChildShopCount = ChildShopCount;
            }
        }
    }
}
