/*
 * Wraps one CartCode string with a getter, a setter and a toString that prints it; it has no other
 * state.
 */
package com.calnevan.kangbei.model;

public class ShopCarResponseBean {
    @Override
    public String toString() {
        return
                "ShopCarResponseBean{" +
                        "CartCode='" + CartCode + '\'' +
                        "}";
    }

    public void setCartCode(String CartCode) {
        this.CartCode = CartCode;
    }

    public String getCartCode() {
        return CartCode;
    }

    private String CartCode;
}
