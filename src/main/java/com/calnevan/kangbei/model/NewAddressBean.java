package com.calnevan.kangbei.model;

/**
 * New delivery address request: the fields of an address change (UpAddressBean) with the name,
 * street and whether it becomes the default.
 */
public class NewAddressBean extends UpAddressBean {

    private String Name;
    private String Street;
    private Boolean IsDefault;

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setStreet(String Street) {
        this.Street = Street;
    }

    public void setIsDefault(Boolean IsDefault) {
        this.IsDefault = IsDefault;
    }
}
