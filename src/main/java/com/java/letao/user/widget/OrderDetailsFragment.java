/*
 * Shows one account's order rows for one period and platform type as a list that refreshes and
 * pages through a presenter. The period and type come from the fragment arguments. The account
 * comes from the "MoreOrder" bean in the host activity's intent, or else the stored user UID. A
 * pull-to-refresh resets pageIndex to 0 and a load-more increments it before each request. The
 * presenter then calls showOrderDetails and hideProgress, which read the same pageIndex to replace
 * or append rows and to finish the matching gesture. A String posted on EventBus becomes an
 * order-number filter and starts a fresh refresh.
 */
package com.java.letao.user.widget;

import android.graphics.drawable.GradientDrawable;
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
import android.widget.TextView;

import com.java.letao.R;
import com.java.letao.adapter.BaseRecyclerAdapter;
import com.java.letao.adapter.SmartViewHolder;
import com.java.letao.beans.OrderBean;
import com.java.letao.beans.OrderDetailBean;
import com.java.letao.user.presenter.OrderDetailsPresentr;
import com.java.letao.user.presenter.OrderDetailsPresentrImpl;
import com.java.letao.user.view.OrderDetailsView;
import com.java.letao.utils.DateUtil;
import com.java.letao.utils.SPUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文件描述：订单详情
 */
public class OrderDetailsFragment extends Fragment implements OrderDetailsView, AdapterView.OnItemClickListener {


    /**
     * Cached after the first inflate, so later onCreateView calls return the same tree and
     * initView runs once per instance.
     */
    private View view;
    private BaseRecyclerAdapter mOrderAdapter;//订单详情

    /**
     * Overwritten from the arguments in initView, so this default only matters before then.
     */
    private String data = "today";
    private OrderDetailsPresentr mOrderPresenter;
    private String uid;//用户UID
    /**
     * Account whose orders are fetched; it is sent next to uid in every request.
     */
    private String mOrderUid;//订单详情UID
    private SmartRefreshLayout refreshLayout;
    private RecyclerView mOrderRecyclerView;
    private List<OrderDetailBean> mListOrder = new ArrayList<>();
    private OrderBean.MoreOrderBean moreOrderBean;
    private String type;

    private boolean isFirstEnter = true;

    /**
     * Zero-based page number shared by the two listeners and the presenter callbacks; 0 means
     * "replace", anything higher means "append".
     */
    private int pageIndex = 0;

    /**
     * Maps the tab title to the period key sent with every request, and any other title keeps the
     * field default "today". Period and type are kept in the arguments, so a fragment the system
     * recreates reads them back in initView.
     */
    public static OrderDetailsFragment getInstance(String title, String type) {
        OrderDetailsFragment sf = new OrderDetailsFragment();
        if (title.equals("今日订单")) {
            sf.data = "today";
        } else if (title.equals("昨日订单")) {
            sf.data = "yesterday";
        } else if (title.equals("本月订单")) {
            sf.data = "month";
        } else if (title.equals("上月订单")) {
            sf.data = "upmonth";
        }
        Bundle bundle = new Bundle();
        bundle.putString("data", sf.data);
        bundle.putString("type", type);
        sf.setArguments(bundle);
        return sf;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; attachment is left to the framework through the returned
        // view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_order_details, null);
            initView();
        }
        // The cached view can still be attached to the container of an earlier view cycle, and it
        // has to be detached before it is returned again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView() {
        // Registered once here and unregistered in onDestroy, so events keep arriving while the
        // view is detached.
        EventBus.getDefault().register(this);
        mOrderPresenter = new OrderDetailsPresentrImpl(this, getContext());
        data = getArguments().getString("data");
        type = getArguments().getString("type");

        // Falls back to "1" when no UID has been stored.
        uid = SPUtils.get(getContext(), "UID", "1").toString();

        moreOrderBean = (OrderBean.MoreOrderBean) getActivity().getIntent().getSerializableExtra("MoreOrder");
        // A bean with uid "" or null falls back to the signed-in uid. OrderFragment builds its
        // header bean from the stored UID with a default of "", so with nothing stored this screen
        // requests "1" for both accounts.
        if (moreOrderBean != null && moreOrderBean.getUid() != null && !moreOrderBean.getUid().equals("")) {
            mOrderUid = moreOrderBean.getUid();
        } else {
            mOrderUid = uid;//这是他自己的UID
        }

        mOrderRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_order_details);
        mOrderRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mOrderRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is built on mListOrder, and refresh and loadMore then change what it shows.
        mOrderRecyclerView.setAdapter(mOrderAdapter = new BaseRecyclerAdapter<OrderDetailBean>(mListOrder, R.layout.itme_order_details, this) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, OrderDetailBean model, int position) {

                TextView title = (TextView) holder.findViewById(R.id.order_details_title);
                title.setText(model.getTitle());

                if (model.getType().equals("1")) {
                    title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tao, 0, 0, 0);//设置左侧图标
                } else if (model.getType().equals("2")) {
                    title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.jd, 0, 0, 0);//设置左侧图标
                }

                holder.image(OrderDetailsFragment.this.getContext(), R.id.oder_image, model.getPicUrl());
                holder.text(R.id.oder_price, model.getPrice());
                holder.text(R.id.oder_commission, model.getCommission());

                holder.text(R.id.orderNo, "订单号 : "+model.getOrderNo());

                holder.text(R.id.orderTime, "下单时间 : "+ DateUtil.getStrTime(model.getOrderTime()));

                holder.text(R.id.desc, "来源 : "+model.getDesc());

                TextView orderStatus = (TextView) holder.findViewById(R.id.orderStatus);
                // mutate() gives this row its own drawable copy, so recoloring one status badge
                // does not tint badges that share the same background resource.
                GradientDrawable drawable = (GradientDrawable) orderStatus.getBackground().mutate();

                // Only the codes 2000, 3000, 4000 and 6000 set a label and color; code 2000 uses
                // the order_1000 color.
                String orderStatusStr = model.getOrderStatus();
                if ("2000".equals(orderStatusStr)) {
                    orderStatus.setText("无效");
                    drawable.setColor(OrderDetailsFragment.this.getResources().getColor(R.color.order_1000));
                } else if ("3000".equals(orderStatusStr)) {
                    orderStatus.setText("已付款");
                    drawable.setColor(OrderDetailsFragment.this.getResources().getColor(R.color.order_3000));
                } else if ("4000".equals(orderStatusStr)) {
                    orderStatus.setText("待审核");
                    drawable.setColor(OrderDetailsFragment.this.getResources().getColor(R.color.order_4000));
                } else if ("6000".equals(orderStatusStr)) {
                    orderStatus.setText("已结算");
                    drawable.setColor(OrderDetailsFragment.this.getResources().getColor(R.color.order_6000));
                }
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

    /**
     * Order-number filter sent with every request; it stays "" until the first event, and later
     * pages keep the last value.
     */
    public String orderNo = "";

    //订阅方法，当接收到事件的时候，会调用该方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String messageEvent) {
        orderNo = messageEvent;
        refreshLayout.autoRefresh();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showOrderDetails(List<OrderDetailBean> bean) {
        // Called after a request started by either listener. For example, after one load-more
        // pageIndex is 1, so the rows are appended to the current list.
        if (pageIndex == 0) {
            mOrderAdapter.refresh(bean);
        } else {
            mOrderAdapter.loadMore(bean);
        }
    }

    @Override
    public void hideProgress() {
        // Closes whichever gesture started the request, with no delay. After a refresh, the
        // no-more-data state is cleared so load-more works again.
        if (pageIndex == 0) {
            refreshLayout.finishRefresh(0);
            refreshLayout.setNoMoreData(false);
        } else {
            refreshLayout.finishLoadMore(0);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    class mOnRefreshListener implements OnRefreshListener {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            //刷新开始后取数据
            pageIndex = 0;//清空页码
            // The page size is always "20" and the page number is sent as a string; the argument
            // order is uid, target uid, order filter, page, size, period, type.
            mOrderPresenter.loadOrderDetails(uid, mOrderUid, orderNo, pageIndex + "", "20", data, type);
        }
    }

    class mOnLoadMoreListener implements OnLoadMoreListener {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            //加载开始后取数据
            pageIndex++;
            mOrderPresenter.loadOrderDetails(uid, mOrderUid, orderNo, pageIndex + "", "20", data, type);
        }
    }
}
