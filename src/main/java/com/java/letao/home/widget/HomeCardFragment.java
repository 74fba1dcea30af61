/*
 * Builds one home category tab: a banner, two paged carousels, a grid of ad windows and a
 * two-column goods grid, all filled by a WindowPresenter whose results come back through the view
 * callbacks below. Pull-to-refresh sets pageIndex to 0, clears the ad lists and asks for ads,
 * recommended goods and the first goods page. Load-more raises pageIndex and asks for the next
 * page. showGood, hideProgress and showLoadFailMsg read pageIndex to choose between replacing or
 * appending rows, finishing a refresh or a load-more, and giving a failed page back. A good's
 * share button goes through GoodDetailPresenter, whose result is handed to Logged.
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

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.java.letao.R;
import com.java.letao.adapter.BaseRecyclerAdapter;
import com.java.letao.adapter.SmartViewHolder;
import com.java.letao.beans.AdWindowBean;
import com.java.letao.beans.GoodDetailBean;
import com.java.letao.beans.GoodsBean;
import com.java.letao.beans.GoodsCategoryBean;
import com.java.letao.beans.RecommenGoodBean;
import com.java.letao.beans.WebViewBean;
import com.java.letao.commons.Casual;
import com.java.letao.commons.Urls;
import com.java.letao.home.GlideImageLoader;
import com.java.letao.home.presenter.GoodDetailPresenter;
import com.java.letao.home.presenter.GoodDetailPresenterImpl;
import com.java.letao.home.presenter.WindowPresenter;
import com.java.letao.home.presenter.WindowPresenterImpl;
import com.java.letao.home.view.GoodDetailView;
import com.java.letao.home.view.WindowView;
import com.java.letao.user.widget.CourseActivity;
import com.java.letao.utils.JsonUtils;
import com.java.letao.utils.SPUtils;
import com.java.letao.utils.viewutils.DividerGridItemDecoration;
import com.java.letao.wxapi.Logged;
import com.java.letao.wxapi.ShareUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class HomeCardFragment extends Fragment implements WindowView, AdapterView.OnItemClickListener,GoodDetailView {
    /**
     * Starts as "0" and is overwritten from the "cid" argument in onCreate; it is passed to every
     * goods request.
     */
    private String mGoodsCid = "0";
    /**
     * Sent with every presenter request; the value "2" also makes the third ad-window cell span
     * both grid columns.
     */
    private String mType;
    private BaseRecyclerAdapter mGoodAdapter, mWindowAdapter;
    private ConvenientBanner vp_recommend, vp_recommendGoods;
    private Banner banner;
    /**
     * Inflated once and kept across onCreateView calls, so initView and its listeners and
     * presenters are set up only once per fragment instance.
     */
    private View view;
    private RecyclerView mRecyclerView, mGoodsRecyclerView;
    /**
     * Filled by showAdWindow from entries whose position is "1"; banner clicks index into it, so
     * its order must match the images given to the banner.
     */
    private List<AdWindowBean> bannerList = new ArrayList<>();
    private List<AdWindowBean> homeClassList = new ArrayList<>();
    private List<AdWindowBean> windowList = new ArrayList<>();
    /**
     * Backs the goods adapter at first; showGood replaces the reference with the latest page it
     * receives.
     */
    private List<GoodsBean> goodList = new ArrayList<>();
    private WindowPresenter presenter;
    /**
     * Read once in initView, with "1" when nothing is stored; it is sent with every request.
     */
    private String uid;
    /**
     * 0 means the next result is a refresh. Each load-more adds one, and a failed load-more takes
     * it back.
     */
    private int pageIndex = 0;
    private GoodDetailPresenter mGoodDetailPresenter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Matched in onActivityResult; only a result code of 2 for this request triggers a refresh.
     */
    private static final int REQUESTED = 1;

    /**
     * The bean must not be null. Its type is stored as given, with no fallback, and initView later
     * calls equals on it.
     */
    public static HomeCardFragment getInstance(GoodsCategoryBean bean) {
        HomeCardFragment sf = new HomeCardFragment();
        // A null or empty cid falls back to "0". Both values are kept in the arguments, so a
        // fragment recreated by the system reads them back in onCreate.
        sf.mType = bean.getType();
        if (bean.getCid() != null && !bean.getCid().equals("")) {
            sf.mGoodsCid = bean.getCid();
        } else {
            sf.mGoodsCid = "0";
        }
        Bundle args = new Bundle();
        args.putString("cid", sf.mGoodsCid);
        args.putString("type", sf.mType);
        sf.setArguments(args);
        return sf;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only filled when the fragment comes from getInstance, so creating it
        // any other way leaves these reads without a Bundle.
        mGoodsCid = getArguments().getString("cid");
        mType = getArguments().getString("type");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and runs initView. Later calls return the same view tree
        // with its adapters and data still in place.
        if (view == null) {
            // 简单的缓存视图，同时要注意复用问题
            view = inflater.inflate(R.layout.fragment_homecard, null);
            initView();
        }
        // A view can have only one parent, so the cached view is detached from the old container
        // before it is returned for attaching again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        /**监听回退键*/
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only ACTION_DOWN of the back key is consumed. If the video player handles the
                // press, all videos are released; otherwise MainTypeActivity.exit is asked to
                // leave.
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (JZVideoPlayer.backPress()) {
                        JZVideoPlayer.releaseAllVideos();
                    } else {
                        MainTypeActivity.exit(getContext(), getActivity());
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Both presenters and uid must be ready before autoRefresh near the end starts the first load,
     * because the refresh listener uses them.
     */
    private void initView() {
        mGoodDetailPresenter = new GoodDetailPresenterImpl(this, getContext());
        uid = SPUtils.get(getContext(), "UID", "1").toString();
        banner = (Banner) view.findViewById(R.id.banner);
        vp_recommend = (ConvenientBanner) view.findViewById(R.id.vp_recommend);
        vp_recommendGoods = (ConvenientBanner) view.findViewById(R.id.vp_recommendGoods);
        // Two drawables are given for the page indicator dots, white and red, and the indicator is
        // centred horizontally.
        vp_recommendGoods.setPageIndicator(new int[]{R.drawable.shape_item_index_white, R.drawable.shape_item_index_red});
        vp_recommendGoods.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_window);
        //首先初始化Presenter，view等。
        presenter = new WindowPresenterImpl(this, getContext());

        // 设置布局管理器
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerGridItemDecoration(getContext()));
        // The window grid has two columns. For type "2", position 2 takes both: cells 0 and 1
        // share the first row, cell 2 fills the second, and cells 3 and 4 share the third.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getContext(), 2);
        if (mType.equals("2")) {
            mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position == 2) {
                        return 2;
                    } else {
                        return 1;
                    }
                }
            });
        }
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        //设置适配器
        mRecyclerView.setAdapter(mWindowAdapter = new BaseRecyclerAdapter<AdWindowBean>(windowList,
                R.layout.item_windonw, this) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, AdWindowBean model, int position) {
                holder.image(getContext(), R.id.adwindon_img, model.getImageUrl());
            }
        });

        mGoodsRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_goods);
        // The GridLayoutManager set a few lines below replaces this one, so the goods show in two
        // columns.
        mGoodsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 设置布局管理器
        mGoodsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mGoodsRecyclerView.addItemDecoration(new DividerGridItemDecoration(getContext()));
        mGoodsRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mGoodsRecyclerView.setHasFixedSize(true);
        // With nested scrolling off, the goods list does not take part in nested scrolling with
        // its surrounding layout.
        mGoodsRecyclerView.setNestedScrollingEnabled(false);
        //设置适配器
        mGoodsRecyclerView.setAdapter(mGoodAdapter = new BaseRecyclerAdapter<GoodsBean>(goodList,
                R.layout.item_goods, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Reads the adapter's own list by position rather than goodList, so the tapped row
                // maps to the data the adapter shows.
                if (!mGoodAdapter.getmList().isEmpty()) {
                    GoodsBean good = (GoodsBean) mGoodAdapter.getmList().get(position);
                    Intent intent = new Intent(getActivity(),
                            GoodDetailActivity.class);
                    intent.putExtra("gid", good.getGid());
                    // A grid tap sends an empty type, while banner and window taps of action "3"
                    // send "1".
                    intent.putExtra("type", "");
                    ActivityCompat.startActivity(getActivity(), intent, null);
                }
            }
        }) {
            // These two fields are shared by every row and are reassigned on each bind, so they
            // only point at the row bound most recently.
            private ImageView play;//播放按钮
            private TextView title;//标题

            @Override
            protected void onBindViewHolder(SmartViewHolder holder, final GoodsBean model, int position) {
                holder.imagesize(getContext(), R.id.good_img, 2);
                holder.image(getContext(), R.id.good_img, model.getPicUrl());
                holder.text(R.id.good_after, "券后:¥" + model.getAfterCouponMoney());
                holder.text(R.id.good_coupon, "券" + model.getCouponMoney());
                holder.text(R.id.good_salesNum, "已售" + model.getSalesNum());
                holder.findViewById(R.id.good_share).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View views) {
                        // The share button asks for the good's details; the answer arrives in
                        // showGoodDetialContent.
                        mGoodDetailPresenter.loadGoodsDetail(uid, model.getGid(),Urls.APP_TYPE);
                    }
                });
                // The play button is shown and wired only for goods with a non-empty video id; a
                // recycled row of another good hides it.
                if (!"".equals(model.getVideoid())) {
                    play = (ImageView) holder.findViewById(R.id.fast_good_play);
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

                title = (TextView) holder.findViewById(R.id.good_title);
                title.setText(model.getItemshorttitle());
                // Shop types "1" to "4" pick the icon left of the title; other values clear it.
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

                // The stored agency flag is read on every bind. With "1" the share label shows the
                // share money; with any other value the label is left as it was.
                String agency = SPUtils.get(getActivity(), "agency", "").toString();
                if ("1".equals(agency)) {
                    holder.text(R.id.good_share, "分享赚" + model.getSharemoney());
                }
            }
        });
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
        // The refresh listener reloads everything from page 0 and the load-more listener asks for
        // the next page; autoRefresh then starts the first load.
        refreshLayout.setOnRefreshListener(new mOnRefreshListener());
        refreshLayout.setOnLoadMoreListener(new mOnLoadMoreListener());
        refreshLayout.autoRefresh();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Banner taps branch on the entry's action. "1" opens the course page with
                // actionAddress as its URL, "2" opens the goods list with the whole entry, and "3"
                // opens goods detail with actionAddress as the gid. Any other action parses
                // actionAddress as JSON.
                if (bannerList.get(position).getAction().equals("1")) {//打开课程页面
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), CourseActivity.class);
                    intent.putExtra("courseUrl", bannerList.get(position).getActionAddress());
                    startActivity(intent);
                } else if (bannerList.get(position).getAction().equals("2")) {
                    Intent intent = new Intent(getActivity(), GoodsListActivity.class);
                    intent.putExtra("adMotion", bannerList.get(position));
                    ActivityCompat.startActivity(getActivity(), intent, null);
                } else if (bannerList.get(position).getAction().equals("3")) {
                    Intent intent = new Intent(getActivity(),
                            GoodDetailActivity.class);
                    intent.putExtra("gid", bannerList.get(position).getActionAddress());
                    intent.putExtra("type", "1");
                    ActivityCompat.startActivity(getActivity(), intent, null);
                } else {
                    // Any failure while parsing or reading the JSON, including missing params, is
                    // caught and ignored, so the tap does nothing.
                    try {
                        JsonParser parser = new JsonParser();
                        JsonObject jsonObj = parser.parse(bannerList.get(position).getActionAddress()
                        ).getAsJsonObject();
                        WebViewBean mWebViewBean = JsonUtils.deserialize(jsonObj, WebViewBean.class);
                        if (mWebViewBean != null && mWebViewBean.getMethod() != null && !mWebViewBean.getMethod().equals("")) {
                            if (mWebViewBean.getParams().getAppName().equals("taobao")) {
                                String stringPath = mWebViewBean.getParams().getUrl().replace("https://",
                                        "taobao://")
                                        .replace("http://", "taobao://")
                                        .replace("$推广位$", String.valueOf(SPUtils.get(getContext(), "tbCode", "")))
                                        .replace("$用户编号$", uid);
                                ShareUtils.toTaoBao(getActivity(), stringPath);
                            } else if (mWebViewBean.getParams().getAppName().equals("jingdong")) {
                                ShareUtils.toJingDong(getActivity(), mWebViewBean.getParams().getUrl());
                            } else if (mWebViewBean.getParams().getAppName().equals("pingduoduo")) {

                            }
                        }

                    } catch (Exception e) {

                    }

                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2 && requestCode == REQUESTED) {
            refreshLayout.autoRefresh();
        }
    }


    /**
     * Image URLs are collected in bannerList order, so a click position from the banner indexes
     * the same entry in bannerList. Slides change every 3000 ms.
     */
    private void initBanner() {
        List<String> images = new ArrayList<>();
        for (int i = 0; i < bannerList.size(); i++) {
            images.add(bannerList.get(i).getImageUrl());
        }
        banner.setImages(images)
                .setImageLoader(new GlideImageLoader())
                .setDelayTime(3000)
                .start();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after onCreateView, so banner is already set. Autoplay runs only while the fragment
        // is started and is stopped in onStop.
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    @Override
    public void showGoodDetialContent(GoodDetailBean bean) {
        Logged logged = new Logged();
        // Reached after a share tap: the fetched detail data is handed to Logged.checkLogged
        // together with the hosting activity.
        logged.checkLogged(getActivity(), bean.getData());
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showAdWindow(List<AdWindowBean> beans) {
        // Entries are sorted by position: "1" to the banner, "2" to the home class carousel, "3"
        // to the window grid; other positions are dropped. The lists are only appended to, so they
        // rely on onRefresh clearing them first, or the entries would show twice.
        for (int i = 0; i < beans.size(); i++) {
            if (beans.get(i).getPosition().equals("1")) {
                bannerList.add(beans.get(i));
            } else if (beans.get(i).getPosition().equals("2")) {
                homeClassList.add(beans.get(i));
            } else if (beans.get(i).getPosition().equals("3")) {
                windowList.add(beans.get(i));
            }
        }
        // Each section is hidden when its list is empty and shown and filled otherwise. This runs
        // on every refresh, so a section can reappear after being hidden.
        if (bannerList.size() == 0) {
            banner.setVisibility(View.GONE);
        } else {
            banner.setVisibility(View.VISIBLE);
            initBanner();
        }
        if (homeClassList.size() == 0) {
            view.findViewById(R.id.home_divider).setVisibility(View.GONE);
            view.findViewById(R.id.home_class).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.home_divider).setVisibility(View.VISIBLE);
            view.findViewById(R.id.home_class).setVisibility(View.VISIBLE);
            List<Object> list = new ArrayList<>();
            list.addAll(homeClassList);
            Casual.setHandledData(list, list.size(), vp_recommend, 1, "PDD");
        }
        if (windowList.size() == 0) {
            view.findViewById(R.id.recyclerview_window).setVisibility(View.GONE);
            view.findViewById(R.id.recyclerview_window_divider).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.recyclerview_window).setVisibility(View.VISIBLE);
            view.findViewById(R.id.recyclerview_window_divider).setVisibility(View.VISIBLE);
            mWindowAdapter.refresh(windowList);
        }
    }

    @Override
    public void showRecommenGood(List<RecommenGoodBean> beans) {
        // An empty result hides the title, the carousel and the divider of the recommended section
        // together.
        if (beans.size() == 0) {
            view.findViewById(R.id.recommendGoods).setVisibility(View.GONE);
            view.findViewById(R.id.vp_recommendGoods).setVisibility(View.GONE);
            view.findViewById(R.id.recommendGoods_divider).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.recommendGoods).setVisibility(View.VISIBLE);
            view.findViewById(R.id.vp_recommendGoods).setVisibility(View.VISIBLE);
            view.findViewById(R.id.recommendGoods_divider).setVisibility(View.VISIBLE);
            List<Object> list = new ArrayList<>();
            list.addAll(beans);
            Casual.setHandledData(list, 3, vp_recommendGoods, 1, "");
        }
    }

    @Override
    public void showGood(List<GoodsBean> goodsBeanList) {
        // finishLoadMore is called for every page. Page 0 replaces the adapter's rows; later pages
        // are appended after the rows already shown.
        goodList = goodsBeanList;
        refreshLayout.finishLoadMore(0);
        if (pageIndex == 0) {
            mGoodAdapter.refresh(goodsBeanList);
        } else {
            mGoodAdapter.loadMore(goodsBeanList);
        }
    }

    @Override
    public void hideProgress() {
        // Ending a refresh also clears the no-more-data state, so load-more works again after a
        // reload.
        if (pageIndex == 0) {
            refreshLayout.finishRefresh(0);
            refreshLayout.setNoMoreData(false);
        } else {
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

    class mOnRefreshListener implements OnRefreshListener {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // The page and the lists are reset before the requests are sent, so results that come
            // back are added to empty lists.
            pageIndex = 0;
            bannerList.clear();
            homeClassList.clear();
            windowList.clear();
            goodList.clear();
            presenter.loadAdWindow(uid, "0", mType);
            presenter.loadRecommenGoods(uid, mType);
            // The cid, type, the fixed "20" and the page index as a string are the only values
            // here that are not blank.
            presenter.loadGoods(uid, mGoodsCid, "",
                    "", "", "", "20",
                    "" + pageIndex, mType);
        }
    }

    class mOnLoadMoreListener implements OnLoadMoreListener {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // The page is raised before the request. If it fails, showLoadFailMsg lowers it, so
            // pageIndex stays at the last page that loaded.
            pageIndex++;
            presenter.loadGoods(uid, mGoodsCid, "",
                    "", "", "", "20",
                    "" + pageIndex, mType);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Window taps use the same action codes as the banner, but have no JSON fallback: any
        // action other than "1" to "3" does nothing.
        if (windowList.get(position).getAction().equals("1")) {//打开课程页面
            Intent intent = new Intent();
            intent.setClass(getActivity(), CourseActivity.class);
            intent.putExtra("courseUrl", windowList.get(position).getActionAddress());
            startActivity(intent);
        } else if (windowList.get(position).getAction().equals("2")) {
            Intent intent = new Intent(getActivity(), GoodsListActivity.class);
            intent.putExtra("adMotion", windowList.get(position));
            ActivityCompat.startActivity(getActivity(), intent, null);
        } else if (windowList.get(position).getAction().equals("3")) {
            Intent intent = new Intent(getActivity(),
                    GoodDetailActivity.class);
            intent.putExtra("gid", windowList.get(position).getActionAddress());
            intent.putExtra("type", "1");
            ActivityCompat.startActivity(getActivity(), intent, null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every video is released whenever the fragment pauses, so playback does not go on behind
        // another screen.
        JZVideoPlayer.releaseAllVideos();
    }
}
