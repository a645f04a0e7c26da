/*
 * An immutable pair: the name and pinyin are set once in the constructor and have no setters.
 */
package com.calnevan.kangbei.model;

/**
 * A city name with its pinyin.
 */
public class CityDb {

    private String Name;
    private String Pinyin;

    public CityDb(String name, String pinyin) {
        this.Name = name;
        this.Pinyin = pinyin;
    }

    public String getName() {
        return Name;
    }

    public String getPinyin() {
        return Pinyin;
    }
}
