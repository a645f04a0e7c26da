package com.calnevan.kangbei.utils;

import java.util.List;

/**
 * String checks, and the texts of the balance detail rows (from the balance before and after).
 */
public class StringUtils {

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isEmpty(List<String> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Label of an EP, points or coupon detail row: money came in or went out.
     */
    public static String containsUtils(String beforeSum, String afterSum) {
        return isIncrease(beforeSum, afterSum) ? "收入" : "支出";
    }

    /**
     * Label of a consumption coupon detail row: coupons got or used.
     */
    public static String consucontainsUtils(String beforeSum, String afterSum) {
        return isIncrease(beforeSum, afterSum) ? "获得" : "消费";
    }

    /**
     * The sign put before the row's amount.
     */
    public static String sumUtils(String beforeSum, String afterSum) {
        return isIncrease(beforeSum, afterSum) ? "+" : "-";
    }

    private static boolean isIncrease(String beforeSum, String afterSum) {
        return Double.parseDouble(afterSum) > Double.parseDouble(beforeSum);
    }
}
