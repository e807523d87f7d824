/*
 * Base for ListView-style adapters backed by one mutable list. Subclasses only supply getView,
 * while the count, item lookup and ids all come from the list. Each append or replace refreshes
 * the attached views.
 */
package app.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ListBaseAdapter<T> extends BaseAdapter {
    public List<T> items = new ArrayList<>();

    public void appendItems(List<T> items) {
        // A null list is ignored here and, unlike in replaceItems, causes no refresh.
        if (items == null) {
            return;
        }

        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void replaceItems(List<T> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so a given item's id changes whenever the list is reordered or
        // replaced.
        return position;
    }
}
