package com.calnevan.kangbei.model;

/**
 * A city with the letter it is sorted under.
 */
public class City {

    private String Name;
    private String SortLetters;

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getSortLetters() {
        return SortLetters;
    }

    public void setSortLetters(String SortLetters) {
        this.SortLetters = SortLetters;
    }
}
