/*
 * Wraps one string value, set at construction and readable through getmValue or the public field.
 */
package com.brivaren.lite.app.object;

public class NotifyEvent {
    public String mValue;
    public NotifyEvent(String value) {
        mValue = value;
    }
    public String getmValue() {
        return mValue;
    }
}
