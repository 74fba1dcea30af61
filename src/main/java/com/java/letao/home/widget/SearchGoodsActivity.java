/*
 * Shows a two-column grid of goods found for a keyword passed in the starting Intent, and lets the
 * user filter and re-sort that grid. Setup records the keyword in the saved search history, then
 * wires the filter and sort tabs and the pull-to-refresh layout. Each filter or sort change
 * triggers a refresh, which reloads page one through the search presenter with the current sort,
 * coupon and shop-type fields. Results come back through the GoodsView callbacks, which read the
 * shared pageIndex to decide whether to replace or append the list and which loading indicator to
 * close. A share button on each card asks the detail presenter for that good, and its answer is
 * handed to Logged.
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

/**
 * Acts as the view for both presenters it creates, so search results and good-detail results both
 * come back into this instance's callbacks.
 */
public class SearchGoodsActivity extends BaseActivity implements GoodsView,View.OnClickListener,AdapterView.OnItemClickListener,GoodDetailView{

    private String keyword;
    private TextView mIsCouponText;
    private TextView mPriceText;
    private TextView mShopTypeText;
    private TextView mSynthesizeText;
    private TextView mNewestText;
    private TextView mSalesText;
    /**
     * Cleared on the first pass through afterInitView, so the automatic first load starts only
     * once per instance.
     */
    private boolean isFirstEnter = true;
    private RecyclerView mGoodsRecyclerView;
    private SmartRefreshLayout refreshLayout;
    private BaseRecyclerAdapter mGoodAdapter;
    private String uid;
    private SuperSearchPresenter superSearchPresenter;
    private TextView sellernick;
    private TextView title;
    /**
     * Sort code sent with every load: empty until a sort tab is picked, then "0", "1", "2" or "4"
     * as set in sortSelect.
     */
    private String sort = "";
    /**
     * Filter flags sent with every load; each toggles between empty (off) and "1" (on) from its
     * tab.
     */
    private String shopType = "";
    private String isCoupon = "";
    /**
     * Page last requested: reset to 1 by a refresh, raised by a load-more and lowered again by a
     * failed load-more. The result callbacks read it to tell a first page from a later one.
     */
    private int pageIndex = 1;
    /**
     * Handed to the adapter when it is built; new pages reach the grid through the adapter's
     * refresh and loadMore.
     */
    private List<GoodsBean> goodList = new ArrayList<>();
    private ImageView title_left;
    private String historySearch = "";
    private String savedHistory;
    private GoodDetailPresenter goodDetailPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void beforeInitView() {
        // The layout must be set here, before initView looks its views up.
        setContentView(R.layout.activity_searchgoodslist);
        setContext(SearchGoodsActivity.this);
        keyword = getIntent().getStringExtra("KEYWORD");
        // Saved user id, read as a string with an empty default; it is sent with every goods and
        // detail request.
        uid = String.valueOf(SPUtils.get(SearchGoodsActivity.this, "UID",""));
        superSearchPresenter = new SuperSearchPresenterImpl(SearchGoodsActivity.this, SearchGoodsActivity.this);
        goodDetailPresenter = new GoodDetailPresenterImpl(SearchGoodsActivity.this, SearchGoodsActivity.this);
        savedHistory = String.valueOf(SPUtils.get(SearchGoodsActivity.this, "HISTORYSEARCH",""));
        // Search history is one comma-terminated string, e.g. "shoes," plus keyword "bag" becomes
        // "shoes,bag,". The keyword is looked for with its commas, so it is appended unless it is
        // an entry already, even when it sits inside a longer one.
        if(!StringUtils.hasEntry(savedHistory, keyword)){
            historySearch = savedHistory+keyword+",";
            SPUtils.put(SearchGoodsActivity.this,"HISTORYSEARCH",historySearch);
        }

    }

    @Override
    public void initView() {
        title_left = findViewById(R.id.title_left_img);
        title = findViewById(R.id.title);
        title_left.setVisibility(View.VISIBLE);
        mIsCouponText = findViewById(R.id.search_iscoupon);
        mPriceText = findViewById(R.id.search_price);
        mShopTypeText = findViewById(R.id.search_shoptype);
        mSynthesizeText = findViewById(R.id.search_synthesize);
        mNewestText = findViewById(R.id.search_newest);
        mSalesText = findViewById(R.id.search_sales);
        mGoodsRecyclerView = findViewById(R.id.recyclerview_goods);
        refreshLayout = findViewById(R.id.swipe_refresh_widget);
    }

    @Override
    public void afterInitView() {
        // Uses the keyword from beforeInitView and the views found in initView, so it depends on
        // both having run.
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
        mGoodsRecyclerView.setLayoutManager(new GridLayoutManager(this,2));
        mGoodsRecyclerView.setHasFixedSize(true);
        mGoodsRecyclerView.setNestedScrollingEnabled(false);
        ((SimpleItemAnimator) mGoodsRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Each GoodsBean in the adapter's list is bound to one card by onBindViewHolder.
        mGoodsRecyclerView.setAdapter(mGoodAdapter = new BaseRecyclerAdapter<GoodsBean>(goodList,R.layout.item_single_good,this) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, final GoodsBean model, int position) {
                // The listener is set again on every bind and captures that position's model, so a
                // recycled card shares the good it now shows.
                holder.findViewById(R.id.good_share).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View views) {
                            goodDetailPresenter.loadGoodsDetail(uid,model.getGid(), Urls.APP_TYPE);
                    }
                });
                holder.findViewById(R.id.good_single).setVisibility(View.GONE);
                holder.imagesize(SearchGoodsActivity.this,R.id.good_img,2);
                holder.image(SearchGoodsActivity.this,R.id.good_img,model.getPicUrl());
                // Labelled texts show the price after coupon, the coupon amount and the number
                // sold.
                holder.text(R.id.good_after,"券后:¥"+model.getAfterCouponMoney());
                holder.text(R.id.good_coupon,"券"+model.getCouponMoney());
                holder.text(R.id.good_salesNum,"已售"+model.getSalesNum());
                sellernick = (TextView) holder.findViewById(R.id.sellernick);
                sellernick.setVisibility(View.VISIBLE);
                sellernick.setText(model.getSellernick());
                title = (TextView) holder.findViewById(R.id.good_title);
                title.setText(model.getTitle());
                // Shop-type codes "1" to "4" each pick a badge drawable shown left of the title;
                // any other code shows none.
                if ("1".equals(model.getShoptype())){
                    title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tao,0,0,0);
                }else if ("2".equals(model.getShoptype())){
                    title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tm,0,0,0);
                }else if ("3".equals(model.getShoptype())){
                    title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.jd,0,0,0);
                }else if ("4".equals(model.getShoptype())){
                    title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mgj,0,0,0);
                }else {
                    title.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                }
                // The agency flag is read from preferences on every bind; only when it is "1" does
                // the share button show the share earnings.
                String agency = String.valueOf(SPUtils.get(SearchGoodsActivity.this,"agency",""));
                if ("1".equals(agency)){
                    holder.text(R.id.good_share,"分享赚"+model.getSharemoney());
                }
            }
        });
        //刷新
        refreshLayout.setOnRefreshListener(new mOnRefreshListener());
        //加载
        refreshLayout.setOnLoadMoreListener(new mOnLoadMoreListener());
        if(isFirstEnter) {
            isFirstEnter = false;
            // autoRefresh runs the refresh listener, so the first page loads with the default
            // empty sort and filters.
            refreshLayout.autoRefresh();
        }

    }

    @Override
    public void showGoodDetialContent(GoodDetailBean bean) {
        // The detail bean's data goes to Logged.checkLogged together with this activity; what the
        // share tap leads to is up to that call.
        Logged logged = new Logged();
        logged.checkLogged(SearchGoodsActivity.this,bean.getData());
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showGoods(List<GoodsBean> beans) {
        // Example: a refresh returning 20 goods at pageIndex 1 replaces the grid; a load-more
        // returning 20 at pageIndex 2 appends them; a load-more at page 3 returning none leaves
        // the grid as it is and only shows a no-more toast.
        if (beans.size() == 0) {
            if (pageIndex == 1) {
                // An empty first page still goes through refresh, so the previous results are
                // cleared before the not-found toast.
                mGoodAdapter.refresh(beans);
                Toast.makeText(SearchGoodsActivity.this, "没有搜索到商品,请重新搜索。", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(SearchGoodsActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (pageIndex == 1) {
                mGoodAdapter.refresh(beans);
            } else {
                mGoodAdapter.loadMore(beans);
            }
        }
    }

    @Override
    public void hideProgress() {
        // Closes whichever indicator the current request opened, judged by pageIndex; a page-one
        // finish also clears the no-more-data state so load-more works again for the new results.
        if (pageIndex == 1) {
            refreshLayout.finishRefresh(0);
            refreshLayout.setNoMoreData(false);
        } else {
            refreshLayout.finishLoadMore(0);
        }
    }

    @Override
    public void showLoadFailMsg() {
        // A failed load-more gives its page back, so the next load-more asks for it again.
        if (pageIndex > 1) {
            pageIndex--;
        }
    }

    @Override
    public void onClick(View view) {
        // Filter tabs toggle a flag and refresh here; sort tabs go through sortSelect, which
        // refreshes too. Both paths end with page one being reloaded.
        switch (view.getId()){
            case R.id.search_iscoupon:
                // The coupon flag flips between "" and "1", and the tab is coloured while it is
                // on; any other value would be left unchanged.
                if(isCoupon.equals("")){
                    mIsCouponText.setTextColor(getResources().getColor(R.color.AdMotionTextColors));
                    isCoupon = "1";
                }else if (isCoupon.equals("1")){
                    mIsCouponText.setTextColor(getResources().getColor(R.color.black));
                    isCoupon = "";
                }
                // A refresh resets pageIndex to 1, so the grid is replaced by the first page with
                // the new filter.
                refreshLayout.autoRefresh();
                break;
            case R.id.search_newest:
                sortSelect(0, 1, 0,0);
                break;
            case R.id.search_price:
                sortSelect(0, 0, 0,1);
                break;
            case R.id.search_sales:
                sortSelect(0, 0, 1,0);
                break;
            case R.id.search_shoptype:
                if (shopType.equals("")){
                    mShopTypeText.setTextColor(getResources().getColor(R.color.AdMotionTextColors));
                    shopType = "1";
                }else if (shopType.equals("1")){
                    mShopTypeText.setTextColor(getResources().getColor(R.color.black));
                    shopType = "";
                }
                refreshLayout.autoRefresh();
                break;
            case R.id.search_synthesize:
                sortSelect(1, 0, 0,0);
                break;
            case R.id.title_left_img:
                // Returns to the search screen with TYPE "1" and finishes this one.
                Intent intent = new Intent();
                intent.setClass(SearchGoodsActivity.this,SearchActivity.class);
                intent.putExtra("TYPE","1");
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    //排序切换
    public void sortSelect(int synthesize, int newest, int sales,int price) {
        //综合
        if (synthesize == 0) {
            // Each caller passes 1 for exactly one tab, which is highlighted and sets sort, and 0
            // for the rest, which turn black. Example: the price tab calls (0,0,0,1), so three
            // tabs go black, price is highlighted and sort becomes "4". If more than one 1 were
            // passed, the last one checked would set sort.
            mSynthesizeText.setTextColor(getResources().getColor(R.color.black));
        } else if (synthesize == 1) {
            mSynthesizeText.setTextColor(getResources().getColor(R.color.AdMotionTextColors));
            sort = "0";
        }
        //新品
        if (newest == 0) {
            mNewestText.setTextColor(getResources().getColor(R.color.black));
        } else if (newest == 1) {
            mNewestText.setTextColor(getResources().getColor(R.color.AdMotionTextColors));
            sort = "1";
        }
        //销量
        if (sales == 0) {
            mSalesText.setTextColor(getResources().getColor(R.color.black));
        } else if (sales == 1) {
            mSalesText.setTextColor(getResources().getColor(R.color.AdMotionTextColors));
            sort = "2";
        }
        //价格排序
        if (price == 0) {
            mPriceText.setTextColor(getResources().getColor(R.color.black));
        } else if (price == 1) {
            mPriceText.setTextColor(getResources().getColor(R.color.AdMotionTextColors));
            sort = "4";
        }
        // Reloads from page one with the new sort code.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Guards against an empty adapter list; position indexes that list directly, and the
        // chosen good's gid opens the detail screen with type "1".
        if (!mGoodAdapter.getmList().isEmpty()) {
            final GoodsBean good = (GoodsBean) mGoodAdapter.getmList().get(position);
            Intent intent = new Intent(SearchGoodsActivity.this,GoodDetailActivity.class);
            intent.putExtra("gid",good.getGid());
            intent.putExtra("type","1");
            ActivityCompat.startActivity(SearchGoodsActivity.this, intent, null);
        }
    }

    //下拉刷新
    class mOnRefreshListener implements OnRefreshListener {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // Every refresh, including one started by a tab, starts again at page one.
            pageIndex = 1;
            // Sort and filter fields are read when the refresh runs, so a tab change made just
            // before it applies to this request.
            superSearchPresenter.loadGoods(uid, sort, keyword, isCoupon, shopType, "" + pageIndex, "1");
        }

    }

    //加载更多
    class mOnLoadMoreListener implements OnLoadMoreListener {

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // Raised before the request is sent; showLoadFailMsg takes it back if the load fails.
            pageIndex += 1;
            superSearchPresenter.loadGoods(uid, sort, keyword, isCoupon, shopType, "" + pageIndex, "1");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key also returns to SearchActivity with TYPE "1" and finishes, like the title
        // arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.setClass(SearchGoodsActivity.this,SearchActivity.class);
            intent.putExtra("TYPE","1");
            startActivity(intent);
            finish();
            return true;
        }
        // Other keys keep their normal handling.
        return super.onKeyDown(keyCode, event);
    }

}
