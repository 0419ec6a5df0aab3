/*
 * Shows a three-item supply menu and opens an activity for the tapped item, blocking new orders
 * while a paid order is marked pending. Labels and icons are parallel arrays passed to
 * CustomAdapter, and the click handler switches on the label at the tapped position. The pending
 * flag is read from Utility's stored values in onCreateView and again in onResume, together with a
 * fresh adapter, so a change made on another screen shows on return. The Realm handed to the
 * adapter is closed in onDestroyView.
 */
package com.brivaren.lite.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brivaren.lite.app.R;
import com.brivaren.lite.app.activities.CartActivity;
import com.brivaren.lite.app.activities.HistoryActivity;
import com.brivaren.lite.app.activities.OrderActivity;
import com.brivaren.lite.app.adapters.CustomAdapter;
import com.brivaren.lite.app.databinding.FragmentSupplyChainBinding;
import com.brivaren.lite.app.util.Utility;

import io.realm.Realm;

public class SupplyChainFragment extends Fragment {

    FragmentSupplyChainBinding binding;
    Realm realm;
    ListView listView;
    Context context;
    /**
     * Labels also serve as the switch keys below, so renaming one means changing the matching case
     * too; their order must match imageId.
     */
    String[] supplyOpt = {
            "Place Order",
            "Cart",
            "History"
    };

    Integer[] imageId = {
            R.drawable.ic_shopping_basket_black_24dp,
            R.drawable.ic_add_shopping_cart_black_24dp,
            R.drawable.ic_history_black_24dp,
    };

    String pushOrderStatus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_supply_chain, container,
                false);
        View v = binding.getRoot();

        context = binding.getRoot().getContext();

        realm = Realm.getDefaultInstance();

        listView = binding.list;
        CustomAdapter customAdapter = new CustomAdapter(getActivity(), supplyOpt, imageId, realm);

        // Stored PUSH_ORDER value; "pend" in any letter case blocks Place Order, while null or any
        // other value allows it.
        pushOrderStatus = Utility.getValue(getActivity(), Utility.PUSH_ORDER);

        listView.setAdapter(customAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Place Order opens CartActivity, Cart opens OrderActivity and History opens
                // HistoryActivity.
                switch (supplyOpt[position]){
                    case "Place Order" :
                        if (pushOrderStatus != null && pushOrderStatus.equalsIgnoreCase("pend")){
                            Utility.showOkayNotification(getActivity(), "Paid Order Pending", "Please push your initial paid order before adding another item to your cart");
                        }else {
                            Intent intent = new Intent(getActivity(), CartActivity.class);
                            startActivity(intent);
                        }


                        break;
                    case "Cart" :
                        Intent i = new Intent(getActivity(), OrderActivity.class);
                        startActivity(i);
                        break;
                    case "History" :
                        Intent k = new Intent(getActivity(), HistoryActivity.class);
                        startActivity(k);
                        break;
                }
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        // A new adapter is set on each resume, and the flag is read again because it may have
        // changed while another screen was in front.
        CustomAdapter customAdapter = new CustomAdapter(getActivity(), supplyOpt, imageId, realm);
        listView.setAdapter(customAdapter);

        pushOrderStatus = Utility.getValue(getActivity(), Utility.PUSH_ORDER);
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        realm.close();
    }
}
