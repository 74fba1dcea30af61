/*
 * Generic RecyclerView adapter that keeps its own list of items, inflates one layout for every
 * row, and hands each row's item to a subclass through the three-argument onBindViewHolder.
 * refresh and loadMore change that list and then rebind every row. getmList returns the very list
 * the adapter reads, so edits made through it show only after a notify call.
 */
package com.java.letao.adapter;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over its own copy of the items: every row inflates layoutId and is bound
 * by the 3-argument onBindViewHolder; a row click goes to the listener with the row position.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<SmartViewHolder> {
    private final List<T> mList;
    private final int mLayoutId;
    private final AdapterView.OnItemClickListener mListener;

    public BaseRecyclerAdapter(Collection<T> collection, @LayoutRes int layoutId) {
        this(collection, layoutId, null);
    }

    public BaseRecyclerAdapter(Collection<T> collection, @LayoutRes int layoutId, AdapterView.OnItemClickListener listener) {
        // Copies the collection, so later changes to the caller's collection do not reach the
        // adapter; a null collection throws NullPointerException here.
        mList = new ArrayList<>(collection);
        mLayoutId = layoutId;
        // May be null; SmartViewHolder then sets no click handler on rows.
        mListener = listener;
    }

    @Override
    public SmartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SmartViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false), mListener);
    }

    @Override
    public void onBindViewHolder(SmartViewHolder holder, int position) {
        // Looks up the item for this position so subclasses receive the model directly instead of
        // indexing the list themselves.
        onBindViewHolder(holder, mList.get(position), position);
    }

    protected abstract void onBindViewHolder(SmartViewHolder holder, T model, int position);

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public List<T> getmList() {
        return mList;
    }

    /** Replaces the items. */
    public BaseRecyclerAdapter<T> refresh(Collection<T> collection) {
        // Clearing and then adding keeps the same list instance that getmList hands out, so
        // earlier references stay valid.
        mList.clear();
        mList.addAll(collection);
        notifyDataSetChanged();
        return this;
    }

    /** Appends the items. */
    public BaseRecyclerAdapter<T> loadMore(Collection<T> collection) {
        mList.addAll(collection);
        notifyDataSetChanged();
        return this;
    }
}
