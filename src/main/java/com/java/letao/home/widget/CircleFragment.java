/*
 * Shows a paged list of choice items, each row with a title, share earnings, a suggested send
 * time, a three-column image grid and a list of comment lines. Pull-to-refresh and load-more ask
 * ChoicePresenter for a page. The presenter answers through showChoice and hideProgress. pageIndex
 * is shared by the listeners and both callbacks: it is set before each request, and the callbacks
 * read it to choose between replacing and appending rows, and between finishing the refresh or the
 * load-more indicator.
 */
package com.java.letao.home.widget;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.java.letao.beans.ChoiceBean;
import com.java.letao.home.presenter.ChoicePresenter;
import com.java.letao.home.presenter.ChoicePresenterImpl;
import com.java.letao.home.view.ChoiceView;
import com.java.letao.utils.DateUtil;
import com.java.letao.utils.SpaceItemDecoration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the ChoiceView for its presenter, so its callbacks are the only way page results reach
 * the list.
 */
public class CircleFragment extends Fragment implements ChoiceView,AdapterView.OnItemClickListener {

    public String          mTitle;
    private RecyclerView mRecyclerView;
    private BaseRecyclerAdapter<ChoiceBean> mAdapter;

    /**
     * Per instance: each CircleFragment triggers an automatic refresh the first time it builds its
     * view.
     */
    private boolean isFirstEnter = true; // 是否第一次进入
    private static final String TAG = CircleFragment.class.getSimpleName(); // log tag
    private ChoicePresenter choicePresenter;
    /**
     * Zero-based page number, sent to the presenter as a string, so page 2 is sent as "2".
     */
    private int pageIndex = 0;
    /**
     * Backing list handed to the adapter; the adapter's refresh and loadMore are what change the
     * rows afterwards.
     */
    private List<ChoiceBean> mChoiceBeanList = new ArrayList<>();
    private RefreshLayout refreshLayout;



    /**
     * 获取fragment实例对象
     */
    public static CircleFragment getInstance(String title) {
        CircleFragment fragment = new CircleFragment();
        fragment.mTitle = title;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_simple_card,null);
        // A new presenter is built every time the view is created, with this fragment as its view
        // and the current context.
        choicePresenter = new ChoicePresenterImpl(this, getContext());

        refreshLayout = (RefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
        
        // The flag lives on the instance, not the view, so a view rebuilt for the same fragment
        // does not refresh again.
        if(isFirstEnter){
            isFirstEnter = false;
            refreshLayout.autoRefresh();
        }
        
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(getContext())
                .setSpace(1)
                .setSpaceColor(0xffececec));
        
        // Rows come from mChoiceBeanList; this fragment is passed as the item-click listener.
        mRecyclerView.setAdapter(mAdapter = new BaseRecyclerAdapter<ChoiceBean>(mChoiceBeanList, R.layout.item_choice, this){

            @Override
            protected void onBindViewHolder(SmartViewHolder holder, final ChoiceBean model, int position) {
                holder.text(R.id.choice_title, model.getTitle());
                holder.text(R.id.choice_sharemoney, "分享赚" + model.getShareMoney());
                holder.text(R.id.adviseTime, "建议发送时间  " + DateUtil.getStrTime(model.getAdviseTime()));
                
                //图片
                RecyclerView mImgRecyclerView = (RecyclerView) holder.findViewById(R.id.recyclerview_choice_images);
                // Images are laid out three per row, so 7 images take 3 rows.
                mImgRecyclerView.setLayoutManager(new GridLayoutManager(CircleFragment.this.getContext(), 3));
                mImgRecyclerView.setHasFixedSize(true);
                // Nested scrolling is off so that drags inside the inner lists scroll the outer
                // list.
                mImgRecyclerView.setNestedScrollingEnabled(false);
                
                mImgRecyclerView.setAdapter(new BaseRecyclerAdapter<String>(model.getImages(), R.layout.itme_choice_img) {
                    @Override
                    protected void onBindViewHolder(SmartViewHolder holder, String image, int position) {
                        holder.image(CircleFragment.this.getContext(), R.id.choice_img, image);
                    }
                });

                //淘口令
                RecyclerView mKoulingRecyclerView = (RecyclerView) holder.findViewById(R.id.recyclerview_choice_kouling);
          
                // The comment lines stack vertically, one per entry of getComment().
                mKoulingRecyclerView.setLayoutManager(new LinearLayoutManager(CircleFragment.this.getActivity()));
                mKoulingRecyclerView.setItemAnimator(new DefaultItemAnimator());
                mKoulingRecyclerView.setHasFixedSize(true);
                mKoulingRecyclerView.setNestedScrollingEnabled(false);
                
                mKoulingRecyclerView.setAdapter(new BaseRecyclerAdapter<String>(model.getComment(),R.layout.itme_chocie_kouling) {
                    @Override
                    protected void onBindViewHolder(SmartViewHolder holder, String modelComment, int position) {
                        // Every "$淘口令$" in a comment line is replaced with the item's kouling:
                        // "复制$淘口令$打开" with kouling "K" becomes "复制K打开".
                        holder.text(R.id.kouling, modelComment.replace("$淘口令$", model.getKouling()));
                    }
                });
            }
        });


        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reset before the request, so that showChoice and hideProgress treat the answer
                // as the first page.
                pageIndex = 0;
                choicePresenter.loadChoice("1","5",pageIndex+"");
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request, so the callbacks see a non-zero page and append
                // instead of replacing.
                pageIndex = pageIndex + 1;
                choicePresenter.loadChoice("1","5",pageIndex+"");
            }
        });
        return view;
    }



    @Override
    public void showProgress() {
        
    }


    @Override
    public void showChoice(List<ChoiceBean> list) {
        // Page 0 replaces every row with the new list; any later page is appended after the
        // existing rows.
        if (pageIndex == 0) {
            mAdapter.refresh(list);
        } else {
            mAdapter.loadMore(list);
        }
    }

    @Override
    public void hideProgress() {
        // Closes the indicator that matches the request. After a refresh, setNoMoreData(false)
        // lets load-more trigger again.
        if (pageIndex == 0) {
                refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(false);
        } else {
            refreshLayout.finishLoadMore();
        }
        
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
