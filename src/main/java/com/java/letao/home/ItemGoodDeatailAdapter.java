package com.java.letao.home;

import android.content.Context;

import com.java.letao.beans.GoodDetailBean;

import java.util.List;

/**
 * Grid cells of one ConvenientBanner page of "猜你喜欢" goods on the detail screen: picture and title.
 */
public class ItemGoodDeatailAdapter extends ItemGridAdapter<GoodDetailBean.GuessGuess> {

    public ItemGoodDeatailAdapter(Context context, List<GoodDetailBean.GuessGuess> list) {
        super(context, list);
    }

    @Override
    protected String imageUrl(GoodDetailBean.GuessGuess bean) {
        return bean.getPicUrl();
    }

    @Override
    protected String text(GoodDetailBean.GuessGuess bean) {
        return bean.getTitle();
    }
}
