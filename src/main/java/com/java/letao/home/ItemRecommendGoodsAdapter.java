package com.java.letao.home;

import android.content.Context;

import com.java.letao.beans.RecommenGoodBean;

import java.util.List;

/**
 * Grid cells of one ConvenientBanner page of recommended goods (3 per page): picture and title.
 */
public class ItemRecommendGoodsAdapter extends ItemGridAdapter<RecommenGoodBean> {

    public ItemRecommendGoodsAdapter(Context context, List<RecommenGoodBean> list) {
        super(context, list);
    }

    @Override
    protected String imageUrl(RecommenGoodBean bean) {
        return bean.getPicUrl();
    }

    @Override
    protected String text(RecommenGoodBean bean) {
        return bean.getTitle();
    }
}
