/*
 * Shows order totals and a paged list of order rows for one period, and opens the detail screen
 * when a row is tapped. getInstance maps one of four tab titles to a period value. onCreateView
 * creates the presenter, binds the header labels and list, and refreshes once on first entry. A
 * refresh asks the presenter for both the totals and page 0 of the rows. A load-more asks only for
 * the next page of rows. The presenter answers through showMoreOrderCount, showMoreOrder and
 * hideProgress. The shared pageIndex decides whether rows replace or extend the list and which
 * indicator is closed.
 */
package com.java.letao.my.widget;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.java.letao.R;
import com.java.letao.adapter.BaseRecyclerAdapter;
import com.java.letao.adapter.SmartViewHolder;
import com.java.letao.beans.OrderBean;
import com.java.letao.my.presenter.OrderPresenter;
import com.java.letao.my.presenter.OrderPresenterImpl;
import com.java.letao.my.view.OrderView;
import com.java.letao.utils.SPUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends Fragment implements OrderView, AdapterView.OnItemClickListener {
    private RecyclerView mOrderRecyclerView;
    private BaseRecyclerAdapter mOrderAdapter;
    private List<OrderBean.MoreOrderBean> mListOrder = new ArrayList<OrderBean.MoreOrderBean>();
    private SmartRefreshLayout refreshLayout;
    private View view;
    private OrderPresenter mOrderPresenter;
    /**
     * Per instance, so the automatic refresh runs only on this fragment's first onCreateView.
     */
    private boolean isFirstEnter = true;//是否第一次进入的标志
    /**
     * Zero means the last request was a refresh. Any higher value means a load-more.
     */
    private int pageIndex = 0;//设置当前分页的索引,从0开始
    /**
     * Left null when the title is none of the four handled strings.
     */
    private String data;
    private TextView mOrderCopartner;
    private TextView mOrderCount;
    private TextView mOrderCommissionCount;
    private TextView mOrderSubordinate;
    private TextView mOrderSubordinateCommissionCount;
    private TextView mOrdeSubordinateCount;

    /**
     * The title must be non-null. "今日" gives "today", "昨日" "yesterday", "本月" "month" and "上月"
     * "upmonth".
     */
    public static OrderFragment getInstance(String title){
        OrderFragment sf = new OrderFragment();
        if(title.equals("今日")){
            sf.data = "today";
        }else if(title.equals("昨日")){
            sf.data = "yesterday";
        }else if(title.equals("本月")){
            sf.data = "month";
        }else if(title.equals("上月")){
            sf.data = "upmonth";
        }
        return sf;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order, null);
        mOrderPresenter = new OrderPresenterImpl(this);
        intoView();
        return view;
    }

    private void intoView() {
        mOrderCopartner = (TextView) view.findViewById(R.id.order_copartner);
        mOrderCount = (TextView) view.findViewById(R.id.order_count);
        mOrderCommissionCount = (TextView) view.findViewById(R.id.order_commission_count);
        mOrderSubordinate = (TextView) view.findViewById(R.id.order_subordinate);
        mOrderSubordinateCommissionCount = (TextView) view.findViewById(R.id.order_subordinate_commission_count);
        mOrdeSubordinateCount = (TextView) view.findViewById(R.id.order_subordinate_order_count);
        mOrderRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_order);
        mOrderRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mOrderRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Each row binds four fields of the order bean. Row clicks are handled by onItemClick in
        // this fragment.
        mOrderRecyclerView.setAdapter(mOrderAdapter = new BaseRecyclerAdapter<OrderBean.MoreOrderBean>(mListOrder, R.layout.order_more_itme, this) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, OrderBean.MoreOrderBean model, int position) {
                holder.text(R.id.oder_more_name, model.getName());
                holder.text(R.id.order_orderCount, model.getOrderCount());
                holder.text(R.id.order_commission, model.getCommission());
                holder.text(R.id.order_myComission, model.getMycommission());
            }
        });
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
        refreshLayout.setOnRefreshListener(new mOnRefreshListener());
        refreshLayout.setOnLoadMoreListener(new mOnLoadMoreListener());
        if (isFirstEnter) {
            isFirstEnter = false;
            refreshLayout.autoRefresh();
        }
    }

    //下拉刷新
    class mOnRefreshListener implements OnRefreshListener{
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            pageIndex = 0;
            // Only a refresh requests the totals, so the header is not updated while paging.
            mOrderPresenter.loadMoreOrderCount(SPUtils.get(getContext(),"UID","").toString(),data);
            // Only pageIndex varies between requests. The UID, data, "20" and "" are the same for
            // refresh and load-more.
            mOrderPresenter.loadMoreOrder(SPUtils.get(getContext(),"UID","").toString(),data,"20", pageIndex + "","");
        }
    }
    //上拉加载更多
    class mOnLoadMoreListener implements OnLoadMoreListener {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // Incremented before the request. After refresh page 0, the first load-more asks for
            // page "1".
            pageIndex++;
            mOrderPresenter.loadMoreOrder(SPUtils.get(getContext(),"UID","").toString(),data,"20", pageIndex + "","");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position indexes the adapter's own list, which holds the rows loaded so far. The raw
        // adapter type is why a cast is needed.
        OrderBean.MoreOrderBean mMoreOrder = (OrderBean.MoreOrderBean) mOrderAdapter.getmList().get(position);
        Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
        // The tapped row's bean goes under the key "MoreOrde", and the detail screen opens without
        // a transition bundle.
        intent.putExtra("MoreOrde", mMoreOrder);
        ActivityCompat.startActivity(getActivity(), intent, null);
    }


    @Override
    public void showProgress() {

    }

    @Override
    public void showMoreOrder(List<OrderBean.MoreOrderBean> bean) {
        // Read when the reply arrives. Page 0 replaces the rows and any later page appends them.
        if (this.pageIndex == 0) {
            mOrderAdapter.refresh(bean);
        } else {
            mOrderAdapter.loadMore(bean);
        }
    }

    @Override
    public void showMoreOrderCount(OrderBean.MoreOrderCountBean bean) {
        // getCopartner feeds both this label and the subordinate label below. For example, a value
        // of 5 shows "下级用户数(5人)" here.
        mOrderCopartner.setText("下级用户数("+bean.getCopartner()+"人)");
        mOrderCount.setText("("+bean.getOrder_count()+")");
        mOrderCommissionCount.setText("("+bean.getCommission_count()+")");
        mOrderSubordinate.setText("合伙人总数("+bean.getCopartner()+"人)  买家数("+bean.getDirect_user()+"人)");
        mOrderSubordinateCommissionCount.setText("("+bean.getSubordinate_commission_count()+")");
        mOrdeSubordinateCount.setText("("+bean.getSubordinate_order_count()+")");
    }
    @Override
    public void hideProgress() {
        if (this.pageIndex == 0) {
            // Closes the refresh indicator at once. Clearing no-more-data allows paging to resume
            // after a refresh.
            refreshLayout.finishRefresh(0);
            refreshLayout.setNoMoreData(false);

        } else {
            refreshLayout.finishLoadMore(0);
        }
    }

}
