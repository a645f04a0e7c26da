/*
 * A shop group in the cart: Id and Name are fixed by the constructor, and the two flags Choosed
 * and Edtor start false and change only through their setters.
 */
package com.calnevan.kangbei.model.entity;

/**
 * A shop group of the shopping cart.
 */
public class StoreInfo {

    private String Id;
    private String Name;
    private boolean Choosed;
    private boolean Edtor;

    public StoreInfo(String id, String name) {
        this.Id = id;
        this.Name = name;
    }

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public boolean isChoosed() {
        return Choosed;
    }

    public void setChoosed(boolean Choosed) {
        this.Choosed = Choosed;
    }

    public boolean isEdtor() {
        return Edtor;
    }

    /**
     * The setter is named setIsEdtor, while the getter is isEdtor.
     */
    public void setIsEdtor(boolean Edtor) {
        this.Edtor = Edtor;
    }
}
