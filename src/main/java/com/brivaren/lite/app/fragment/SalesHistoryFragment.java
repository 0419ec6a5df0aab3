/*
 * Lets the user pick a date-time range and lists the recorded sales inside it, with totals. The
 * range starts as today from 00:00:00 to 23:59:59. Tapping either bound opens a date picker and
 * then a 24-hour time picker, which together overwrite fromDateTime or toDateTime. The query
 * button filters SalesQuery records by their transaction field against those two values, fills the
 * list with a TransactionAdapter and shows the summed total, discount and tax. A Realm instance
 * opened in onCreateView backs the query and the adapter until onDestroyView closes it.
 */
package com.brivaren.lite.app.fragment;

import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;
import com.brivaren.lite.app.R;
import com.brivaren.lite.app.adapters.TransactionAdapter;
import com.brivaren.lite.app.databinding.FragmentSalesHistoryBinding;
import com.brivaren.lite.app.model.SalesQuery;
import com.brivaren.lite.app.model.Transactions;
import com.brivaren.lite.app.util.Utility;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Calendar;
import java.util.Date;

public class SalesHistoryFragment extends Fragment {

    FragmentSalesHistoryBinding binding;
    Realm realm;
    TransactionAdapter transactionAdapter;
    RealmResults<SalesQuery> salesQueries;
    LinearLayoutManager layoutManager;
    Calendar calendar;
    /**
     * Range bounds read by querySales; each picker callback replaces or changes them in place.
     */
    Date toDateTime, fromDateTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sales_history, container,
                false);
        View v = binding.getRoot();

        realm = Realm.getDefaultInstance();

        calendar = Calendar.getInstance();
        // Calendar.getTime returns a new Date on each call, so the two bounds are separate objects
        // and changing the hours of one leaves the other alone.
        toDateTime = calendar.getTime();
        // Seconds are set but milliseconds keep their current value; for example, at 14:05:33.412
        // the end bound becomes 23:59:59.412 today.
        toDateTime.setHours(23);
        toDateTime.setMinutes(59);
        toDateTime.setSeconds(59);

        fromDateTime = calendar.getTime();
        fromDateTime.setHours(0);
        fromDateTime.setMinutes(0);
        fromDateTime.setSeconds(0);

        // Labels use the short format at first; after a pick they switch to sqldatetimeformat.
        binding.fromDate.setText("From:\n" + Utility.formatDate(fromDateTime, Utility.shortDateTimeformat));
        binding.toDate.setText("To:\n" + Utility.formatDate(toDateTime, Utility.shortDateTimeformat));

        binding.fromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickFromDate();
            }
        });


        binding.toDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickToDate();
            }
        });

        // Runs the query with whatever bounds are current, either the defaults or the picked ones.
        binding.queryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                querySales();
            }
        });

        // Loads every SalesQuery as the initial result set; querySales replaces it with the
        // filtered set.
        salesQueries = realm.where(SalesQuery.class).findAll();

        realm.where(Transactions.class).findAll();

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        realm.close();
    }

    private void pickFromDate() {

        CalendarDatePickerDialogFragment cdp = new CalendarDatePickerDialogFragment();

        cdp.setOnDateSetListener(new CalendarDatePickerDialogFragment.OnDateSetListener() {

            @Override
            public void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {

                // A fresh Calendar keeps the current time of day, so only the date parts change
                // here, and the hour and minute read below are the current ones, used as the time
                // picker's starting position.
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, monthOfYear);
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // Assigned before the time picker opens, so dismissing that picker keeps the
                // chosen date with the current time of day.
                fromDateTime = cal.getTime();

                int startHour = fromDateTime.getHours();
                int startMin = fromDateTime.getMinutes();

                // Now launch a time picker
                new RadialTimePickerDialogFragment()
                        .setStartTime(startHour, startMin)
                        .setOnTimeSetListener(new RadialTimePickerDialogFragment.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(RadialTimePickerDialogFragment dialog, int hourOfDay, int minutes) {
                                fromDateTime.setHours(hourOfDay);
                                fromDateTime.setMinutes(minutes);
                                // Seconds and milliseconds are zeroed so the start bound covers
                                // the whole chosen minute.
                                fromDateTime.setSeconds(0);
                                fromDateTime.setTime(fromDateTime.getTime() / 1000 * 1000);

                                binding.fromDate.setText("From:\n" + Utility.formatDate(fromDateTime, Utility.sqldatetimeformat));

                            }
                        })
                        .setOnDismissListener(new RadialTimePickerDialogFragment.OnDialogDismissListener() {
                            @Override
                            public void onDialogDismiss(DialogInterface dialog) {
                            }
                        })
                        .setForced24hFormat()
                        .show(getActivity().getSupportFragmentManager(), "FROM_TIME_PICKER_TAG");
            }
        });

        cdp.setOnDismissListener(null);
        cdp.setThemeDark(false);
        // The time picker opens only from this dialog's date callback, so the date is always
        // chosen first.
        cdp.show(getActivity().getSupportFragmentManager(), "FF DATE_PICKER_TAG");
    }


    private void pickToDate() {

        CalendarDatePickerDialogFragment cdp = new CalendarDatePickerDialogFragment();

        cdp.setOnDateSetListener(new CalendarDatePickerDialogFragment.OnDateSetListener() {

            @Override
            public void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, monthOfYear);
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // Same flow as the start bound, except the time callback sets seconds to 59, so a
                // chosen 18:30 gives an end of 18:30:59 plus the current milliseconds.
                toDateTime = cal.getTime();

                int startHour = toDateTime.getHours();
                int startMin = toDateTime.getMinutes();

                // Now launch a time picker
                new RadialTimePickerDialogFragment()
                        .setStartTime(startHour, startMin)
                        .setOnTimeSetListener(new RadialTimePickerDialogFragment.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(RadialTimePickerDialogFragment dialog, int hourOfDay, int minutes) {
                                toDateTime.setHours(hourOfDay);
                                toDateTime.setMinutes(minutes);

                                toDateTime.setSeconds(59);

                                binding.toDate.setText("To:\n" + Utility.formatDate(toDateTime, Utility.sqldatetimeformat));

                            }
                        })
                        .setOnDismissListener(new RadialTimePickerDialogFragment.OnDialogDismissListener() {
                            @Override
                            public void onDialogDismiss(DialogInterface dialog) {
                            }
                        })
                        .setForced24hFormat()
                        .show(getActivity().getSupportFragmentManager(), "FROM_TIME_PICKER_TAG");
            }
        });

        cdp.setOnDismissListener(null);
        cdp.setThemeDark(false);
        cdp.show(getActivity().getSupportFragmentManager(), "FF DATE_PICKER_TAG");
    }


    private void querySales() {

        // The start is inclusive and the end exclusive, both compared on the transaction field;
        // for example, a range from 08:00:00 to 18:30:59 matches a sale at 08:00:00 but not one at
        // 18:31:00.
        salesQueries = realm.where(SalesQuery.class).greaterThanOrEqualTo("transaction", fromDateTime).lessThan("transaction", toDateTime).findAll();

        // An empty result leaves the previous list and summary on screen and only shows a notice.
        if (salesQueries.size() > 0) {

            // The adapter and layout manager are rebuilt on every non-empty query, and the adapter
            // is given the fragment's Realm, which stays open until onDestroyView.
            transactionAdapter = new TransactionAdapter(salesQueries, getActivity(), realm);
            layoutManager = new LinearLayoutManager(getActivity());
            binding.transactionsList.setLayoutManager(layoutManager);
            binding.transactionsList.setItemAnimator(new DefaultItemAnimator());
            binding.transactionsList.setAdapter(transactionAdapter);
            binding.summary.setVisibility(View.VISIBLE);
            displayQueriedSaleSummary();
        } else {
            Utility.showOkayNotification(getActivity(), "Message", "There were no sales on this time frame");
        }
    }

    private void displayQueriedSaleSummary() {
        binding.records.setText(getString(R.string.rec) + salesQueries.size());
        // One slot per matching record; the three arrays are filled in one pass and each is summed
        // separately below.
        double[] tot = new double[salesQueries.size()];
        double[] dsct = new double[salesQueries.size()];
        double[] taxes = new double[salesQueries.size()];

        for (int i = 0; i < salesQueries.size(); i++) {
            tot[i] = salesQueries.get(i).getTotal();
            // The value is joined with a "d" suffix, which Double.parseDouble accepts as a double
            // type marker; for example, 12.5 becomes "12.5d" and parses to 12.5.
            dsct[i] = Double.parseDouble(salesQueries.get(i).getDiscount() + "d");
            taxes[i] = Double.parseDouble(salesQueries.get(i).getTax() + "d");
        }

        double totalSum = 0;
        for (double aTot : tot) {
            totalSum += aTot;
        }
        // Each sum is printed with Utility.decimalFormat after its label string and the naira
        // sign.
        binding.total.setText(getString(R.string.tot)+"₦ " + Utility.decimalFormat.format(totalSum));

        double discountSum = 0;
        for (double aDsct : dsct) {
            discountSum += aDsct;
        }
        binding.discount.setText(getString(R.string.disc) + "₦ " + Utility.decimalFormat.format(discountSum));

        double taxSum = 0;
        for (double aT : taxes) {
            taxSum += aT;
        }
        binding.tax.setText(getString(R.string.tax) + "₦ " + Utility.decimalFormat.format(taxSum));
    }

}
