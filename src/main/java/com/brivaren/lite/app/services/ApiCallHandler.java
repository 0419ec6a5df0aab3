/*
 * Base callback whose success and failed both end by calling the subclass's done, so an override
 * that skips super never reaches done.
 */
package com.brivaren.lite.app.services;

public abstract class ApiCallHandler {
        public abstract void done();

        public void success(Object response){
            done();
        }

        public void failed(String title, String message){
            done();
        }
}
