/*
 * Carries a product ID and a combined option ID string as one plain pair; each field has one
 * setter and one getter, and toString prints both values in quotes, showing an unset field as
 * null.
 */
package com.calnevan.kangbei.model;

//商品详情选项编号传递类
public class GoodOptionPriceBean {
    private String ComID;
    private String OptionIDCombin;


    @Override
    public String toString() {
        return "GoodOptionPriceBean{" +
                "ComID='" + ComID + '\'' +
                ", OptionIDCombin='" + OptionIDCombin + '\'' +
                '}';
    }

    public void setComID(String ComID) {
        this.ComID = ComID;
    }

    public void setOptionIDCombin(String optionIDCombin) {
        OptionIDCombin = optionIDCombin;
    }

    public String getComID() {
        return ComID;
    }

    public String getOptionIDCombin() {
        return OptionIDCombin;
    }
}
