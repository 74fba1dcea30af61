/*
 * Shows goods for one category in a two-column grid and pages through them with a goods presenter.
 * Pull-to-refresh resets the shared pageIndex to 0 and load-more raises it. The presenter then
 * calls showGoods, hideProgress and showLoadFailMsg, which all branch on that same pageIndex to
 * either replace or append rows. Tapping a cell opens GoodDetailActivity, and the share button
 * asks a detail presenter whose answer reaches showGoodDetialContent. The back key either releases
 * playing videos or falls through to the shared double-press exit.
 */
package com.java.letao.home.widget;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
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
import com.java.letao.beans.GoodsCategoryBean;
import com.java.letao.home.presenter.GoodDetailPresenter;
import com.java.letao.home.presenter.GoodDetailPresenterImpl;
import com.java.letao.home.presenter.GoodsPresenter;
import com.java.letao.home.presenter.GoodsPresenterImpl;
import com.java.letao.home.view.GoodDetailView;
import com.java.letao.home.view.GoodsView;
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
 * Grid of goods for one category, loaded 20 per page. The category fields are set by getInstance
 * and kept in the arguments, from which onCreate reads them back when the system recreates the
 * fragment.
 */
@SuppressLint("ValidFragment")
public class HomeGoodsCardFragment extends Fragment implements GoodsView, AdapterView.OnItemClickListener,GoodDetailView {
    private View view;
    private RecyclerView mGoodsRecyclerView;
    /**
     * Set only by getInstance. Only cid and type go into the arguments, so this field is null
     * again after the system recreates the fragment.
     */
    public GoodsCategoryBean mGoodsCategoryBean;
    private GoodsPresenter presenter;
    private SmartRefreshLayout refreshLayout;
    private BaseRecyclerAdapter<GoodsBean> mGoodAdapter;
    /**
     * Guards the automatic first load, so autoRefresh fires once per fragment instance.
     */
    private boolean isFirstEnter = true;
    private String uid;
    /**
     * Page number shared by both listeners and by the presenter callbacks. A value of 0 means the
     * callbacks take the refresh branch.
     */
    private int pageIndex = 0;
    /**
     * Given to the adapter at creation. showGoods later points it at just the newest page, so
     * onItemClick reads rows from the adapter's own list instead.
     */
    private List<GoodsBean> goodList = new ArrayList<>();
    private String mType,mGoodsCid="1";
    private GoodDetailPresenter mGoodDetailPresenter;

    /**
     * A null or empty cid falls back to category "1".
     */
    public static HomeGoodsCardFragment getInstance(GoodsCategoryBean bean) {
        HomeGoodsCardFragment sf = new HomeGoodsCardFragment();
        sf.mGoodsCategoryBean = bean;
        sf.mType=bean.getType();
        // For example, cid "15" is kept as is, while a cid of null or "" becomes "1".
        if (bean.getCid() != null && !bean.getCid().equals("")) {
            sf.mGoodsCid = bean.getCid();
        } else {
            sf.mGoodsCid = "1";
        }
        Bundle args = new Bundle();
        args.putString("cid", sf.mGoodsCid);
        args.putString("type", sf.mType);
        sf.setArguments(args);
        return sf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the fragment to have been built by getInstance. With no arguments set,
        // getArguments() returns null here.
        mGoodsCid = getArguments().getString("cid");
        mType = getArguments().getString("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in a field and reused when the fragment's view is rebuilt,
        // for example on returning to its tab. So intoView, the presenters and the adapter are set
        // up once per instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_home_goods, null);
            intoView();
        }
        // A cached view may still be attached to its old container. Detaching it first avoids the
        // IllegalStateException thrown when a child that already has a parent is added.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view must be focusable and focused for the key listener below to receive the back
        // key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                   // When the video player takes the back press, all videos are released.
                   // Otherwise the press goes to MainTypeActivity's double-press exit.
                   if (JZVideoPlayer.backPress()){
                       JZVideoPlayer.releaseAllVideos();
                   }else {
                       MainTypeActivity.exit(getContext(), getActivity());
                   }
                    // Only the back key's down event is consumed. The up event and other keys
                    // return false.
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    private void intoView() {
        mGoodDetailPresenter = new GoodDetailPresenterImpl(this,getContext());
        // Falls back to "1" when no UID is saved. It is read once per instance, so a later login
        // is not seen by this fragment.
        uid = SPUtils.get(getContext(), "UID", "1").toString();
        presenter = new GoodsPresenterImpl(this, getContext());
        mGoodsRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_goods);
        mGoodsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mGoodsRecyclerView.addItemDecoration(new DividerGridItemDecoration(getContext()));
        mGoodsRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mGoodsRecyclerView.setHasFixedSize(true);
        mGoodsRecyclerView.setNestedScrollingEnabled(false);
        // Passing this as the click listener routes cell taps to onItemClick.
        mGoodsRecyclerView.setAdapter(mGoodAdapter = new BaseRecyclerAdapter<GoodsBean>(goodList, R.layout.item_goods, this) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, final GoodsBean model, int position) {
                holder.imagesize(getContext(), R.id.good_img, 2);
                holder.image(getContext(), R.id.good_img, model.getPicUrl());
                holder.text(R.id.good_after, "券后:¥" + model.getAfterCouponMoney());
                holder.text(R.id.good_coupon, "券" + model.getCouponMoney());
                holder.text(R.id.good_salesNum, "已售" + model.getSalesNum());
                holder.text(R.id.good_title, model.getTitle());
                holder.findViewById(R.id.good_share).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type "1" is sent with the good's gid. The result arrives in
                        // showGoodDetialContent.
                        mGoodDetailPresenter.loadGoodsDetail(uid,model.getGid(),"1");

                    }
                });
                // A null video id also passes this check and shows the play button. A recycled
                // cell of a good without a video hides it.
                if (!"".equals(model.getVideoid())){
                    ImageView play= (ImageView) holder.findViewById(R.id.fast_good_play);
                    play.setVisibility(View.VISIBLE);
                    play.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JZVideoPlayerStandard.startFullscreen(v.getContext(), JZVideoPlayerStandard.class, model.getVideoid());
                        }
                    });
                } else {
                    holder.findViewById(R.id.fast_good_play).setVisibility(View.GONE);
                }

                // Overwrites the title set above with the short title, so the short title is what
                // shows.
                TextView text = (TextView) holder.findViewById(R.id.good_title);
                text.setText(model.getItemshorttitle());
                // Shop types "1" to "4" pick the left icon. Any other value clears it.
                if ("1".equals(model.getShoptype())) {
                    text.setCompoundDrawablesWithIntrinsicBounds(com.java.letao.R.drawable.tao, 0, 0, 0);

                } else if ("2".equals(model.getShoptype())) {
                    text.setCompoundDrawablesWithIntrinsicBounds(com.java.letao.R.drawable.tm, 0, 0, 0);
                } else if ("3".equals(model.getShoptype())){
                    text.setCompoundDrawablesWithIntrinsicBounds(com.java.letao.R.drawable.jd, 0, 0, 0);

                } else if ("4".equals(model.getShoptype())){
                    text.setCompoundDrawablesWithIntrinsicBounds(com.java.letao.R.drawable.mgj, 0, 0, 0);

                } else {
                    text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                // Read again on every bind. Only the value "1" changes the share button's text, to
                // the share money.
                String agency= SPUtils.get(getContext(),"agency","").toString();
                if ("1".equals(agency)) {
                    holder.text(R.id.good_share, "分享赚" + model.getSharemoney());
                }

            }
        });
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
        refreshLayout.setOnRefreshListener(new mOnRefreshListener());
        refreshLayout.setOnLoadMoreListener(new mOnLoadMoreListener());
        // autoRefresh fires the refresh listener, which loads page 0 as if the user had pulled
        // down.
        if (isFirstEnter) {
            isFirstEnter = false;
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void showGoodDetialContent(GoodDetailBean goodDetail) {
        Logged logged=new Logged();
        // The fetched detail data and the host activity are handed to Logged.checkLogged.
        logged.checkLogged(getActivity(),goodDetail.getData());
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showGoods(List<GoodsBean> goodsList) {
        goodList = goodsList;
        // A refresh replaces all rows. For example, after pageIndex reaches 2, that page's 20 rows
        // are appended instead.
        if (pageIndex == 0) {
            mGoodAdapter.refresh(goodsList);
        } else {
            mGoodAdapter.loadMore(goodsList);
        }
    }

    @Override
    public void hideProgress() {
        if (pageIndex == 0) {
            // Ends the refresh with no delay. Clearing the no-more-data state lets load-more work
            // again after a fresh first page.
            refreshLayout.finishRefresh(0);
            refreshLayout.setNoMoreData(false);
        } else {
            refreshLayout.finishLoadMore(0);

        }
    }

    /**
     * A failed refresh leaves pageIndex at 0, and no message is shown to the user.
     */
    @Override
    public void showLoadFailMsg() {
        // A failed load-more gives its page back, so the next load-more asks for it again.
        if (pageIndex > 0) {
            pageIndex--;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter's list, which holds every loaded page. The detail screen
        // always gets type "1".
        if (!mGoodAdapter.getmList().isEmpty()) {
            GoodsBean good = mGoodAdapter.getmList().get(position);
            Intent intent = new Intent(getActivity(), GoodDetailActivity.class);
            intent.putExtra("gid", good.getGid());
            intent.putExtra("type","1");
            ActivityCompat.startActivity(getActivity(), intent, null);
        }
    }

    class mOnLoadMoreListener implements OnLoadMoreListener {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // Raised before the request. For example, after a refresh the first load-more asks for
            // page "1" with a page size of "20".
            pageIndex++;
            presenter.loadGoods(uid, mGoodsCid, "", "", "", "", "20", pageIndex + "",mType);
        }
    }

    class mOnRefreshListener implements OnRefreshListener {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // Resetting to 0 before the request makes showGoods and hideProgress take the refresh
            // branch.
            pageIndex = 0;
            presenter.loadGoods(uid, mGoodsCid, "", "", "", "", "20", pageIndex + "",mType);
        }
    }
}
