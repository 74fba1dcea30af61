/*
 * Grid adapter for ad windows: it reuses the base cell and then colours the name.
 */
package com.java.letao.home;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.java.letao.R;
import com.java.letao.beans.AdWindowBean;

import java.util.List;

/**
 * Grid cells of one ConvenientBanner page of ad windows: picture and name, the name highlighted
 * for the bean whose indexPosition is 1.
 */
public class ItemWindowGoodsAdapter extends ItemGridAdapter<AdWindowBean> {

    public ItemWindowGoodsAdapter(Context context, List<AdWindowBean> list) {
        super(context, list);
    }

    @Override
    protected String imageUrl(AdWindowBean bean) {
        // Uses the image URL only; the action fields play no part in the cell.
        return bean.getImageUrl();
    }

    @Override
    protected String text(AdWindowBean bean) {
        return bean.getName();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both branches set a colour on every call, because a recycled cell may still carry the
        // highlight from another bean.
        View view = super.getView(position, convertView, parent);
        ((TextView) view.findViewById(R.id.adwindon_text)).setTextColor(ContextCompat.getColor(mContext,
                mList.get(position).getIndexPosition() == 1 ? R.color.AdMotionTextColors : R.color.primary_text));
        return view;
    }
}
