/*
 * Realm-stored reward definition keyed by an int id, holding name, description, type, numeric
 * value, timestamps, enabled flag and user id.
 */
package com.brivaren.lite.app.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Reward extends RealmObject{

    @PrimaryKey
    public int id;
    public String name;
    public String description;
    public String type;
    public double value;
    public String created_at;
    public String updated_at;
    public int enabled;
    public long user_id;
}
