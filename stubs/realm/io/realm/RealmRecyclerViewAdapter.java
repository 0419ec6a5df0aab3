// Stands in for Realm Java 5.x (io.realm): the library is not served for this build and its native code cannot load off a phone.
package io.realm;

import android.support.v7.widget.RecyclerView;

/**
 * A RecyclerView adapter over a managed collection (stands in for realm-android-adapters). With
 * auto-update, while attached to a RecyclerView it redraws (notifyDataSetChanged, on the main
 * looper) after every commit that inserts, deletes or (with updateOnModification) edits rows of
 * the collection.
 */
public abstract class RealmRecyclerViewAdapter<T extends RealmModel, S extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<S> {
    private final boolean hasAutoUpdates;
    private final OrderedRealmCollectionChangeListener<OrderedRealmCollection<T>> listener;
    private OrderedRealmCollection<T> adapterData;

    public RealmRecyclerViewAdapter(OrderedRealmCollection<T> data, boolean autoUpdate) {
        this(data, autoUpdate, true);
    }

    public RealmRecyclerViewAdapter(OrderedRealmCollection<T> data, boolean autoUpdate, boolean updateOnModification) {
        if (data != null && !data.isManaged()) {
            throw new IllegalStateException("Only use this adapter with managed RealmCollection, "
                    + "for un-managed lists you can just use the BaseRecyclerViewAdapter");
        }
        this.adapterData = data;
        this.hasAutoUpdates = autoUpdate;
        this.listener = !autoUpdate ? null : (collection, changes) -> {
            if (((CollectionChanges) changes).hasStructuralChanges() || updateOnModification) notifyDataSetChanged();
        };
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (hasAutoUpdates && isDataValid()) ObjectStore.STORE.subscribe(adapterData, listener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (hasAutoUpdates && adapterData != null) ObjectStore.STORE.unsubscribe(adapterData, listener);
    }

    @Override
    public int getItemCount() {
        return isDataValid() ? adapterData.size() : 0;
    }

    /** The item at index, or null past the end; a negative index throws IllegalArgumentException. */
    public T getItem(int index) {
        if (index < 0) throw new IllegalArgumentException("Only indexes >= 0 are allowed. Input was: " + index);
        return isDataValid() && index < adapterData.size() ? adapterData.get(index) : null;
    }

    public OrderedRealmCollection<T> getData() {
        return adapterData;
    }

    /** Swaps the collection (moving the change listener over) and redraws. */
    public void updateData(OrderedRealmCollection<T> data) {
        if (hasAutoUpdates) {
            if (adapterData != null) ObjectStore.STORE.unsubscribe(adapterData, listener);
            if (data != null) ObjectStore.STORE.subscribe(data, listener);
        }
        this.adapterData = data;
        notifyDataSetChanged();
    }

    private boolean isDataValid() {
        return adapterData != null && adapterData.isValid();
    }
}
