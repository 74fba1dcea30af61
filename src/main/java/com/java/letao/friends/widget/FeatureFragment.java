/*
 * Shows a paged list of features with pull to refresh and load more; tapping one opens
 * FeatureContentActivity with that FeatureBean. pageIndex is the shared state: refresh sets it to
 * 0 and load more raises it before each request, and showFeature and hideProgress read it to
 * choose between replacing and appending and between finishing the refresh or the load more. Every
 * request passes the user id, "5" and the page number as a string.
 */
package com.java.letao.friends.widget;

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

import com.java.letao.R;
import com.java.letao.adapter.BaseRecyclerAdapter;
import com.java.letao.adapter.SmartViewHolder;
import com.java.letao.beans.FeatureBean;
import com.java.letao.home.presenter.FeaturePresenter;
import com.java.letao.home.presenter.FeaturePresenterImpl;
import com.java.letao.home.view.FeatureView;
import com.java.letao.utils.SPUtils;
import com.java.letao.utils.viewutils.SpaceItemDecoration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class FeatureFragment extends Fragment implements FeatureView, AdapterView.OnItemClickListener {

    /**
     * Set only by getInstance; nothing shown here reads it.
     */
    public String mTitle;
    private static final String TAG = "ChoiceFragment";
    /**
     * Static, so its value is shared by every instance of this fragment in the process.
     */
    private static boolean isFirstEnter = true;
    private RecyclerView mRecyclerView;
    private BaseRecyclerAdapter<FeatureBean> mAdapter;
    private View view;
    private FeaturePresenter featurePresenter;
    private int pageIndex = 0;
    private RefreshLayout refreshLayout;
    private String uid;
    private List<FeatureBean> mFeatureList = new ArrayList<>();

    public static FeatureFragment getInstance(String title) {
        FeatureFragment sf = new FeatureFragment();
        sf.mTitle = title;
        return sf;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept in a field, so it is inflated and initialised once and reused on later
        // calls.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_feature, null);
            initView();
        }

        // A reused view may still be attached to the container it had before; it is removed there
        // because a view that already has a parent cannot be added again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView() {
        // Defaults to "1" when no user id is stored.
        uid = SPUtils.get(getContext(), "UID", "1").toString();
        featurePresenter = new FeaturePresenterImpl(this);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
        // autoRefresh drives the refresh listener registered below, which loads page 0.
        if (isFirstEnter) {
            refreshLayout.autoRefresh();
        }
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        mRecyclerView.setHasFixedSize(true);       //固定大小,提高RecyclerView的性能
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));//recyclerview设置为列表布局
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());//设置RecyclerView,增删的动画
        // 15-unit light grey gaps separate the feature cards.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(getContext())
                .setSpace(15).setSpaceColor(0xffececec)
        );
        mRecyclerView.setAdapter(mAdapter = new BaseRecyclerAdapter<FeatureBean>(mFeatureList, R.layout.item_feature, this) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, FeatureBean model, int position) {
                holder.image(FeatureFragment.this.getContext(), R.id.feature_img, model.getCoverimage());
                holder.text(R.id.title, model.getTitle());
                holder.text(R.id.content, model.getContent());

            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts at page 0, which makes showFeature replace the list.
                pageIndex = 0;
                featurePresenter.loadFeature(uid, "5", pageIndex + "");
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Page 0 is loaded first, so the first load more asks for page 1.
                pageIndex++;
                featurePresenter.loadFeature(uid, "5", pageIndex + "");
            }
        });
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void showFeature(List<FeatureBean> beans) {

        // Page 0 replaces the adapter's list; any later page is appended to it.
        if (pageIndex == 0) {
            mAdapter.refresh(beans);
        } else {

            mAdapter.loadMore(beans);

        }


    }

    @Override
    public void hideProgress() {
        if (pageIndex == 0) {

            refreshLayout.finishRefresh();
            // Load more is enabled again after every refresh.
            refreshLayout.setNoMoreData(false);

        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void showLoadFailMsg() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //item 点击事件
        if (!mAdapter.getmList().isEmpty()) {
            // position indexes the adapter's current list, which holds every page loaded so far.
            FeatureBean bean = mAdapter.getmList().get(position);

            Intent intent = new Intent(getContext(), FeatureContentActivity.class);
            // The bean is passed as a serializable extra under "Feature", the key
            // FeatureContentActivity reads it from.
            intent.putExtra("Feature", bean);
            ActivityCompat.startActivity(getActivity(), intent, null);

        }
    }
}
