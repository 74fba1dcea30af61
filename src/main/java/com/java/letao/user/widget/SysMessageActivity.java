/*
 * Shows the user's system messages in a paged list with pull-to-refresh and load-more. Setup runs
 * in three steps: beforeInitView sets the layout and reads the stored UID, initView looks up
 * views, and afterInitView wires the back button, presenter, adapter and refresh listeners, which
 * needs the views from initView. The refresh and load-more listeners set pageIndex and then ask
 * the presenter for a page of 20. The view callbacks showSysMessage and hideProgress read that
 * same pageIndex to decide whether to replace or append rows and which indicator to stop.
 */
package com.java.letao.user.widget;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.java.letao.BaseActivity;
import com.java.letao.R;
import com.java.letao.adapter.BaseRecyclerAdapter;
import com.java.letao.adapter.SmartViewHolder;
import com.java.letao.beans.SysMessageBean;
import com.java.letao.user.presenter.SysMessagePresenter;
import com.java.letao.user.presenter.SysMessagePresenterImpl;
import com.java.letao.user.view.SysMessageView;
import com.java.letao.utils.DateUtil;
import com.java.letao.utils.SPUtils;
import com.java.letao.utils.viewutils.SpaceItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SysMessageActivity extends BaseActivity implements SysMessageView, AdapterView.OnItemClickListener {

    private ImageView title_left_img;
    private RecyclerView mRecyclerView;
    private BaseRecyclerAdapter mAdapter;
    private SysMessagePresenter mSysMessagePresenter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Zero-based index of the page last requested; 0 means results replace the list, anything
     * higher means they are appended.
     */
    private int pageIndex=0;
    private TextView title;
    /**
     * Makes the automatic refresh in afterInitView run only once per activity instance.
     */
    private boolean isFirstEnter=true;
    /**
     * Backing list handed to the adapter, so refresh and loadMore update what the RecyclerView
     * shows.
     */
    private List<SysMessageBean> messageList = new ArrayList<>();
    private String uid;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void beforeInitView() {
        setContentView(R.layout.activity_sysmessage);
        setContext(this);
        // When no UID is stored, "1" is used as the uid for every request.
        uid = SPUtils.get(this,"UID","1").toString();
    }

    @Override
    public void initView() {
        title_left_img = findViewById(R.id.title_left_img);
        mRecyclerView = findViewById(R.id.recyclerview_goods);
        title =findViewById(R.id.title);
    }


    @Override
    public void afterInitView() {
        title_left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title_left_img.setVisibility(View.VISIBLE);
        title.setText("系统消息");
        mSysMessagePresenter=new SysMessagePresenterImpl(this,this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Draws a thin divider in colour 0xffececec between message rows.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(this).setSpace(1).setSpaceColor(0xffececec));
        mRecyclerView.setAdapter(mAdapter =new BaseRecyclerAdapter<SysMessageBean>(messageList,R.layout.item_sysmessage,this) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, SysMessageBean model, int position) {
                holder.text(R.id.time, DateUtil.getTime(model.getTime()));
                holder.text(R.id.title,model.getTitle());
                holder.text(R.id.content,model.getContent());
            }
        });
        refreshLayout =  findViewById(R.id.swipe_refresh_widget);
        refreshLayout.setOnRefreshListener(new mOnRefreshListener());
        refreshLayout.setOnLoadMoreListener(new mOnLoadMoreListener());
        if (isFirstEnter){
            isFirstEnter=false;
            // autoRefresh fires mOnRefreshListener, so the first page loads without a pull
            // gesture.
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showSysMessage(List<SysMessageBean> beans) {
        // pageIndex was set by whichever listener started the request, so a page-0 result replaces
        // the rows and later pages append.
        if (pageIndex==0){
            mAdapter.refresh(beans);
        }else{
            mAdapter.loadMore(beans);
        }


    }
    @Override
    public void hideProgress() {
        if (pageIndex==0){
            // Stops the refresh indicator with no delay and clears any no-more-data state, so
            // load-more works again after a fresh first page.
            refreshLayout.finishRefresh(0);
            refreshLayout.setNoMoreData(false);
        }else{
            refreshLayout.finishLoadMore(0);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    class mOnRefreshListener implements OnRefreshListener {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // Resetting to 0 before the request makes showSysMessage and hideProgress treat the
            // result as a full reload.
            pageIndex=0;
            mSysMessagePresenter.loadSysMessage(uid,""+pageIndex,"20");
        }
    }

    class mOnLoadMoreListener implements OnLoadMoreListener {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // Increments before requesting, so after a refresh (page 0) the first load-more asks
            // for "1", the next for "2", with 20 items each.
            pageIndex=pageIndex+1;
            mSysMessagePresenter.loadSysMessage(uid,""+pageIndex,"20");
        }
    }



}
