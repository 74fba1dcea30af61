/*
 * Shows a summary header and a paged list of member rows for one period and platform type, both
 * loaded through a presenter. A refresh resets pageIndex and requests both the counts and the
 * first page of 20 rows. A load-more increments pageIndex and requests only the list.
 * showMoreOrder and hideProgress read pageIndex to replace or append rows and to finish the right
 * gesture. Tapping the header or a row opens OrderDetailsActivity. It carries a "MoreOrder" bean
 * stamped with this fragment's subscript and type.
 */
package com.java.letao.user.widget;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.java.letao.R;
import com.java.letao.adapter.BaseRecyclerAdapter;
import com.java.letao.adapter.SmartViewHolder;
import com.java.letao.beans.OrderBean;
import com.java.letao.user.presenter.OrderPresenter;
import com.java.letao.user.presenter.OrderPresenterImpl;
import com.java.letao.user.view.OrderView;
import com.java.letao.utils.SPUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：订单
 */
public class OrderFragment extends Fragment implements OrderView, AdapterView.OnItemClickListener {


    private TextView mOrderCount;//订单总数
    private TextView mOrderCommissionCount;//拿佣总数
    private TextView mOrderSubordinate;//直属会员
    private TextView mOrderSubordinateCount;//直属订单数
    private TextView mOrderSubordinateCommissionCount;//直属佣金数
    private View view;
    /**
     * Set in getInstance and then read back from the arguments, so it survives recreation.
     */
    private String mType;//淘宝、京东、拼多多
    private BaseRecyclerAdapter mOrderAdapter;
    private String data;
    private OrderPresenter mOrderPresenter;
    private String uid;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView mOrderRecyclerView;
    private List<OrderBean.MoreOrderBean> mListOrder = new ArrayList<>();
    private boolean isFirstEnter = true;

    private int pageIndex = 0;

    /**
     * Period index copied onto every bean passed to the details screen.
     */
    private int subscript = 0;
    private LinearLayout layout_order_count;

    /**
     * Maps the tab title to a period key and a subscript from 0 to 3. The subscript is passed on
     * to the details screen. Any other title leaves data null and subscript 0. Type, period and
     * subscript are kept in the arguments, so a fragment the system recreates reads them back in
     * initView.
     */
    public static OrderFragment getInstance(String title, String type) {
        OrderFragment sf = new OrderFragment();

        sf.mType = type;

        if (title.equals("今日")) {
            sf.data = "today";
            sf.subscript = 0;
        } else if (title.equals("昨日")) {
            sf.data = "yesterday";
            sf.subscript = 1;
        } else if (title.equals("本月")) {
            sf.data = "month";
            sf.subscript = 2;
        } else if (title.equals("上月")) {
            sf.data = "upmonth";
            sf.subscript = 3;
        }
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("data", sf.data);
        bundle.putInt("subscript", sf.subscript);
        sf.setArguments(bundle);
        return sf;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Same caching as OrderDetailsFragment: inflate once, then detach from any old parent
        // before returning.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_order, null);
            initView();
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView() {
        mOrderPresenter = new OrderPresenterImpl(this, getContext());
        mType = getArguments().getString("type");
        data = getArguments().getString("data");
        subscript = getArguments().getInt("subscript");

        layout_order_count = (LinearLayout) view.findViewById(R.id.layout_order_count);


        // Falls back to "1" when no UID has been stored, while the header click below falls back
        // to "".
        uid = SPUtils.get(getContext(), "UID", "1").toString();

        mOrderCount = (TextView) view.findViewById(R.id.order_count);
        mOrderCommissionCount = (TextView) view.findViewById(R.id.order_commission_count);
        mOrderSubordinate = (TextView) view.findViewById(R.id.order_subordinate);
        mOrderSubordinateCommissionCount = (TextView) view.findViewById(R.id.order_subordinate_commission_count);
        mOrderSubordinateCount = (TextView) view.findViewById(R.id.order_subordinate_order_count);

        mOrderRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_order);
        mOrderRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mOrderRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Rows are bound from mListOrder through the adapter; onItemClick reads them back by
        // position with getmList.
        mOrderRecyclerView.setAdapter(mOrderAdapter = new BaseRecyclerAdapter<OrderBean.MoreOrderBean>(mListOrder, R.layout.order_more_itme, this) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, OrderBean.MoreOrderBean model, int position) {
                holder.text(R.id.oder_more_name, model.getName());
                holder.text(R.id.order_orderCount, model.getOrderCount());
                holder.text(R.id.order_commission, model.getCommission());
                holder.text(R.id.order_myComission, model.getMycommission());
                holder.image(OrderFragment.this.getContext(), R.id.order_img, model.getUserPicture());
            }
        });

        //刷新加载
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
        refreshLayout.setOnRefreshListener(new mOnRefreshListener());
        refreshLayout.setOnLoadMoreListener(new mOnLoadMoreListener());
        if (isFirstEnter) {//第一次自动刷新
            isFirstEnter = false;
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void showMoreOrder(List<OrderBean.MoreOrderBean> bean) {
        // pageIndex 0 means the response answers a refresh and replaces the rows; otherwise it
        // answers a load-more and is appended.
        if (pageIndex == 0) {
            mOrderAdapter.refresh(bean);
        } else {
            mOrderAdapter.loadMore(bean);
        }
    }

    @Override
    public void showMoreOrderCount(final OrderBean.MoreOrderCountBean bean) {
        // Until the first count response arrives, the header has no click listener, so it cannot
        // open the details screen. Each later response replaces the listener with a new one.
        mOrderCount.setText("(" + bean.getOrder_count() + ")");
        layout_order_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //查看自己的订单详情
                OrderBean.MoreOrderBean bean1 = new OrderBean.MoreOrderBean();
                // Reads the UID again with a default of ""; the details screen treats "" as "use
                // the stored UID".
                bean1.setUid(SPUtils.get(getActivity(), "UID", "").toString());
                // Period and platform travel with the bean. OrderDetailsActivity hands getType() to
                // its pages, which send it with each request.
                bean1.setSubscript(subscript);
                bean1.setType(mType);

                Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                intent.putExtra("MoreOrder", bean1);
                ActivityCompat.startActivity(getActivity(), intent, null);
            }
        });
        mOrderCommissionCount.setText("(" + bean.getCommission_count() + ")");
        mOrderSubordinate.setText("合伙人总数(" + bean.getCopartner() + "人)  买家数(" + bean.getDirect_user() + "人)");
        mOrderSubordinateCommissionCount.setText("(" + bean.getSubordinate_commission_count() + ")");
        mOrderSubordinateCount.setText("(" + bean.getSubordinate_order_count() + ")");
    }

    @Override
    public void hideProgress() {

        // Finishes the refresh or the load-more with no delay, matching whichever listener set
        // pageIndex.
        if (pageIndex == 0) {
            refreshLayout.finishRefresh(0);
            refreshLayout.setNoMoreData(false);
        } else {
            refreshLayout.finishLoadMore(0);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Stamps the tapped list item itself with subscript and type before sending it, so the
        // bean held by the adapter is changed too.
        OrderBean.MoreOrderBean mMoreOrder = (OrderBean.MoreOrderBean) mOrderAdapter.getmList().get(position);
        mMoreOrder.setSubscript(subscript);
        mMoreOrder.setType(mType);

        Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
        intent.putExtra("MoreOrder", mMoreOrder);
        ActivityCompat.startActivity(getActivity(), intent, null);
    }

    class mOnRefreshListener implements OnRefreshListener {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            //刷新开始后取数据
            pageIndex = 0;//清空页码
            // A refresh issues two independent requests; the header and the list can return in
            // either order.
            mOrderPresenter.loadMoreOrderCount(uid, data, mType);
            // Unlike the details presenter, this call takes the page size "20" before the page
            // number, and passes "" in the fifth argument.
            mOrderPresenter.loadMoreOrder(uid, data, "20", "" + pageIndex, "", mType);
        }
    }

    class mOnLoadMoreListener implements OnLoadMoreListener {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            //加载开始后取数据
            pageIndex++;
            mOrderPresenter.loadMoreOrder(uid, data, "20", "" + pageIndex, "", mType);
        }
    }
}
