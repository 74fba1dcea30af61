/*
 * Shows a paged list of withdrawal records for the user whose UID and openId come from SPUtils,
 * with pull-to-refresh and load-more driving a presenter that calls back into showPayRecord and
 * hideProgress. Full records pile up in listPayRecord, while the adapter shows either those
 * records or masked copies from getPayRecordBean, depending on the text of the setting button.
 * pageIndex is the state shared between the listeners and the callbacks: refresh sets it to 0,
 * load-more raises it, and the callbacks read it to choose between replacing and appending rows.
 * afterInitView relies on the views found in initView and on the presenter built in
 * beforeInitView.
 */
package com.java.letao.user.widget;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.java.letao.BaseActivity;
import com.java.letao.R;
import com.java.letao.adapter.BaseRecyclerAdapter;
import com.java.letao.adapter.SmartViewHolder;
import com.java.letao.beans.PayRecordBean;
import com.java.letao.user.presenter.PayRecordPresenter;
import com.java.letao.user.presenter.PayRecordPresenterImpl;
import com.java.letao.user.view.PayRecordView;
import com.java.letao.utils.DateUtil;
import com.java.letao.utils.SPUtils;
import com.java.letao.utils.StringUtils;
import com.java.letao.utils.poputils.AboutUsPopWindow;
import com.java.letao.utils.viewutils.SpaceItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class PayrecordActivity extends BaseActivity implements PayRecordView {
    private String uid;
    private String openId;
    private Button setting;
    private TextView title;
    private BaseRecyclerAdapter mAdapter;
    /**
     * Guards autoRefresh so that only the first afterInitView call starts an automatic load.
     */
    private boolean isFirstEnter = true;
    private AboutUsPopWindow popWindow;
    private PayRecordPresenter payRecordPresenter;
    private RecyclerView mRecyclerView;
    private ImageView title_left_img;
    private LinearLayout linearLayout;
    private SmartRefreshLayout refreshLayout;
    /**
     * Unmasked records from every page loaded since the last refresh; the toggle uses this list
     * for its unmasked view.
     */
    private List<PayRecordBean.Data> listPayRecord = new ArrayList<>();
    /**
     * Page number sent to the presenter; 0 is the first page, and the callbacks compare against 0
     * to tell a refresh from a load-more.
     */
    private int pageIndex = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * @Description: 描述 绑定布局
     */
    @Override
    public void beforeInitView() {
        setContentView(R.layout.activity_payrecord);
        setContext(this);
        // Both lookups default to "" and pass through String.valueOf, so uid and openId are never
        // null.
        uid = String.valueOf(SPUtils.get(PayrecordActivity.this, "UID", ""));
        openId = String.valueOf(SPUtils.get(PayrecordActivity.this, "openId", ""));
        // The presenter gets this activity as its view, so results come back through showPayRecord
        // and hideProgress.
        payRecordPresenter = new PayRecordPresenterImpl(this, PayrecordActivity.this);
    }

    /**
     * @Description: 描述 初始化布局
     */
    @Override
    public void initView() {
        linearLayout = (LinearLayout) findViewById(R.id.activity_payrecord);
        title_left_img = (ImageView) findViewById(R.id.title_left_img);
        title = (TextView) findViewById(R.id.title);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.swipe_refresh_widget);
    }

    /**
     * @Description: 描述 逻辑执行方法
     */
    @Override
    public void afterInitView() {
        title_left_img.setVisibility(View.VISIBLE);
        title_left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayrecordActivity.this.finish();
            }
        });
        title.setText("提现记录");
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(this).setSpace(1).setSpaceColor(0xffececec));
        // The adapter starts out on listPayRecord; later refresh and loadMore calls on the adapter
        // supply the rows it shows.
        mRecyclerView.setAdapter(mAdapter = new BaseRecyclerAdapter<PayRecordBean.Data>(listPayRecord, R.layout.payrecord_itme) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, final PayRecordBean.Data model, int position) {
                holder.text(R.id.account, model.getAccountName() + "       " + model.getAccount());
                holder.text(R.id.createTime, DateUtil.getTime(model.getCreateTime()));
                holder.text(R.id.money, "￥" + model.getMoney() + "元");
                TextView status = (TextView) holder.findViewById(R.id.status);
                // Rows are recycled, so the drawable, listener and clickable flag are reset on
                // every bind; without this, a failed row's icon and popup would carry over to a
                // row with another status.
                status.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                status.setOnClickListener(null);
                status.setClickable(false);
                // Codes 1, 2, 3, 4 and 6 get fixed labels with no action; any other value, null
                // included, falls to the final else.
                if ("1".equals(model.getStatus())) {
                    status.setText("已入账");
                } else if ("2".equals(model.getStatus())) {
                    status.setText("已退回");

                } else if ("3".equals(model.getStatus())) {
                    status.setText("提现审核中");
                } else if ("4".equals(model.getStatus())) {
                    status.setText("等待支付");
                } else if ("6".equals(model.getStatus())) {
                    status.setText("已支付");
                } else {
                    // Code 5 and every unrecognised code both get the icon and the error popup;
                    // only their label differs.
                    if ("5".equals(model.getStatus())) {
                        status.setText("审核未通过");
                    } else {
                        status.setText("支付失败");
                    }
                    // 失败状态可点击查看原因
                    status.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ck, 0);
                    // Setting a listener makes the view clickable again after the reset above.
                    status.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // model is captured per bind, so the popup shows the error of the
                            // tapped row, centred over the whole layout.
                            popWindow = new AboutUsPopWindow(PayrecordActivity.this, false, model.getError());
                            popWindow.showAsLocation(linearLayout, Gravity.CENTER, 0, 0);
                        }
                    });
                }

            }
        });
        refreshLayout.setOnRefreshListener(new mOnRefreshListener());
        refreshLayout.setOnLoadMoreListener(new mOnLoadMoreListener());
        if (isFirstEnter) {
            isFirstEnter = false;
            // autoRefresh fires mOnRefreshListener, so the first page is requested with pageIndex
            // 0.
            refreshLayout.autoRefresh();
        }
        setting = (Button) findViewById(R.id.setting);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button text is the mode flag: "显示" switches to the unmasked listPayRecord
                // and relabels to "隐藏"; any other text switches back to masked copies.
                if (setting.getText().toString().equals("显示")) {
                    setting.setText("隐藏");
                    mAdapter.refresh(listPayRecord);
                } else {
                    setting.setText("显示");
                    // Masks what the adapter currently holds rather than listPayRecord.
                    mAdapter.refresh(getPayRecordBean(mAdapter.getmList()));
                }
            }
        });
    }

    @Override
    public void showProgress() {

    }


    /**
     * @Description: 描述 渲染数据
     */
    @Override
    public void showPayRecord(PayRecordBean bean) {
        // Only code 1 is rendered; any other code leaves the list and the adapter as they were.
        if (bean.getCode() == 1) {
            // Page 0 clears and replaces; any later page appends, so listPayRecord keeps the
            // loaded pages in order while the adapter gets the same rows in the current display
            // mode.
            if (pageIndex == 0) {
                listPayRecord.clear();
                listPayRecord.addAll(bean.getData());
                // Mirrors the toggle: "隐藏" means the unmasked view is active.
                if (setting.getText().toString().equals("隐藏")) {
                    mAdapter.refresh(bean.getData());
                } else {
                    mAdapter.refresh(getPayRecordBean(bean.getData()));
                }
            } else {
                listPayRecord.addAll(bean.getData());
                if (setting.getText().toString().equals("隐藏")) {
                    mAdapter.loadMore(bean.getData());
                } else {
                    mAdapter.loadMore(getPayRecordBean(bean.getData()));
                }

            }
        }
    }

    /**
     * @Description: 描述 结束刷新或加载
     */
    @Override
    public void hideProgress() {
        // Both finish with no delay; after a refresh, setNoMoreData(false) turns load-more back on
        // in case an earlier load had set the no-more flag.
        if (pageIndex == 0) {
            refreshLayout.finishRefresh(0);
            refreshLayout.setNoMoreData(false);
        } else {
            refreshLayout.finishLoadMore(0);
        }
    }

    /***
     *  上拉加载更多
     *
     */
    class mOnLoadMoreListener implements OnLoadMoreListener {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // Raised before the request, so the first load-more asks for page 1, with 20 records
            // per page.
            pageIndex++;
            payRecordPresenter.loadPayrecord(uid, openId, pageIndex + "", "20");
        }
    }

    /***
     *  自动刷新、下拉刷新
     *
     */
    class mOnRefreshListener implements OnRefreshListener {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // Resetting to 0 makes showPayRecord clear and replace the list and makes hideProgress
            // finish the refresh.
            pageIndex = 0;
            payRecordPresenter.loadPayrecord(uid, openId, pageIndex + "", "20");
        }
    }

    /**
     * Reused output of getPayRecordBean; each call empties and refills it, so every list that
     * method returns is this same object and an earlier result is overwritten.
     */
    List<PayRecordBean.Data> mList = new ArrayList<>();

    /**
     * Builds masked copies as new Data objects and leaves the originals untouched. Names go
     * through checkNameLength, accounts without "@" through settingphone and those with one
     * through settingemail, and the other fields are copied as they are. A null account stays
     * unset on the copy. An empty input returns the emptied buffer, and two records give two
     * copies.
     */
    public List<PayRecordBean.Data> getPayRecordBean(List<PayRecordBean.Data> list) {
        mList.clear();
        for (int i = 0; i < list.size(); i++) {
            PayRecordBean.Data bean = new PayRecordBean.Data();
            bean.setAccountName(StringUtils.checkNameLength(list.get(i).getAccountName()));
            if (list.get(i).getAccount() != null) {
                if (list.get(i).getAccount().indexOf("@") == -1) {
                    bean.setAccount(StringUtils.settingphone(list.get(i).getAccount()));
                } else {
                    bean.setAccount(StringUtils.settingemail(list.get(i).getAccount()));
                }
            }
            bean.setCreateTime(list.get(i).getCreateTime());
            bean.setError(list.get(i).getError());
            bean.setMoney(list.get(i).getMoney());
            bean.setStatus(list.get(i).getStatus());
            bean.setPayNo(list.get(i).getPayNo());
            mList.add(bean);
        }
        return mList;
    }
}
