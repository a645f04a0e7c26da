package com.calnevan.kangbei.model;

/**
 * A city, with the letter it is sorted under.
 */
public class City {

    private String SortLetters;

    public String getSortLetters() {
        return SortLetters;
    }
}
