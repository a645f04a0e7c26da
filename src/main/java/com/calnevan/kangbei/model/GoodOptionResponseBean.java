/*
 * Pairs an option group name with the name of one selectable option in that group. Both are
 * strings with plain setters and getters, and toString prints both values in quotes.
 */
package com.calnevan.kangbei.model;

//商品详情 供选择选项类
public class GoodOptionResponseBean {
    private String OptionGroupName;
    private String ComOptionName;

    @Override
    public String toString() {
        return "GoodOptionResponseBean{" +
                "OptionGroupName='" + OptionGroupName + '\'' +
                ", ComOptionName='" + ComOptionName + '\'' +
                '}';
    }

    public void setOptionGroupName(String optionGroupName) {
        OptionGroupName = optionGroupName;
    }

    public void setComOptionName(String comOptionName) {
        ComOptionName = comOptionName;
    }

    public String getOptionGroupName() {
        return OptionGroupName;
    }

    public String getComOptionName() {
        return ComOptionName;
    }
}
