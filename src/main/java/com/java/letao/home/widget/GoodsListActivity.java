/*
 * Shows a two-column grid of goods for the ad entry passed in the intent under "adMotion", and
 * fills it through the ad-motion presenter on pull-to-refresh and load-more. beforeInitView must
 * run before afterInitView, because afterInitView and both listeners read windowBean and the
 * presenters it sets up. The field pageIndex is shared state: the listeners set it before each
 * request, and showAdMotion, hideProgress and showLoadFailMsg read it to decide whether a result
 * replaces or extends the list. Each item's share button asks the detail presenter for that item's
 * detail, which then goes to a login check.
 */
package com.java.letao.home.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.java.letao.beans.AdWindowBean;
import com.java.letao.beans.GoodDetailBean;
import com.java.letao.beans.GoodsBean;
import com.java.letao.home.presenter.AdMotionPresenter;
import com.java.letao.home.presenter.AdMotionPresenterImpl;
import com.java.letao.home.presenter.GoodDetailPresenter;
import com.java.letao.home.presenter.GoodDetailPresenterImpl;
import com.java.letao.home.view.AdMotionView;
import com.java.letao.home.view.GoodDetailView;
import com.java.letao.utils.SPUtils;
import com.java.letao.utils.viewutils.DividerGridItemDecoration;
import com.java.letao.wxapi.Logged;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class GoodsListActivity extends BaseActivity implements AdMotionView, AdapterView.OnItemClickListener,GoodDetailView {
    private BaseRecyclerAdapter mGoodAdapter;
    private ImageView title_left;
    private TextView title;
    private RecyclerView mGoodsRecyclerView;
    private String uid;
    private AdWindowBean windowBean;
    private SmartRefreshLayout refreshLayout;
    private AdMotionPresenter presenter;
    /**
     * Guards the automatic first refresh so it fires only on the first pass through afterInitView.
     */
    private boolean isFirstEnter = true;
    private List<GoodsBean> goodList = new ArrayList<>();
    /**
     * Zero means the first page; any higher value means the last request was a load-more.
     */
    private int pageIndex = 0;
    private GoodDetailPresenter mGoodDetailPresenter;
    /**
     * Bound to this activity when it is built, so the adapter's bind code can read preferences
     * through it.
     */
    private Context context = this;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void beforeInitView() {
        setContentView(R.layout.activity_goodslist);
        setContext(this);
        // Reads the stored "UID", with "1" passed as the default.
        uid=SPUtils.get(this,"UID","1").toString();
        // Precondition: the intent must carry this extra, since the title and every load request
        // dereference windowBean.
        windowBean=(AdWindowBean)getIntent().getSerializableExtra("adMotion");
        // Both presenters get this activity as context and as the view that receives their
        // callbacks.
        presenter=new AdMotionPresenterImpl(this,this);
        mGoodDetailPresenter=new GoodDetailPresenterImpl(this,this);
    }

    @Override
    public void initView() {
        title_left=(ImageView)findViewById(R.id.title_left_img);
        title = (TextView) findViewById(R.id.title);
        mGoodsRecyclerView=(RecyclerView)findViewById(R.id.recyclerview_goods);
        refreshLayout=(SmartRefreshLayout)findViewById(R.id.swipe_refresh_widget);
    }

    @Override
    public void afterInitView() {
        title_left.setVisibility(View.VISIBLE);
        title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setText(windowBean.getName());

        //recyclerview
        mGoodsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mGoodsRecyclerView.addItemDecoration(new DividerGridItemDecoration(this));
        // Two spans give the two-column grid that each item is laid out for.
        mGoodsRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mGoodsRecyclerView.setHasFixedSize(true);
        mGoodsRecyclerView.setNestedScrollingEnabled(false);
        mGoodsRecyclerView.setAdapter(mGoodAdapter = new BaseRecyclerAdapter<GoodsBean>(goodList,R.layout.item_single_good,this){
            @Override
            protected void onBindViewHolder(SmartViewHolder holder,final GoodsBean model, int position) {
                holder.findViewById(R.id.good_single).setVisibility(View.GONE);
                holder.imagesize(GoodsListActivity.this, R.id.good_img, 2);
                holder.image(GoodsListActivity.this, R.id.good_img, model.getPicUrl());
                holder.text(R.id.good_after, "券后:¥" + model.getAfterCouponMoney());
                holder.text(R.id.good_coupon, "券" + model.getCouponMoney());
                holder.text(R.id.good_salesNum, "已售" + model.getSalesNum());
                // The click reads the row's gid and the ad type; the result comes back through
                // showGoodDetialContent.
                holder.findViewById(R.id.good_share).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mGoodDetailPresenter.loadGoodsDetail(uid,model.getGid(),windowBean.getType());
                    }
                });
                TextView title = (TextView) holder.findViewById(R.id.good_title);
                title.setText(model.getTitle());
                // Shop types "1" to "4" each pick a badge; any other value clears it.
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
                // The agency flag is read on every bind; only the value "1" puts the share money
                // on the share button.
                String agency=(String) SPUtils.get(context,"agency","");
                if("1".equals(agency))
                    holder.text(R.id.good_share,"分享赚"+model.getSharemoney());
            }
        });
       refreshLayout.setOnRefreshListener(new mOnRefreshListener());
       refreshLayout.setOnLoadMoreListener(new mOnLoadMoreListener());
        // autoRefresh calls mOnRefreshListener, so the first page loads without the user pulling.
        if (isFirstEnter) {
            isFirstEnter = false;
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void showGoodDetialContent(GoodDetailBean data) {
        // Passes the detail's inner data to Logged, which decides from the login state what
        // happens next.
        Logged logged = new Logged();
        logged.checkLogged(this, data.getData());
    }

    /**
     * Each pull-to-refresh starts again at page zero.
     */
    class mOnRefreshListener implements OnRefreshListener {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // Reset before the request so that showAdMotion and hideProgress take the first-page
            // branch when the reply arrives.
            pageIndex=0;
            // The page number goes as a string: page 0 is sent as "0", next to the fixed "0" and
            // "20" arguments.
            presenter.loadAdMotion(uid, windowBean.getType(), windowBean.getActionAddress(), "0", "20", "" + pageIndex);
        }
    }
    class mOnLoadMoreListener implements OnLoadMoreListener {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // Incremented before the request, so after a refresh the first load-more asks for "1",
            // the next for "2".
            pageIndex++;
            presenter.loadAdMotion(uid, windowBean.getType(), windowBean.getActionAddress(), "0", "20", "" + pageIndex);
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showAdMotion(List<GoodsBean> data) {
        // Page zero replaces the adapter's list; any later page is appended to it.
        if(pageIndex==0){
            mGoodAdapter.refresh(data);
        }
        else{
            mGoodAdapter.loadMore(data);
        }
    }

    @Override
    public void hideProgress() {
        if(pageIndex==0){
            // Ends the refresh at once and clears the no-more-data flag so load-more works again
            // after a reload.
            refreshLayout.finishRefresh(0);
            refreshLayout.setNoMoreData(false);
        }else {
            // For pages past zero, only the load-more spinner is stopped.
            refreshLayout.finishLoadMore(0);
        }
    }

    @Override
    public void showLoadFailMsg() {
        // A failed load-more gives its page back, so the next load-more asks for it again.
        if (pageIndex > 0) {
            pageIndex--;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Skips clicks while the list is empty; otherwise position indexes the adapter's own list,
        // not goodList.
        if(!mGoodAdapter.getmList().isEmpty()){
            GoodsBean good=(GoodsBean)mGoodAdapter.getmList().get(position);
            Intent intent=new Intent(this,GoodDetailActivity.class);
            intent.putExtra("gid",good.getGid());
            // The detail screen always gets type "1" here, whatever type windowBean carries.
            intent.putExtra("type","1");
            ActivityCompat.startActivity(this,intent,null);
        }
    }
}
