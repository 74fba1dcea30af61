/*
 * Lists goods handed in by intent as a two-column grid under an optional title. beforeInitView
 * takes the title and the list from the intent, initView binds the views, and afterInitView builds
 * the grid adapter. Tapping an item opens GoodDetailActivity for that good's gid.
 */
package com.java.letao.friends.widget;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.java.letao.BaseActivity;
import com.java.letao.R;
import com.java.letao.adapter.BaseRecyclerAdapter;
import com.java.letao.adapter.SmartViewHolder;
import com.java.letao.beans.GoodsBean;
import com.java.letao.home.widget.GoodDetailActivity;
import com.java.letao.utils.viewutils.DividerGridItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class BoutiqueDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private TextView title;
    private ImageView title_left;
    private RecyclerView mGoodsRecyclerView;
    private BaseRecyclerAdapter mGoodAdapter;
    private String titleStr;
    /**
     * The empty list is replaced in beforeInitView by the list from the intent.
     */
    private List<GoodsBean> goodList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void beforeInitView() {
        setContentView(R.layout.activity_goodslist);
        setContext(this);
        // The title is optional and is applied only when it is non-null and non-empty.
        titleStr = getIntent().getStringExtra("title");
        // The cast requires the sender to put an ArrayList of GoodsBean under "BoutiqueGoods",
        // which BoutiqueFragment does.
        goodList = (ArrayList<GoodsBean>) getIntent().getSerializableExtra("BoutiqueGoods");
    }

    @Override
    public void initView() {
        title_left = (ImageView) findViewById(R.id.title_left_img);
        title_left.setVisibility(View.VISIBLE);
        title = (TextView) findViewById(R.id.title);
        mGoodsRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_goods);

    }

    @Override
    public void afterInitView() {
        title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        if(titleStr != null && !titleStr.equals("")){
            title.setText(titleStr);
        }

        mGoodsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mGoodsRecyclerView.addItemDecoration(new DividerGridItemDecoration(this));
        mGoodsRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mGoodsRecyclerView.setHasFixedSize(true);
        mGoodsRecyclerView.setNestedScrollingEnabled(false);
        // The adapter receives this activity as its item click listener, so taps reach
        // onItemClick. Each cell hides the good_single view and shows the coupon, price after
        // coupon, sales and title.
        mGoodsRecyclerView.setAdapter(mGoodAdapter = new BaseRecyclerAdapter<GoodsBean>(goodList, R.layout.item_single_good, this) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, GoodsBean model, int position) {
                holder.findViewById(R.id.good_single).setVisibility(View.GONE);
                holder.imagesize(getApplicationContext(), R.id.good_img, 2);
                holder.image(getApplicationContext(), R.id.good_img, model.getPicUrl());
                holder.text(R.id.good_after, "券后:¥" + model.getAfterCouponMoney());

                holder.text(R.id.good_coupon, "券" + model.getCouponMoney());
                holder.text(R.id.good_salesNum, "已售" + model.getSalesNum());
                holder.text(R.id.good_title, model.getTitle());
            }
        });
        // Refreshes the adapter with the same list it was built with.
        mGoodAdapter.refresh(goodList);

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The empty check prevents a lookup on an empty list, and the tapped position indexes the
        // adapter's current list.
        if (!mGoodAdapter.getmList().isEmpty()) {
            GoodsBean good = (GoodsBean) mGoodAdapter.getmList().get(i);
            Intent intent = new Intent(BoutiqueDetailsActivity.this, GoodDetailActivity.class);
            intent.putExtra("gid", good.getGid());
            intent.putExtra("type", "1");
            ActivityCompat.startActivity(this, intent, null);
        }
    }
}
