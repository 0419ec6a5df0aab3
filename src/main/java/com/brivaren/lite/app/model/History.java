package com.brivaren.lite.app.model;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.annotations.PrimaryKey;

import java.util.List;

public class History extends RealmObject{

    @PrimaryKey
    public String id;
    public String return_id;
    public String branch_id;
    public String transaction;
    public String first_name;
    public String last_name;
    public String customer_telephone;
    public String business_name;
    public String store;
    public String branch;
    public int completed;

    public String delivery_date;
    public String delivery_status;
    public double total;
    public String discount;
    public String tax;
    public String payment_method;
    public String payment_status;
    public String synced_date;
    public String reference;
    public String deleted_at;
    public String note;

    /**
     * Deletes all History rows, and this must run inside the caller's write transaction.
     */
    public static void wipe(Realm realm){
        realm.delete(History.class);
    }

    /**
     * Case-sensitive substring match on id, sorted by id as text, so "10" comes before "9". The
     * results are live and valid only while realm stays open.
     */
    public static List<History> suggestHistory(String query, Realm realm){
        RealmResults<History> list = realm.where(History.class)
                .contains("id",query)
                .sort("id", Sort.ASCENDING)
                .findAll();
        return list;
    }
}
