/*
 * Static helpers for formatting phone numbers, mapping spinner choices to stored values, and
 * logging the user out. logUserOut clears the topic subscriptions, then deletes the local Realm
 * tables in one transaction. It calls the success callback before that transaction commits.
 */
package com.brivaren.lite.app.helper;

import android.content.Context;

import com.brivaren.lite.app.model.Branch;
import com.brivaren.lite.app.model.Cart;
import com.brivaren.lite.app.model.Customer;
import com.brivaren.lite.app.model.CustomerSynced;
import com.brivaren.lite.app.model.History;
import com.brivaren.lite.app.model.OrderTransaction;
import com.brivaren.lite.app.model.ProductSold;
import com.brivaren.lite.app.model.Sale;
import com.brivaren.lite.app.model.SalesQuery;
import com.brivaren.lite.app.model.Stock;
import com.brivaren.lite.app.model.Transactions;
import com.brivaren.lite.app.model.User;
import com.brivaren.lite.app.object.Onlogout;
import com.brivaren.lite.app.services.firebase.Subscriptions;
import com.brivaren.lite.app.util.Utility;

import io.realm.Realm;

public class Core {
    public static  class State{
        public String name;
    }
    public static  class Lga{
        public String name;
    }

    /**
     * Function to return the format of the
     * phone number to be saved to the database
     * @param phone phone number
     * @return String formatted phone number
     */
    public static String phoneNigeria(String phone) {
        // An empty string is returned unchanged.
        if (!phone.isEmpty()) {
            try {
                // Example: "08012345678" matches neither prefix, so the leading 0 is dropped and
                // the result is "+2348012345678". "2348012345678" only gains the plus sign.
                if (!phone.substring(0, 4).equalsIgnoreCase("+234")) {
                    if (phone.substring(0, 3).equalsIgnoreCase("234")) {
                        phone = "+" + phone;
                    } else {
                        phone = "+234" + phone.substring(1, phone.length());
                    }
                }
            } catch (StringIndexOutOfBoundsException e) {
                // Input shorter than four characters, such as "080", makes substring throw, and
                // the result is the bare prefix "+234".
                phone = "+234";
            }
        }

        return phone;
    }

    /**
     * Reverses phoneNigeria: "+2348012345678" becomes "08012345678". Empty strings and strings
     * without a leading plus, such as "2348012345678", come back unchanged.
     */
    public static String phoneNumber080(String phone){
        if (phone.isEmpty() || !phone.startsWith("+")){
            return phone;
        }
        return "0" + phone.substring(4);
    }
    public static String getGenderFromSpinnerString(String gender){
        // The match is exact and case-sensitive, so "female", or any other value, maps to "M".
        if (gender.equals("Female")){
            return "F";
        }else{
            return "M";
        }
    }

    public static String getStateFromPosition(long pos){
        // The position is narrowed from long to int before it indexes the list that Utility
        // returns.
        return Utility.getStates().get((int)pos);
    }

    public static String getLgaFromPosition(String stateValue, long pos){
        return Utility.getLga(stateValue).get((int)pos);
    }
    public static void logUserOut(Context context, Onlogout onLogout, boolean deleteSales){
        // Deletes all local data in one Realm transaction. Sales, sales queries and customers are
        // kept unless deleteSales is set. onLogout.success runs inside the transaction, before it
        // commits. The topic flags are cleared first, so the next launch subscribes the next
        // user's branch.
        Subscriptions.clearAllSubscriptions(context);
        // realm stays null until getDefaultInstance succeeds, so the finally block closes only an
        // instance that was actually opened.
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            // If any wipe or onLogout.success throws, Realm cancels the transaction, so no table
            // is left partly cleared. The exception then propagates after the instance is closed.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    User.wipe(realm);
                    Branch.wipe(realm);
                    Cart.wipe(realm);
                    CustomerSynced.wipe(realm);
                    History.wipe(realm);
                    OrderTransaction.wipe(realm);
                    ProductSold.wipe(realm);
                    Stock.wipe(realm);
                    Transactions.wipe(realm);
                    if (deleteSales){
                        SalesQuery.wipe(realm);
                        Sale.wipe(realm);
                        Customer.wipe(realm);
                    }

                    onLogout.success();
                }
            });
        }finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Takes no input and returns true on every call.
     */
    public static boolean shouldDisplaySplash(){
        return true;
    }



}
