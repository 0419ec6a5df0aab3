/*
 * Shows today's sales count and amount, the records still awaiting backup, the last backup value,
 * and the cash and non-cash reward records, and forwards the record-sales button to the host
 * activity. The host must implement OnFragmentInteractionListener or onAttach throws, and the
 * listener is dropped in onDetach. Between onStart and onStop the fragment is subscribed on
 * EventBus. A NotifyEvent whose value is "1" reruns the same summary and reward lookups used when
 * the view is built. A Realm instance lives from onCreateView to onDestroyView.
 */
package com.brivaren.lite.app.fragment;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivaren.lite.app.R;
import com.brivaren.lite.app.databinding.FragmentSalesSummaryBinding;
import com.brivaren.lite.app.model.Reward;
import com.brivaren.lite.app.model.SalesQuery;
import com.brivaren.lite.app.object.NotifyEvent;
import com.brivaren.lite.app.util.Utility;

import io.realm.Realm;
import io.realm.RealmResults;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link SalesSummaryFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link SalesSummaryFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SalesSummaryFragment extends Fragment {

    Realm realm;
    FragmentSalesSummaryBinding binding;
    /**
     * The first Reward record of each type, bound into the layout; Realm's findFirst yields null
     * when no record of that type exists.
     */
    private Reward reward;
    private Reward non_cash;
    Context context;
    DateTime dateTime, toDateTime;
    RealmResults<SalesQuery> salesTransactions;
    private OnFragmentInteractionListener mListener;
    private static String TAG = "SalesSummaryFragment";

    public SalesSummaryFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     * @return A new instance of fragment SalesSummaryFragment.
     */
    public static SalesSummaryFragment newInstance() {
        return new SalesSummaryFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sales_summary, container,
                false);
        context = binding.getRoot().getContext();
        realm = Realm.getDefaultInstance();
        // Both need binding and realm, so they run only after those two are set.
        loadActions();
        refreshTodaySummary();
        reward = realm.where(Reward.class).equalTo("type", "CASH").findFirst();
        non_cash = realm.where(Reward.class).equalTo("type", "NON-CASH").findFirst();

        binding.setReward(reward);
        binding.setNoncash(non_cash);
        return binding.getRoot();
    }

    private void loadActions() {
        binding.recordSales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createNewSale();
            }
        });
    }

    private void refreshTodaySummary() {
        dateTime = new DateTime().withTimeAtStartOfDay();

        // The window runs from 00:00:00.000 to 23:59:59.059 of the current day, and both ends are
        // inclusive in the query below.
        toDateTime = new DateTime().withTime(23, 59, 59, 59);
        dateTime.toDate();
        salesTransactions = realm.where(SalesQuery.class).greaterThanOrEqualTo("transaction", dateTime.toDate()).lessThanOrEqualTo("transaction", toDateTime.toDate()).findAll();

        binding.totalSales.setText(getString(R.string.total)+"  " + String.valueOf(salesTransactions.size()));
        // Counts every record with a null synced_date regardless of date, so this total is not
        // limited to today.
        binding.pendingBackup.setText(getString(R.string.pending)+"  " + String.valueOf(realm.where(SalesQuery.class).isNull("synced_date")
                .findAll().size()));

        // Stored text is shown as it is; when nothing is stored, the no_trans string is shown
        // instead.
        String id = Utility.getValue(context, Utility.LAST_BACKUP);
        if (id != null)
            binding.lastBackup.setText(getString(R.string.last_back)+"  " + id);
        else
            binding.lastBackup.setText(getString(R.string.last_back)+"  " + getString(R.string.no_trans));

        double totalAmount = 0;
        // Sums getTotal over today's records; with no sales the amount shows zero as formatted by
        // Utility.decimalFormat.
        for (int i = 0; i < salesTransactions.size(); i++) {
            totalAmount += salesTransactions.get(i).getTotal();
        }
        binding.totalAmount.setText(getString(R.string.money)+"  ₦ " + Utility.decimalFormat.format(totalAmount));
    }

    public void createNewSale() {
        // Only writes a log line when called while detached, since mListener is set only between
        // onAttach and onDetach.
        if (mListener != null) {
            Log.d(TAG, "mListener is not null");
            mListener.createNewSales();
        } else {
            Log.d(TAG, "mListener is NULL mehn");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            // Failing here means createNewSale can rely on a listener whenever the fragment is
            // attached.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with onStop, so events arrive only while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        realm.close();
    }

    /**
     * Delivered on the main thread, where the binding's views may be updated; values other than
     * "1", compared ignoring case, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NotifyEvent event) {

        if (event.getmValue().equalsIgnoreCase("1")){
            refreshTodaySummary();
            reward = realm.where(Reward.class).equalTo("type", "CASH").findFirst();
            non_cash = realm.where(Reward.class).equalTo("type", "NON-CASH").findFirst();

            binding.setReward(reward);
            binding.setNoncash(non_cash);

        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Called by createNewSale when the record-sales button is tapped.
         */
        void createNewSales();
    }
}
