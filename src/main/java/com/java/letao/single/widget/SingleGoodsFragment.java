/*
 * A fragment that shows a two-column grid of goods, fetched page by page through a goods presenter
 * and put on screen through the GoodsView callbacks. Pull-to-refresh sets pageIndex to 0 and
 * load-more raises it; showGoods and hideProgress then read the same pageIndex to decide whether
 * to replace or append rows and which animation to finish. The inflated view is kept in a field,
 * so a later onCreateView reuses it and only refreshes again if no goods have arrived. A row's
 * share button asks the detail presenter for that item, and the reply reaches
 * showGoodDetialContent. While the fragment is resumed, the back key is handled here.
 */
package com.java.letao.single.widget;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.java.letao.R;
import com.java.letao.adapter.BaseRecyclerAdapter;
import com.java.letao.adapter.SmartViewHolder;
import com.java.letao.beans.GoodDetailBean;
import com.java.letao.beans.GoodsBean;
import com.java.letao.home.presenter.GoodDetailPresenter;
import com.java.letao.home.presenter.GoodDetailPresenterImpl;
import com.java.letao.home.presenter.GoodsPresenter;
import com.java.letao.home.presenter.GoodsPresenterImpl;
import com.java.letao.home.view.GoodDetailView;
import com.java.letao.home.view.GoodsView;
import com.java.letao.home.widget.GoodDetailActivity;
import com.java.letao.home.widget.MainTypeActivity;
import com.java.letao.utils.SPUtils;
import com.java.letao.utils.viewutils.DividerGridItemDecoration;
import com.java.letao.wxapi.Logged;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the view of both presenters and as the item click listener that initView
 * passes into the adapter.
 */
public class SingleGoodsFragment extends Fragment implements GoodsView, AdapterView.OnItemClickListener, GoodDetailView {
   private String uid;
    private String mTitle = "";
    private GoodsPresenter presenter;
    private RecyclerView mGoodsRecyclerView;
    private boolean isFirstEnter = true;
    private String mSort;
    private View view;
    private SmartRefreshLayout refreshLayout;
    /**
     * Holds only the latest batch passed to showGoods, not every row shown; onCreateView uses it
     * to decide whether to refresh again.
     */
    private List<GoodsBean> goodsBeanList;
    private GoodDetailPresenter goodDetailPresenter;
    /**
     * The page number sent with each request: 0 means the first page, which replaces the rows; any
     * higher value appends them.
     */
    private int pageIndex = 0;

    /**
     * The adapter is built on this list, and refresh and loadMore are called on the adapter, not
     * on this list.
     */
    private List<GoodsBean> goodList = new ArrayList<>();
    private BaseRecyclerAdapter mGoodAdapter;

    /**
     * The title is kept in the arguments Bundle, so a fragment the system recreates keeps it.
     * initView maps it to the sort code sent with every goods request.
     */
    public static SingleGoodsFragment getInstance(String title) {
        SingleGoodsFragment sf = new SingleGoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        sf.setArguments(bundle);
        return sf;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first call inflates the layout and wires it up in initView; later calls reuse the
        // same view and its rows.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_single_goods, null);
            initView();
        } else {
            // If the last batch was null or empty, for example a refresh that returned no goods,
            // the reused view triggers a fresh page-0 load.
            if (goodsBeanList == null || goodsBeanList.isEmpty()) {
                isFirstEnter = false;
                refreshLayout.autoRefresh();
            }

        }
        // The cached view can still be attached to the container from an earlier onCreateView, and
        // Android throws if a view that has a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused, or the key listener below never receives
        // the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // If the player library reports that it handled the back press, all videos are
                    // released; otherwise MainTypeActivity.exit runs. In both cases, returning
                    // true consumes the key.
                    if (JZVideoPlayer.backPress()) {
                        JZVideoPlayer.releaseAllVideos();
                    } else {
                        MainTypeActivity.exit(getContext(),getActivity());
                    }
                    return true;
                }
                return false;
            }

        });
    }

    private void initView() {
        goodDetailPresenter = new GoodDetailPresenterImpl(this,getContext());
        // The stored UID is turned into a string, with "1" when none is stored, and sent with
        // every goods and detail request.
        uid = String.valueOf(SPUtils.get(getContext(), "UID", "1"));
        mTitle = getArguments().getString("title", "");
        // An empty title and "近两小时" both give sort "1", and "全天疯抢" gives "2"; mSort is used both
        // in the requests and when binding rows.
        if ("".equals(mTitle)) {
            mSort = "1";
        } else {
            if (mTitle.equals("近两小时")) {
                mSort = "1";
            } else if (mTitle.equals("全天疯抢")) {
                mSort = "2";
            }
        }
        presenter = new GoodsPresenterImpl(this, getContext());
        mGoodsRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_goods);
        mGoodsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mGoodsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mGoodsRecyclerView.addItemDecoration(new DividerGridItemDecoration(getContext()));
        // This replaces the LinearLayoutManager set above, so the list is shown as a two-column
        // grid.
        mGoodsRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mGoodsRecyclerView.setHasFixedSize(true);
        mGoodsRecyclerView.setNestedScrollingEnabled(false);
        // Rows bind from goodList, and this fragment is passed as the click listener that opens
        // the detail screen.
        mGoodAdapter = new BaseRecyclerAdapter<GoodsBean>(goodList, R.layout.item_single_good, this) {

            @Override
            protected void onBindViewHolder(SmartViewHolder holder, final GoodsBean model, int position) {
                holder.imagesize(getContext(), R.id.good_img, 2);
                holder.image(getContext(), R.id.good_img, model.getPicUrl());
                holder.text(R.id.good_after, "券后:¥" + model.getAfterCouponMoney());
                holder.text(R.id.good_coupon, "券" + model.getCouponMoney());
                holder.text(R.id.good_salesNum, "已售" + model.getSalesNum());
                // Sort "1" shows itemsale2 under the label from the layout; any other sort
                // relabels that row as "全天成交" and shows todaysale in the same field.
                if (mSort.equals("1")) {
                    holder.text(R.id.good_itemsale2, model.getItemsale2());
                } else {
                    holder.text(R.id.good_single_day, "全天成交");
                    holder.text(R.id.good_itemsale2, model.getTodaysale());
                }
                holder.findViewById(R.id.good_share).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The detail comes back through showGoodDetialContent, not as a return
                        // value.
                        goodDetailPresenter.loadGoodsDetail(uid, model.getGid(), "1");
                    }
                });
                // The play button is shown only when the video id is not the empty string; a
                // recycled row without a video hides it again.
                if (!"".equals(model.getVideoid())) {
                    ImageView play = (ImageView) holder.findViewById(R.id.fast_good_play);
                    play.setVisibility(View.VISIBLE);
                    play.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            JZVideoPlayerStandard.startFullscreen(view.getContext(), JZVideoPlayerStandard.class, model.getVideoid());
                        }
                    });
                } else {
                    holder.findViewById(R.id.fast_good_play).setVisibility(View.GONE);
                }
               TextView title = (TextView) holder.findViewById(R.id.good_title);
                title.setText(model.getTitle());
                // Shop types "1" to "4" each pick a badge icon. Any other value shows no badge.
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
                // Read again for each bound row; only the value "1" replaces the share button text
                // with the share amount, and any other value keeps the text from the layout.
                String agency = SPUtils.get(getActivity(), "agency", "").toString();
                if ("1".equals(agency)) {
                    holder.text(R.id.good_share, "分享赚" + model.getSharemoney());
                }
            }
        };

        mGoodsRecyclerView.setAdapter(mGoodAdapter);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
        refreshLayout.setOnRefreshListener(new mOnRefreshListener());
        // Both listeners are set before autoRefresh below, so the automatic refresh reaches
        // mOnRefreshListener and loads page 0.
        refreshLayout.setOnLoadMoreListener(new mOnLoadMoreListener());

        // The flag makes sure this first automatic refresh runs only once.
        if (isFirstEnter) {
            isFirstEnter = false;
            refreshLayout.autoRefresh();
        }

    }

    @Override
    public void showGoodDetialContent(GoodDetailBean bean) {
        Logged logged = new Logged();
        logged.checkLogged(getActivity(), bean.getData());
    }

    @Override
    public void showProgress() {

    }


    @Override
    public void showGoods(List<GoodsBean> beans) {
        // Example: pageIndex 0 replaces every row with beans, and pageIndex 2 appends beans after
        // the rows already shown.
        goodsBeanList = beans;
        if (pageIndex == 0) {
            mGoodAdapter.refresh(beans);
        } else {
            mGoodAdapter.loadMore(beans);
        }
    }

    @Override
    public void hideProgress() {

        // Ends whichever animation matches the request that just finished, with no delay; after a
        // refresh, load-more is re-enabled by clearing the no-more-data state.
        if (pageIndex == 0) {
            refreshLayout.finishRefresh(0);
            refreshLayout.setNoMoreData(false);
        } else {
            refreshLayout.finishLoadMore(0);
        }
    }

    @Override
    public void showLoadFailMsg() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position indexes the adapter's list; the check skips the lookup when that list is
        // empty.
        if (!mGoodAdapter.getmList().isEmpty()) {
            GoodsBean good = (GoodsBean) mGoodAdapter.getmList().get(position);
            Intent intent = new Intent(getActivity(), GoodDetailActivity.class);
            intent.putExtra("gid", good.getGid());
            intent.putExtra("type", "1");
            ActivityCompat.startActivity(getActivity(), intent, null);
        }
    }


    /**
     * Called when the user pulls to refresh or autoRefresh runs.
     */
    class mOnRefreshListener implements OnRefreshListener {

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            pageIndex = 0;
            // The request is the same as the load-more one except for the page; for example, after
            // two load-mores pageIndex goes from 2 back to 0, so "0" is sent.
            presenter.loadGoods(uid, "0", mSort, "", "", "", "20", pageIndex + "", "1");

        }
    }

    class mOnLoadMoreListener implements OnLoadMoreListener {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            // The page is raised before the request, so the first load-more after a refresh asks
            // for page "1".
            pageIndex++;
            presenter.loadGoods(uid, "0", mSort, "", "", "", "20", pageIndex + "", "1");

        }

    }

}
