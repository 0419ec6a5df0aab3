/*
 * Turns a list of BluetoothModel entries into RecyclerView rows. onCreateViewHolder inflates
 * layout_bluetooth_item and its ViewHolder looks up the two TextViews once, then onBindViewHolder
 * copies the name and address of the entry at each position into them.
 */
package com.brivaren.lite.app.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivaren.lite.app.R;
import com.brivaren.lite.app.model.BluetoothModel;

import java.util.List;

/**
 * Lists bonded Bluetooth devices by name and address for the printer picker. It shows the
 * caller's list itself; taps are handled by the caller through a RecyclerTouchListener.
 */
public class BluetoothAdapter extends RecyclerView.Adapter<BluetoothAdapter.ViewHolder> {
    /**
     * Not copied, and read on every getItemCount and bind call; a null list fails with
     * NullPointerException at the first getItemCount.
     */
    private List<BluetoothModel> bluetoothModels;

    public BluetoothAdapter(List<BluetoothModel> bluetoothModels) {
        this.bluetoothModels = bluetoothModels;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only so the row gets matching layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_bluetooth_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position is always between 0 and getItemCount() - 1, so get cannot go out of range
        // unless the list shrinks without the adapter being notified.
        BluetoothModel bluetoothModel = bluetoothModels.get(position);
        holder.name.setText(bluetoothModel.name);
        holder.address.setText(bluetoothModel.address);
    }

    @Override
    public int getItemCount() {
        return bluetoothModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView address;

        public ViewHolder(View view) {
            super(view);
            // The lookups run once per holder rather than on every bind, so recycled rows reuse
            // the same two views.
            name = (TextView) view.findViewById(R.id.name);
            address = (TextView) view.findViewById(R.id.address);
        }
    }
}
