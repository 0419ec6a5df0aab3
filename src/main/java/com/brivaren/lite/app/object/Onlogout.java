/*
 * Callback with separate success and failed outcomes, passed to Core.logUserOut by
 * NotificationService.
 */
package com.brivaren.lite.app.object;

public interface Onlogout {
    void success();
    void failed();
}
