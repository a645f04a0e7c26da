/*
 * Holds one DataBean with a balance and the income and expenditure figures, reached through plain
 * getters and setters.
 */
package com.calnevan.kangbei.model;

/**
 * Wallet balance of one currency, with its income and expenditure.
 */
public class GetPurseBalanceBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The balance is a double, while income and expenditure are strings and need parsing
         * before any arithmetic.
         */
        private double Balance;
        private String Income;
        private String Expenditure;

        public double getBalance() {
            return Balance;
        }

        public void setBalance(double Balance) {
            this.Balance = Balance;
        }

        public String getIncome() {
            return Income;
        }

        public void setIncome(String Income) {
            this.Income = Income;
        }

        public String getExpenditure() {
            return Expenditure;
        }

        public void setExpenditure(String Expenditure) {
            this.Expenditure = Expenditure;
        }
    }
}
