/*
 * Base adapter for the grid cells of a banner page. Subclasses only say which URL and which text a
 * bean gives. getView inflates item_windonw_goods once per cell, then sets the image through
 * ImageLoaderUtils and the text on every call. It reads the caller's list directly, so changes to
 * that list show once the grid is told to refresh.
 */
package com.java.letao.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.java.letao.R;
import com.java.letao.utils.ImageLoaderUtils;

import java.util.List;

/**
 * Grid cells of one ConvenientBanner page: each bean shows its picture and text in an
 * item_windonw_goods cell.
 */
public abstract class ItemGridAdapter<T> extends BaseAdapter {
    protected final Context mContext;
    protected final List<T> mList;

    public ItemGridAdapter(Context context, List<T> list) {
        mContext = context;
        // Kept as given, not copied, unlike in BaseRecyclerAdapter.
        mList = list;
    }

    protected abstract String imageUrl(T bean);

    protected abstract String text(T bean);

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as is; the image and text are set again below, so values from
        // an earlier bean never remain.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_windonw_goods, parent, false);
        }
        T bean = mList.get(position);
        ImageLoaderUtils.display(mContext, (ImageView) convertView.findViewById(R.id.adwindon_img), imageUrl(bean));
        ((TextView) convertView.findViewById(R.id.adwindon_text)).setText(text(bean));
        return convertView;
    }
}
