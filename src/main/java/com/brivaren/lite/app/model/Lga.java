/*
 * Realm-stored entry holding only a name, read through getName.
 */
package com.brivaren.lite.app.model;

import io.realm.RealmObject;

public class Lga extends RealmObject{


    public String name;

    public String getName() {
        return name;
    }
}
