package com.calnevan.kangbei.utils;

import com.calnevan.kangbei.model.AppConstant;

import java.util.Random;

/**
 * A random goods category for "guess you like".
 */
public class RandomUtil {

    private static final String[] CATEGORIES = {AppConstant.CLASS_ID_1, AppConstant.CLASS_ID_2,
            AppConstant.CLASS_ID_3, AppConstant.CLASS_ID_4, AppConstant.CLASS_ID_5, AppConstant.CLASS_ID_6,
            AppConstant.CLASS_ID_7, AppConstant.CLASS_ID_8};

    public static int getRandomInt(int bound) {
        return new Random().nextInt(bound);
    }

    /**
     * The class id of the n-th of the eight home categories.
     */
    public static int RandomCategoryGoods(int n) {
        return Integer.parseInt(CATEGORIES[n % CATEGORIES.length]);
    }
}
