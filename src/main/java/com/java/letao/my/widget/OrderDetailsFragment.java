/*
 * Shows one day's order details as a list of titles, with pull-to-refresh and pull-up paging.
 * getInstance turns the tab title into a day value. onCreateView creates the presenter and list,
 * then starts an automatic refresh the first time. Each listener sends the presenter the stored
 * UID, an order number, the page index, a page size of "20" and the day. The presenter replies
 * through showOrderDetails and hideProgress. pageIndex is shared by the listeners and these
 * callbacks. It decides whether results replace or extend the list, and which indicator gets
 * closed.
 */
package com.java.letao.my.widget;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.java.letao.R;
import com.java.letao.adapter.BaseRecyclerAdapter;
import com.java.letao.adapter.SmartViewHolder;
import com.java.letao.beans.OrderDetailBean;
import com.java.letao.my.presenter.OrderDetailsPresentr;
import com.java.letao.my.presenter.OrderDetailsPresentrImpl;
import com.java.letao.my.view.OrderDetailsView;
import com.java.letao.utils.SPUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailsFragment extends Fragment implements OrderDetailsView, AdapterView.OnItemClickListener {
    private RecyclerView mOrderRecyclerView;
    private BaseRecyclerAdapter mOrderAdapter;
    private List<OrderDetailBean> mListOrder = new ArrayList<OrderDetailBean>();
    private SmartRefreshLayout refreshLayout;
    private View view;
    private OrderDetailsPresentr mOrderPresenter;
    /**
     * Kept per instance, so only the first onCreateView of this fragment triggers the automatic
     * refresh.
     */
    private boolean isFirstEnter = true;//是否第一次进入的标志
    /**
     * Zero means the last request was a refresh. Any higher value means it was a load-more.
     */
    private int pageIndex = 0;//设置当前分页的索引,从0开始
    /**
     * Set only by getInstance. It stays null when the title matches neither known string.
     */
    private String data;
    /**
     * Always sent as an empty string by the code shown here.
     */
    private String orderNo = "";

    public static OrderDetailsFragment getInstance(String title){
        OrderDetailsFragment sf = new OrderDetailsFragment();
        // The title must be non-null, or equals throws. "今日订单" gives "today" and "昨日订单" gives
        // "yesterday".
        if(title.equals("今日订单")){
            sf.data = "today";
        }else if(title.equals("昨日订单")){
            sf.data = "yesterday";
        }
        return sf;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent. The fragment manager attaches the returned view.
        view = inflater.inflate(R.layout.fragment_order_details, null);
        mOrderPresenter = new OrderDetailsPresentrImpl(this);
        intoView();
        return view;
    }

    private void intoView() {
        mOrderRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_order_details);
        mOrderRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mOrderRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is built over mListOrder and binds only each item's title. This fragment
        // handles item clicks.
        mOrderRecyclerView.setAdapter(mOrderAdapter = new BaseRecyclerAdapter<OrderDetailBean>(mListOrder, R.layout.itme_order_details, this) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, OrderDetailBean model, int position) {
                holder.text(R.id.order_details_title, model.getTitle());
            }
        });
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
        refreshLayout.setOnRefreshListener(new mOnRefreshListener());
        refreshLayout.setOnLoadMoreListener(new mOnLoadMoreListener());
        if (isFirstEnter) {
            isFirstEnter = false;
            // Calls the refresh listener below, so the first page loads without the user pulling.
            refreshLayout.autoRefresh();
        }
    }

    //下拉刷新
    class mOnRefreshListener implements OnRefreshListener{
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // Reset before the request so the reply replaces the list instead of being appended.
            pageIndex = 0;
            mOrderPresenter.loadOrderDetails(SPUtils.get(getContext(),"UID","").toString(),orderNo, pageIndex + "","20",data);
        }
    }
    //上拉加载更多
    class mOnLoadMoreListener implements OnLoadMoreListener {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // Incremented before the request. After a refresh of page 0, the first load-more asks
            // for "1" and the next one asks for "2".
            pageIndex++;
            mOrderPresenter.loadOrderDetails(SPUtils.get(getContext(),"UID","").toString(),orderNo, pageIndex + "","20",data);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }


    @Override
    public void showProgress() {

    }

    @Override
    public void showOrderDetails(List<OrderDetailBean> bean) {
        // Checks pageIndex when the reply arrives, so a refresh started in the meantime decides
        // how the list is updated.
        if (this.pageIndex == 0) {
            mOrderAdapter.refresh(bean);
        } else {
            mOrderAdapter.loadMore(bean);
        }
    }

    @Override
    public void hideProgress() {
        if (this.pageIndex == 0) {
            // Closes the refresh indicator with no delay. Clearing the no-more-data flag lets
            // paging start again from page 0.
            refreshLayout.finishRefresh(0);
            refreshLayout.setNoMoreData(false);

        } else {
            refreshLayout.finishLoadMore(0);
        }
    }
}
