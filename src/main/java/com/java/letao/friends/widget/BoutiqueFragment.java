/*
 * Shows paged boutique posts, each with a title, push time, share and details buttons and a
 * three-column grid of goods images. Pull-to-refresh reloads page 0 and load-more requests the
 * next page, five posts at a time. pageIndex is shared state that tells showBoutique whether to
 * replace or append and tells hideProgress which animation to end. The details button asks the
 * presenter for the post's goods, and GoodsGather opens them in BoutiqueDetailsActivity.
 */
package com.java.letao.friends.widget;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.java.letao.R;
import com.java.letao.adapter.BaseRecyclerAdapter;
import com.java.letao.adapter.SmartViewHolder;
import com.java.letao.beans.BoutiqueBean;
import com.java.letao.beans.GoodsBean;
import com.java.letao.home.presenter.BoutiquePresenter;
import com.java.letao.home.presenter.BoutiquePresenterImpl;
import com.java.letao.home.view.BoutiqueView;
import com.java.letao.home.widget.GoodDetailActivity;
import com.java.letao.utils.DateUtil;
import com.java.letao.utils.SPUtils;
import com.java.letao.utils.StringUtils;
import com.java.letao.utils.viewutils.SpaceItemDecoration;
import com.java.letao.wxapi.Logged;
import com.java.letao.wxapi.ShareUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BoutiqueFragment extends Fragment implements BoutiqueView, AdapterView.OnItemClickListener {

    private BoutiquePresenter boutiquePresenter;
    private RefreshLayout refreshLayout;
    private RecyclerView mRecyclerView;
    private BaseRecyclerAdapter<BoutiqueBean> mAdapter;
    /**
     * 0 means the first page: onRefresh resets it, onLoadMore increments it, and showBoutique and
     * hideProgress read it.
     */
    private int pageIndex = 0;
    /**
     * Sets mTitle on the new instance directly instead of through fragment arguments.
     */
    public static BoutiqueFragment getInstance(String title) {
        BoutiqueFragment sf = new BoutiqueFragment();
        sf.mTitle = title;
        return sf;
    }

    public String mTitle;
    /**
     * Static and only read in initView, so each instance's first view creation triggers
     * autoRefresh.
     */
    private static boolean isFirstEnter = true;
    private static final String TAG = "BoutiqueFragment";
    private View view;
    private String uid;
    private List<BoutiqueBean> mBeanList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated view is cached, so later onCreateView calls reuse it and initView runs only
        // once per instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fr_simple_card, null);
            initView();
        }
        // A View can have only one parent, and returning a cached view still attached to its old
        // container would fail when it is added again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView() {
        // Falls back to "1" when no UID is stored.
        uid = SPUtils.get(getContext(), "UID", "1").toString();

        boutiquePresenter = new BoutiquePresenterImpl(this,getContext());
        refreshLayout = (RefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
        if(isFirstEnter){
            refreshLayout.autoRefresh();
        }
        mRecyclerView =(RecyclerView) view.findViewById(R.id.recycle_view);


        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(getContext()).setSpace(1).setSpaceColor(0xffecebec));
        // Passing this registers onItemClick, which does nothing, and the taps handled come from
        // the per-view listeners set below.
        mRecyclerView.setAdapter(mAdapter = new BaseRecyclerAdapter<BoutiqueBean>(mBeanList, R.layout.item_boutique, this){

            @Override
            protected void onBindViewHolder(SmartViewHolder holder, BoutiqueBean model, int position) {
                // Listeners are set on every bind, so a recycled holder's listener is replaced
                // with one for the current post.
                holder.findViewById(R.id.choice_sharemoney).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View views) {
                        Logged logged =new Logged();
                        int is_login = logged.checkLogged(getActivity(),null);
                        if(is_login == 1){
                            ShareUtils shareUtils = new ShareUtils(getActivity(),"");
                            shareUtils.showpop(1,model);
                            // After the share popup opens, the post title is also copied to the
                            // clipboard.
                            StringUtils.copyText(getActivity(),"复制文案成功",model.getTitle());
                        }
                    }
                });
                holder.findViewById(R.id.check_details).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The result arrives in GoodsGather, which opens the goods list screen.
                        boutiquePresenter.loadGoodsGather(uid,  model.getGid());
                    }
                });

                holder.text(R.id.choice_title, model.getTitle());
                holder.text(R.id.adviseTime, DateUtil.getStrTime(model.getPushtime()));
                RecyclerView mImgRecyclerView = (RecyclerView) holder.findViewById(R.id.recyclerview_choice_images);
                // Each bind gives the nested grid a new three-column layout manager and adapter
                // for the post's goods.
                mImgRecyclerView.setLayoutManager(new GridLayoutManager(getContext(),3));
                mImgRecyclerView.setHasFixedSize(true);
                mImgRecyclerView.setNestedScrollingEnabled(false);
                mImgRecyclerView.setAdapter(new BaseRecyclerAdapter<BoutiqueBean.Goods>(model.getGoods(), R.layout.itme_choice_img) {

                    @Override
                    protected void onBindViewHolder(SmartViewHolder holder, BoutiqueBean.Goods model, int position) {

                        holder.imagesizewithheight(getContext(),R.id.choice_img ,4);
                        holder.image(getContext(), R.id.choice_img, model.getPicUrl());
                        holder.findViewById(R.id.choice_img).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Cells whose gid is null are ignored, and the goods item inserted
                                // in showBoutique sets only picUrl.
                                if(model.getGid() != null) {
                                    Intent intent = new Intent(getActivity(), GoodDetailActivity.class);
                                    intent.putExtra("gid", model.getGid());
                                    intent.putExtra("type", "1");
                                    ActivityCompat.startActivity(getActivity(), intent, null);
                                }
                            }
                        });
                    }
                });
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh starts again from page 0 with a page size of 5.
                pageIndex = 0;
                boutiquePresenter.loadBoutique(uid,pageIndex + "","5");
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is advanced before the request, so the request uses the new
                // value: after page 0 the first load-more asks for page 1.
                pageIndex++;
                boutiquePresenter.loadBoutique(uid, pageIndex + "", "5");
            }
        });
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void showBoutique(List<BoutiqueBean> beans) {
        for (int i = 0;i < beans.size(); i++) {
            // Posts with fewer than nine goods get the post's own image inserted at index 4 of
            // both images and goods. That is the centre cell of the 3x3 grid. A list of fewer than
            // four items gets it at its end.
            if (beans.get(i).getGoods().size() < 9) {
                // For example, eight goods become nine, which fills the 3x3 grid, and a post with
                // two images gets the extra image at index 2.
                beans.get(i).getImages().add(Math.min(4, beans.get(i).getImages().size()), beans.get(i).getImage());
                BoutiqueBean.Goods goods = new BoutiqueBean.Goods();
                goods.setPicUrl(beans.get(i).getImage());
                beans.get(i).getGoods().add(Math.min(4, beans.get(i).getGoods().size()), goods);
            }
        }
        // Page 0 replaces the adapter's list, and any later page is appended to it.
        if(pageIndex == 0){
            mAdapter.refresh(beans);
        }else{
            mAdapter.loadMore(beans);
        }
    }

    @Override
    public void GoodsGather(List<GoodsBean> beanList) {
        Intent intent = new Intent();
        intent.setClass(getContext(),BoutiqueDetailsActivity.class);
        // The list must be an ArrayList at runtime, because BoutiqueDetailsActivity casts the
        // extra back to one. No title is passed, so that screen keeps its layout's title.
        intent.putExtra("BoutiqueGoods",(Serializable) beanList);
        ActivityCompat.startActivity(getContext(),intent,null);
    }

    @Override
    public void hideProgress() {
        // Ends the animation that matches the request: refresh for page 0, load-more otherwise.
        // After a refresh, setNoMoreData(false) turns load-more back on.
        if(pageIndex == 0){
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(false);
        }else{
            refreshLayout.finishLoadMore();
        }

    }

    @Override
    public void showLoadFailMsg() {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }
}
