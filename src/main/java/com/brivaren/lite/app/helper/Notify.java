/*
 * Holds one string value, which is set at construction and read through getmValue.
 */
package com.brivaren.lite.app.helper;

public class Notify {
    private String mValue;

    public Notify(String value) {
        mValue = value;
    }

    public String getmValue() {
        return mValue;
    }

}
