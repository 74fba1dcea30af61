package com.java.letao.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.java.letao.R;
import com.java.letao.beans.RecommenGoodBean;
import com.java.letao.utils.ImageLoaderUtils;

import java.util.List;

/**
 * Grid cells of one ConvenientBanner page of recommended goods (3 per page): picture and title.
 */
public class ItemRecommendGoodsAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<RecommenGoodBean> mList;

    public ItemRecommendGoodsAdapter(Context context, List<RecommenGoodBean> list) {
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
        RecommenGoodBean bean = mList.get(position);
        ImageLoaderUtils.display(mContext, (ImageView) convertView.findViewById(R.id.adwindon_img), bean.getPicUrl());
        ((TextView) convertView.findViewById(R.id.adwindon_text)).setText(bean.getTitle());
        return convertView;
    }
}
