/*
 * Fills a list of menu rows, each an image and a title taken from two parallel arrays at the same
 * index. Every getView call also counts all OrderTransaction records in Realm, and when that count
 * is above zero the row titled "Cart" shows it in a badge.
 */
package com.brivaren.lite.app.adapters;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivaren.lite.app.R;
import com.brivaren.lite.app.model.OrderTransaction;

import io.realm.Realm;

import java.util.List;

public class CustomAdapter extends ArrayAdapter<String>{

    private final Activity context;
    /**
     * Drawable resource ids, one per entry of itemname at the same index; both arrays must be the
     * same length.
     */
    private final Integer[] imgid;
    private final String[] itemname;
    Realm realm;
    public CustomAdapter(Activity context, String[] itemname, Integer[] imgid, Realm realm) {
        super(context, R.layout.custom_list_item,itemname);

        this.context=context;
        this.itemname =itemname;
        this.imgid=imgid;
        this.realm = realm;
    }
    @NonNull
    @Override
    public View getView(int position, @Nullable View view, @NonNull ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on every call, so view settings apply only to the row returned
        // here.
        View rowView = inflater.inflate(R.layout.custom_list_item, null, true);

        TextView txtTitle = (TextView) rowView.findViewById(R.id.tv1);
        TextView cart_num = (TextView) rowView.findViewById(R.id.cart_num);

        ImageView imageView = (ImageView) rowView.findViewById(R.id.imageView1);

        txtTitle.setText(itemname[position]);
        imageView.setImageResource(imgid[position]);

        // The query runs again on every getView call, so the count follows what Realm holds when
        // the row is drawn.
        List<OrderTransaction> orderList = realm.where(OrderTransaction.class).findAll();

        // With no orders, or for titles other than "Cart", the badge keeps whatever visibility the
        // layout gives it. With three orders the Cart row shows "3".
        if (!orderList.isEmpty()) {
            switch (itemname[position]) {
                case "Cart":
                    cart_num.setVisibility(View.VISIBLE);
                    cart_num.setText(String.valueOf(orderList.size()));
                    break;
            }
        }
        return rowView;
    };
}
