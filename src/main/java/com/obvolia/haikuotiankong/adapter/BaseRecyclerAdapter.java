/*
 * Provides a generic RecyclerView adapter over a list of items: subclasses supply item view
 * holders and binding, and the base handles the list, its change notifications and an optional
 * footer row. The loadMore flag, set at construction, decides whether getItemCount and
 * getItemViewType add a footer of view type 1 once the list reaches 10 items. onCreateViewHolder
 * inflates that footer itself and keeps it in footerHolder, and hands every other type to
 * createItemViewHolder. onBindViewHolder passes every position, the footer included, to
 * bindItemViewHolder inside a catch that prints and swallows any exception, so subclasses receive
 * the footer holder too.
 */
package com.obvolia.haikuotiankong.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvolia.haikuotiankong.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    /**
     * Public and replaced outright by setData, so anyone holding the previous list no longer sees
     * the adapter's contents.
     */
    public List<T> data = new ArrayList<>();
    public boolean loadMore;
    public BaseRecyclerAdapter<T>.FooterViewHolder footerHolder;

    public BaseRecyclerAdapter(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public BaseRecyclerAdapter() {
        this(false);
    }

    public void setData(List<T> data) {
        // A null list becomes an empty one, so data is never null after this call; a non-null list
        // is kept by reference, not copied.
        this.data = (data == null ? new ArrayList<>() : data);
        notifyDataSetChanged();
    }

    public void addData(List<T> datas) {
        if (datas == null) {
            return;
        }
        // Appends to whatever list data currently refers to, so after setData this also grows the
        // list the caller passed in.
        this.data.addAll(datas);
        notifyDataSetChanged();
    }

    public boolean removeItem(T entity) {
        // The index and count are taken before removal, since they change once the entity is gone.
        int index = data.indexOf(entity);
        int count = getItemCount();
        boolean removeResult = data.remove(entity);
        if (!removeResult)
            return false;
        notifyItemRemoved(index);
        // With loadMore on, going from 10 items to 9 also drops the footer.
        if (getItemCount() < count - 1)
            notifyItemRemoved(getItemCount());
        // Rebinds every item from the removed index to the end so each shows its new position;
        // e.g. removing index 2 of 6 items leaves data.size() at 5, giving the range (2, 3), which
        // covers positions 2 to 4.
        notifyItemRangeChanged(index, data.size() - index);
        return removeResult;
    }

    public List<T> getData() {
        return data;
    }

    public abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);


    // With loadMore on, a footer row is appended once at least 10 items are present.
    @Override
    public int getItemCount() {
        return !loadMore ? data.size() : data.size() < 10 ? data.size() : data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer, and only when the footer exists; e.g. with 12
        // items getItemCount is 13, so position 12 gets type 1 and positions 0 to 11 get type 0.
        return !loadMore ? 0 : data.size() < 10 ? 0 : (position + 1) == getItemCount() ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            bindItemViewHolder(holder, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 is the footer, so createItemViewHolder only sees the other types, which from this
        // class's getItemViewType means 0.
        if (viewType == 1) {
            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_footer, parent, false);
            // Only the most recently created footer holder is kept in the field.
            footerHolder = new FooterViewHolder(footerView);
            return footerHolder;
        }
        return createItemViewHolder(parent, viewType);
    }


    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

}
