package com.java.letao.home;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.java.letao.R;
import com.java.letao.beans.AdWindowBean;
import com.java.letao.utils.ImageLoaderUtils;

import java.util.List;

/**
 * Grid cells of one ConvenientBanner page of ad windows: picture and name, the name highlighted
 * for the bean whose indexPosition is 1.
 */
public class ItemWindowGoodsAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<AdWindowBean> mList;

    public ItemWindowGoodsAdapter(Context context, List<AdWindowBean> list) {
        mContext = context;
        mList = list;
    }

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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_windonw_goods, parent, false);
        }
        AdWindowBean bean = mList.get(position);
        ImageLoaderUtils.display(mContext, (ImageView) convertView.findViewById(R.id.adwindon_img), bean.getImageUrl());
        TextView name = (TextView) convertView.findViewById(R.id.adwindon_text);
        name.setText(bean.getName());
        name.setTextColor(ContextCompat.getColor(mContext, bean.getIndexPosition() == 1 ? R.color.AdMotionTextColors : R.color.primary_text));
        return convertView;
    }
}
