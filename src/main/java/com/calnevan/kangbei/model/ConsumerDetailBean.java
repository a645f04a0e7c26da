/*
 * Holds five String values for one balance-change record, with accessors and a toString for
 * display or logging.
 */
package com.calnevan.kangbei.model;

public class ConsumerDetailBean {
    /**
     * Amounts are stored as strings, so this class does no arithmetic, rounding or range checks.
     */
    private String BeforeSum;
    private String AfterSum;
    private String DateTime;
    private String Notes;
    private String Sum;

    public String getBeforeSum() {
        return BeforeSum;
    }

    public void setBeforeSum(String beforeSum) {
        BeforeSum = beforeSum;
    }



    public String getAfterSum() {
        return AfterSum;
    }

    public void setAfterSum(String afterSum) {
        AfterSum = afterSum;
    }

    public String getDateTime() {
        return DateTime;
    }

    public void setDateTime(String dateTime) {
        DateTime = dateTime;
    }

    public String getNotes() {
        return Notes;
    }

    public void setNotes(String notes) {
        Notes = notes;
    }

    public String getSum() {
        return Sum;
    }

    public void setSum(String sum) {
        Sum = sum;
    }

    @Override
    public String toString() {
        // Prints only DateTime, Notes and Sum; BeforeSum and AfterSum are left out, so records
        // differing only in those print identically.
        return "ConsumerDetailBean{" +
                "DateTime='" + DateTime + '\'' +
                ", Notes='" + Notes + '\'' +
                ", Sum='" + Sum + '\'' +
                '}';
    }
}
