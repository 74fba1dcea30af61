/*
 * Shows the goods for one sort order of the entry selected in AdMotionActivity as a two-column
 * grid with pull-to-refresh and load-more paging. Creating the view reads the user id from
 * SPUtils, copies the activity's selected AdWindowBean and starts an automatic refresh. The
 * refresh and load-more listeners set pageIndex and ask AdMotionPresenter for 20 goods of that
 * page. The presenter answers through showAdMotion and hideProgress, which both branch on
 * pageIndex to replace or append items and to close the matching indicator. A share tap asks
 * GoodDetailPresenter for the goods detail, which comes back in showGoodDetialContent, while a
 * grid tap opens GoodDetailActivity.
 */
package com.java.letao.home.widget;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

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

public class AdMotionFragment extends Fragment implements AdMotionView, AdapterView.OnItemClickListener, GoodDetailView {
    private RecyclerView mGoodsRecyclerView;
    private BaseRecyclerAdapter mGoodAdapter;
    private AdMotionPresenter presenter;
    private GoodDetailPresenter mGoodDetailPresenter;
    /**
     * Static, so every AdMotionFragment shares the one entry most recently read from
     * AdMotionActivity in intoView.
     */
    private static AdWindowBean mAdWindowBean;
    private SmartRefreshLayout refreshLayout;
    /**
     * Sort code sent with each request; getInstance sets it from the tab title.
     */
    private String sort = "0";
    /**
     * Page requested last: 0 after a refresh and incremented by each load-more. showAdMotion and
     * hideProgress read it to choose between replacing and appending.
     */
    private int pageIndex = 0;
    private List<GoodsBean> goodList = new ArrayList<>();
    private View view;
    private String uid;

    /**
     * Maps the tab title to the sort code it requests. An unrecognised title keeps the default
     * "0", and a null title throws.
     */
    public static AdMotionFragment getInstance(String title) {
        AdMotionFragment sf = new AdMotionFragment();
        // For example, the tab titled 销量 gets sort "3", so every request from that page carries
        // "3".
        if (title.equals("综合")) {
            sf.sort = "0";
        } else if (title.equals("销量")) {
            sf.sort = "3";
        } else if (title.equals("券后价")) {
            sf.sort = "4";
        } else if (title.equals("超优惠")) {
            sf.sort = "5";
        }
        return sf;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home_goods, null);
        intoView();
        return view;
    }

    private void intoView() {
        mGoodDetailPresenter = new GoodDetailPresenterImpl(this, getContext());
        // The stored UID is sent with every request; "1" is used when none is stored.
        uid = SPUtils.get(getContext(), "UID", "1").toString();
        presenter = new AdMotionPresenterImpl(this, getContext());
        // Re-read each time the view is created, which is how a pager rebuild picks up the entry
        // newly chosen in the activity.
        mAdWindowBean = AdMotionActivity.getAdWindowBean();
        mGoodsRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_goods);
        mGoodsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mGoodsRecyclerView.addItemDecoration(new DividerGridItemDecoration(getContext()));
        mGoodsRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mGoodsRecyclerView.setHasFixedSize(true);
        mGoodsRecyclerView.setNestedScrollingEnabled(false);
        mGoodsRecyclerView.setAdapter(mGoodAdapter = new BaseRecyclerAdapter<GoodsBean>(goodList, R.layout.item_goods, this) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, GoodsBean model, int position) {
                holder.imagesize(getContext(), R.id.good_img, 2);
                holder.image(getContext(), R.id.good_img, model.getPicUrl());
                holder.text(R.id.good_after, "券后:¥" + model.getAfterCouponMoney());
                holder.text(R.id.good_coupon, "券" + model.getCouponMoney());
                holder.text(R.id.good_salesNum, "已售" + model.getSalesNum());
                holder.findViewById(R.id.good_share).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends the selected entry's type, whereas a grid tap always sends type
                        // "1"; the response arrives in showGoodDetialContent.
                        mGoodDetailPresenter.loadGoodsDetail(uid, model.getGid(), mAdWindowBean.getType());

                    }
                });
                TextView title = (TextView) holder.findViewById(R.id.good_title);
                title.setText(model.getTitle());
                // Shop type codes "1" to "4" each pick an icon drawn left of the title; any other
                // value sets no icon in this bind.
                if ("1".equals(model.getShoptype())) {
                    title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tao, 0, 0, 0);
                } else if ("2".equals(model.getShoptype())) {
                    title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tm, 0, 0, 0);
                } else if ("3".equals(model.getShoptype())) {
                    title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.jd, 0, 0, 0);
                } else if ("4".equals(model.getShoptype())) {
                    title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mgj, 0, 0, 0);
                }
                // The agency flag is read on every bind; only the value "1" replaces the share
                // button's text with the share amount.
                String agency = SPUtils.get(getActivity(), "agency", "").toString();
                if ("1".equals(agency)) {
                    holder.text(R.id.good_share, "分享赚" + model.getSharemoney());
                }
            }
        });
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
        refreshLayout.setOnRefreshListener(new mOnRefreshListener());
        refreshLayout.setOnLoadMoreListener(new mOnLoadMoreListener());
        // autoRefresh fires mOnRefreshListener, so page 0 loads as soon as the view is built.
        refreshLayout.autoRefresh();

    }

    @Override
    public void showGoodDetialContent(GoodDetailBean bean) {
        Logged logged = new Logged();
        // Only the response's data payload is passed on, together with the host activity.
        logged.checkLogged(getActivity(), bean.getData());
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showAdMotion(List<GoodsBean> beanList) {
        // A pageIndex of 0 means the response answers a refresh, so it replaces the list; any
        // higher page is appended.
        if (pageIndex == 0) {
            mGoodAdapter.refresh(beanList);
        } else
            mGoodAdapter.loadMore(beanList);
    }

    @Override
    public void hideProgress() {
        if (pageIndex == 0) {
            // After a refresh, the no-more-data state is reset so load-more can run again, while a
            // later page only closes the load-more indicator. Both indicators close with zero
            // delay.
            refreshLayout.finishRefresh(0);
            refreshLayout.setNoMoreData(false);
        } else {
            refreshLayout.finishLoadMore(0);
        }
    }

    @Override
    public void showLoadFailMsg() {

    }

    class mOnLoadMoreListener implements OnLoadMoreListener {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // Incremented before the request, so after a refresh the first two load-mores request
            // pages "1" and "2", each asking for "20" items.
            pageIndex++;
            presenter.loadAdMotion(uid, mAdWindowBean.getType(), mAdWindowBean.getActionAddress(), sort, "20",pageIndex + "");

        }
    }

    class mOnRefreshListener implements OnRefreshListener {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // Reset to page 0 so that showAdMotion replaces the list instead of appending to it.
            pageIndex = 0;
            presenter.loadAdMotion(uid, mAdWindowBean.getType(), mAdWindowBean.getActionAddress(), sort,"20",pageIndex + "");

        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

        // The check avoids indexing into an empty list; the click position is used as an index
        // into the adapter's list.
        if (!mGoodAdapter.getmList().isEmpty()) {
            GoodsBean good = (GoodsBean) mGoodAdapter.getmList().get(position);
            // Passes the goods id and a fixed type "1" to the detail screen.
            Intent intent = new Intent(getActivity(), GoodDetailActivity.class);
            intent.putExtra("gid", good.getGid());
            intent.putExtra("type", "1");
            ActivityCompat.startActivity(getActivity(), intent, null);
        }
    }
}
