/*
 * Shows search results for the keyword passed in the intent as a two-column grid that pages
 * through a pull-to-refresh layout, with filter and sort buttons that change the query. Each
 * request goes to the search presenter with the current sort, coupon and shop-type values and the
 * page number. The presenter answers through showGoods, hideProgress and showLoadFailMsg, which
 * all read pageIndex to tell a first page from a later one. beforeInitView also adds the keyword
 * to a comma-separated search history in shared preferences. A share button on each item asks the
 * detail presenter for that good, and its answer goes to Logged.checkLogged.
 */
package com.java.letao.home.widget;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.java.letao.BaseActivity;
import com.java.letao.R;
import com.java.letao.adapter.BaseRecyclerAdapter;
import com.java.letao.adapter.SmartViewHolder;
import com.java.letao.beans.GoodDetailBean;
import com.java.letao.beans.GoodsBean;
import com.java.letao.commons.Urls;
import com.java.letao.home.presenter.GoodDetailPresenter;
import com.java.letao.home.presenter.GoodDetailPresenterImpl;
import com.java.letao.home.presenter.SuperSearchPresenter;
import com.java.letao.home.presenter.SuperSearchPresenterImpl;
import com.java.letao.home.view.GoodDetailView;
import com.java.letao.home.view.GoodsView;
import com.java.letao.utils.SPUtils;
import com.java.letao.utils.StringUtils;
import com.java.letao.utils.viewutils.DividerGridItemDecoration;
import com.java.letao.wxapi.Logged;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SearchJDGoodsActivity extends BaseActivity implements GoodsView, View.OnClickListener, AdapterView.OnItemClickListener, GoodDetailView {

    /**
     * Built in beforeInitView with this activity as its view, so the pages it loads come back
     * through the GoodsView methods below.
     */
    private SuperSearchPresenter superSearchPresenter;
    /**
     * Built the same way; its result arrives in showGoodDetialContent.
     */
    private GoodDetailPresenter goodDetailPresenter;

    private RecyclerView mGoodsRecyclerView;
    private BaseRecyclerAdapter mGoodAdapter;
    private ImageView title_left;
    /**
     * title starts as the page title, but onBindViewHolder reassigns both title and sellernick to
     * the views of whichever item was bound last.
     */
    private TextView title, mIsCouponText, mPriceText, mShopTypeText, mSynthesizeText,
            mSalesText, mNewestText, sellernick;

    private SmartRefreshLayout refreshLayout;

    /**
     * Lets afterInitView start the automatic first refresh only once.
     */
    private boolean isFirstEnter = true;

    private String keyword;

    private String uid;

    /**
     * Empty until a sort button is pressed; sortSelect sets it, and it is sent to the presenter as
     * a string.
     */
    private String sort = "";//0--综合;1--价格;2--销量
    /**
     * Toggled between "" and "1" by the shop-type button.
     */
    private String shopType = "";
    private String isCoupon = "";//1--是
    /**
     * Page numbers start at 1: a refresh resets the value to 1, a load-more raises it, and a
     * failed load-more lowers it again.
     */
    private int pageIndex = 1;
    /**
     * Backing list handed to the adapter; pages reach it through refresh and loadMore.
     */
    private List<GoodsBean> goodList = new ArrayList<>();
    private String historySearch = "";
    private String savedHistory;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void beforeInitView() {
        setContentView(R.layout.activity_searchgoodslist);
        setContext(this);
        keyword = getIntent().getStringExtra("KEYWORD");
        // Whatever is stored under "UID" is turned into a string, with an empty string if nothing
        // is stored.
        uid = String.valueOf(SPUtils.get(this, "UID", ""));
        this.superSearchPresenter = new SuperSearchPresenterImpl(this, this);
        this.goodDetailPresenter = new GoodDetailPresenterImpl(this, this);


        savedHistory = String.valueOf(SPUtils.get(this, "HISTORYSEARCH", ""));
        // The keyword is looked for with its commas, so it is added unless it is an entry
        // already, even when it sits inside a longer entry, such as "ph" within "phone".
        if (!StringUtils.hasEntry(savedHistory, keyword)) {
            // Each entry ends with a comma, so a history of "shoes," and the keyword "phone"
            // become "shoes,phone,".
            historySearch = savedHistory + keyword + ",";

            SPUtils.put(this, "HISTORYSEARCH", historySearch);
        }
    }


    @Override
    public void initView() {
        title_left = (ImageView) findViewById(R.id.title_left_img);
        title = (TextView) findViewById(R.id.title);
        title_left.setVisibility(View.VISIBLE);
        mIsCouponText = (TextView) findViewById(R.id.search_iscoupon);
        mPriceText = (TextView) findViewById(R.id.search_price);
        mShopTypeText = (TextView) findViewById(R.id.search_shoptype);
        mShopTypeText.setText("是否自营");
        mSynthesizeText = (TextView) findViewById(R.id.search_synthesize);
        mNewestText = (TextView) findViewById(R.id.search_newest);
        // This screen has no newest sort; the hidden button still gets a listener, but onClick has
        // no case for it.
        mNewestText.setVisibility(View.GONE);
        mSalesText = (TextView) findViewById(R.id.search_sales);
        mGoodsRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_goods);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.swipe_refresh_widget);
    }

    @Override
    public void afterInitView() {
        title.setText(keyword);
        title_left.setOnClickListener(this);
        mIsCouponText.setOnClickListener(this);
        mPriceText.setOnClickListener(this);
        mShopTypeText.setOnClickListener(this);
        mSynthesizeText.setOnClickListener(this);
        mNewestText.setOnClickListener(this);
        mSalesText.setOnClickListener(this);

        mGoodsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mGoodsRecyclerView.addItemDecoration(new DividerGridItemDecoration(this));
        // Two items per row.
        mGoodsRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mGoodsRecyclerView.setHasFixedSize(true);
        mGoodsRecyclerView.setNestedScrollingEnabled(false);
        ((SimpleItemAnimator) mGoodsRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mGoodsRecyclerView.setAdapter(mGoodAdapter = new BaseRecyclerAdapter<GoodsBean>(goodList, R.layout.item_single_good, this) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, GoodsBean model, int position) {
                holder.findViewById(R.id.good_share).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View views) {

                        // Loads the detail of the good in this row; the answer goes to
                        // showGoodDetialContent and not to a new screen.
                        goodDetailPresenter.loadGoodsDetail(uid, model.getGid(), Urls.APP_TYPE);
                    }
                });
                // The single-column part of the item layout stays hidden in this grid.
                holder.findViewById(R.id.good_single).setVisibility(View.GONE);
                holder.imagesize(SearchJDGoodsActivity.this, R.id.good_img, 2);
                holder.image(SearchJDGoodsActivity.this, R.id.good_img, model.getPicUrl());
                holder.text(R.id.good_after, "券后:¥" + model.getAfterCouponMoney());
                holder.text(R.id.good_coupon, "券" + model.getCouponMoney());
                holder.text(R.id.good_salesNum, "已售" + model.getSalesNum());

                sellernick = (TextView) holder.findViewById(R.id.sellernick);
                sellernick.setVisibility(View.VISIBLE);
                sellernick.setText(model.getSellernick());
                title = (TextView) holder.findViewById(R.id.good_title);
                title.setText(model.getTitle());

                // Shop type codes 1 to 4 each pick a badge drawn left of the title. Any other
                // value clears the badge.
                if ("1".equals(model.getShoptype())) {
                    title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tao, 0, 0, 0);
                } else if ("2".equals(model.getShoptype())) {
                    title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tm, 0, 0, 0);
                } else if ("3".equals(model.getShoptype())) {
                    title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.jd, 0, 0, 0);
                } else if ("4".equals(model.getShoptype())) {
                    title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mgj, 0, 0, 0);
                } else {
                    title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

                // The agency flag is read from preferences on each bind; only "1" replaces the
                // share label with the earnings text.
                String agency = String.valueOf(SPUtils.get(SearchJDGoodsActivity.this, "agency", ""));
                if ("1".equals(agency)) {
                    holder.text(R.id.good_share, "分享赚" + model.getSharemoney());
                }
            }
        });

        refreshLayout.setOnRefreshListener(new mOnRefreshListener());
        refreshLayout.setOnLoadMoreListener(new mOnLoadMoreListener());
        if (isFirstEnter) {
            // 首次进入时执行，同时修改标志
            isFirstEnter = false;
            // autoRefresh fires mOnRefreshListener, which loads page 1.
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void showGoodDetialContent(GoodDetailBean bean) {
        Logged logged = new Logged();
        // The detail data goes to Logged.checkLogged together with this activity.
        logged.checkLogged(this, bean.getData());
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void showGoods(List<GoodsBean> goods) {
        // Empty on page 1 clears the grid and asks for a new search; empty on a later page keeps
        // the current items and only says there are no more.
        if (goods.size() == 0) {
            if (pageIndex == 1) {
                mGoodAdapter.refresh(goods);
                Toast.makeText(this, "没有搜索到商品,请重新搜索。", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "没有更多了", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (pageIndex == 1) {
                // A first page replaces the list, and a later page is added to its end.
                mGoodAdapter.refresh(goods);
            } else {
                mGoodAdapter.loadMore(goods);
            }
        }
    }

    @Override
    public void hideProgress() {
        // Ends the gesture that matches the page: a refresh for page 1, a load-more otherwise,
        // both with no delay.
        if (pageIndex == 1) {
            refreshLayout.finishRefresh(0);
            // A fresh first page allows load-more again.
            refreshLayout.setNoMoreData(false);
        } else {
            refreshLayout.finishLoadMore(0);
        }

    }

    @Override
    public void showLoadFailMsg() {
        // A failed load-more gives its page back, so the next load-more asks for it again.
        if (pageIndex > 1) {
            // If loading page 3 fails, pageIndex drops back to 2, and the next load-more asks for
            // page 3 again.
            pageIndex--;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.search_iscoupon:
                // Tapping switches between "" and "1" and recolours the button; autoRefresh then
                // reloads from page 1 with the new filter.
                if (isCoupon.equals("")) {
                    mIsCouponText.setTextColor(getResources().getColor(R.color.AdMotionTextColors));
                    isCoupon = "1";
                } else if (isCoupon.equals("1")) {
                    mIsCouponText.setTextColor(getResources().getColor(R.color.black));
                    isCoupon = "";
                }
                refreshLayout.autoRefresh();
                break;
            case R.id.search_price:
                // The arguments are synthesize, newest, sales and price, so a 1 in one of them
                // picks that sort.
                sortSelect(0, 0, 0, 1);
                break;
            case R.id.search_shoptype:
                // Same toggle as the coupon filter, applied to the self-operated shop filter.
                if (shopType.equals("")) {
                    mShopTypeText.setTextColor(getResources().getColor(R.color.AdMotionTextColors));
                    shopType = "1";
                } else if (shopType.equals("1")) {
                    mShopTypeText.setTextColor(getResources().getColor(R.color.black));
                    shopType = "";
                }
                refreshLayout.autoRefresh();
                break;
            case R.id.search_synthesize:
                sortSelect(1, 0, 0, 0);
                break;

            case R.id.search_sales:
                sortSelect(0, 0, 1, 0);
                break;
            case R.id.title_left_img:
                Intent intent = new Intent();
                intent.setClass(SearchJDGoodsActivity.this, SearchActivity.class);
                // TYPE "2" is handed to SearchActivity, and this screen closes so it is not left
                // on the back stack.
                intent.putExtra("TYPE", "2");
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * For each of the synthesize, sales and price flags, 0 paints its button black and 1
     * highlights it and sets sort. For example, sortSelect(0, 0, 1, 0) blackens synthesize and
     * price, highlights sales, sets sort to "2" and reloads from page 1. If several flags were 1,
     * price would win because it is checked last.
     */
    public void sortSelect(int synthesize, int newest, int sales, int price) {
        if (synthesize == 0) {
            mSynthesizeText.setTextColor(getResources().getColor(R.color.black));
        } else if (synthesize == 1) {
            mSynthesizeText.setTextColor(getResources().getColor(R.color.AdMotionTextColors));
            sort = "0";
        }
        if (sales == 0) {
            mSalesText.setTextColor(getResources().getColor(R.color.black));
        } else if (sales == 1) {
            mSalesText.setTextColor(getResources().getColor(R.color.AdMotionTextColors));
            sort = "2";
        }
        if (price == 0) {
            mPriceText.setTextColor(getResources().getColor(R.color.black));
        } else if (price == 1) {
            mPriceText.setTextColor(getResources().getColor(R.color.AdMotionTextColors));
            sort = "1";
        }

        refreshLayout.autoRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // position indexes the adapter's current list, so a click on an empty grid is ignored.
        if (!mGoodAdapter.getmList().isEmpty()) {
            GoodsBean good = (GoodsBean) mGoodAdapter.getmList().get(position);
            Intent intent = new Intent(this, GoodDetailActivity.class);
            intent.putExtra("gid", good.getGid());
            // The good's id and type "2" go to GoodDetailActivity.
            intent.putExtra("type", "2");
            ActivityCompat.startActivity(this, intent, null);
        }
    }

    class mOnLoadMoreListener implements OnLoadMoreListener {

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // The page is raised before the call, so the request asks for the page after the last
            // one shown; showLoadFailMsg lowers it again on failure.
            pageIndex = pageIndex + 1;
            superSearchPresenter.loadGoods(uid, sort, keyword, isCoupon, shopType, pageIndex + "", "2");
        }
    }

    class mOnRefreshListener implements OnRefreshListener {

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // Resetting to 1 makes showGoods replace the list and makes hideProgress end the
            // refresh.
            pageIndex = 1;
            superSearchPresenter.loadGoods(uid, sort, keyword, isCoupon, shopType, pageIndex + "", "2");
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //拦截返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key reopens SearchActivity with TYPE "2", like the title arrow.
            Intent intent = new Intent();
            intent.setClass(SearchJDGoodsActivity.this, SearchActivity.class);
            intent.putExtra("TYPE", "2");
            startActivity(intent);
            finish();
            return true;
        }
        // Other keys keep their normal handling.
        return super.onKeyDown(keyCode, event);
    }
}
