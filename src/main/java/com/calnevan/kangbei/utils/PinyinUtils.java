package com.calnevan.kangbei.utils;

/**
 * The index letter of a city's pinyin; the rows "0", "1" and "2" at the top of the city list are
 * the located, the recent and the hot cities.
 */
public class PinyinUtils {

    public static String getFirstLetter(String pinyin) {
        if (pinyin == null || pinyin.isEmpty()) {
            return "#";
        }
        char c = pinyin.charAt(0);
        if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z') {
            return String.valueOf(c).toUpperCase();
        } else if (c == '0') {
            return "定位";
        } else if (c == '1') {
            return "最近";
        } else if (c == '2') {
            return "最热";
        }
        return "#";
    }
}
