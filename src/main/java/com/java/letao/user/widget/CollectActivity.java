/*
 * Lists the user's saved goods, whose ids are kept as one string under the "collect" preference,
 * and lets the user select rows and remove them from that string. The stored ids go to the
 * boutique presenter, and the returned goods arrive in GoodsGather, which replaces mList and
 * refreshes the adapter. Each GoodsBean's click flag (1 selected, 0 not) holds the selection, and
 * shareNumber counts selected rows for the footer text. Select-all, the row checkboxes and delete
 * all update both. Tapping a row's share button loads the goods detail and passes it to Logged in
 * showGoodDetialContent.
 */
package com.java.letao.user.widget;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.java.letao.BaseActivity;
import com.java.letao.R;
import com.java.letao.adapter.BaseRecyclerAdapter;
import com.java.letao.adapter.SmartViewHolder;
import com.java.letao.beans.BoutiqueBean;
import com.java.letao.beans.GoodDetailBean;
import com.java.letao.beans.GoodsBean;
import com.java.letao.commons.Urls;
import com.java.letao.home.presenter.BoutiquePresenterImpl;
import com.java.letao.home.presenter.GoodDetailPresenter;
import com.java.letao.home.presenter.GoodDetailPresenterImpl;
import com.java.letao.home.view.BoutiqueView;
import com.java.letao.home.view.GoodDetailView;
import com.java.letao.home.widget.GoodDetailActivity;
import com.java.letao.utils.SPUtils;
import com.java.letao.utils.StringUtils;
import com.java.letao.utils.viewutils.DividerGridItemDecoration;
import com.java.letao.wxapi.Logged;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class CollectActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        BoutiqueView,GoodDetailView {


    private TextView title;
    private ImageView title_left;
    private RecyclerView mGoodsRecyclerView;
    private BoutiquePresenterImpl boutiquePresenter;
    /**
     * Holds the goods currently shown; each GoodsBean's click flag marks whether that row is
     * selected.
     */
    private List<GoodsBean> mList;
    private GoodDetailPresenter goodDetailPresenter;
    /**
     * The stored id string; delete edits it in place and writes it back to preferences.
     */
    private String collectList;
    private String uid;
    private CheckBox allCheckBox;


    /**
     * Count of selected rows shown in the footer; it is kept in step by each handler rather than
     * recomputed from mList.
     */
    private int shareNumber;
    private TextView delete;
    private TextView shareNumberText;
    private SmartRefreshLayout smartRefreshLayout;
    private TextView no_goods;
    private CheckBox checkBox;
    private BaseRecyclerAdapter mGoodAdapter;
    /**
     * The adapter's empty starting list until the first GoodsGather result.
     */
    private List<GoodsBean> goodList=new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void beforeInitView() {
        setContentView(R.layout.activity_collect);
        setContext(this);
        //获取手机中保存的收藏列表
        collectList = String.valueOf(SPUtils.get(this, "collect", ""));
        // Falls back to "1" when no UID is stored.
        uid = String.valueOf(SPUtils.get(this, "UID", "1"));
        boutiquePresenter = new BoutiquePresenterImpl(this, this);
        goodDetailPresenter = new GoodDetailPresenterImpl(this, this);
        mList = new ArrayList<>();
    }

    @Override
    public void initView() {

        allCheckBox = (CheckBox) findViewById(R.id.shaer_goods_check);
        title_left = (ImageView) findViewById(R.id.title_left_img);
        title_left.setVisibility(View.VISIBLE);
        title = (TextView) findViewById(R.id.title);
        shareNumberText = (TextView) findViewById(R.id.shaer_img_number);
        no_goods = (TextView) findViewById(R.id.no_goods);
        smartRefreshLayout = (SmartRefreshLayout)
                findViewById(R.id.swipe_refresh_widget);
        mGoodsRecyclerView = (RecyclerView)
                findViewById(R.id.recyclerview_goods);
        delete = (TextView) findViewById(R.id.delete);
    }

    @Override
    public void afterInitView() {

        title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        title.setText("收藏夹");


        allCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // With nothing loaded the flags are untouched, but the count below is still set,
                // and it is 0 for an empty list.
                if (!mList.isEmpty()) {
                    if (b) {
                        for (int i = 0; i < mList.size(); i++) {
                            mList.get(i).setClick(1);
                        }

                    } else {
                        for (int i = 0; i < mList.size(); i++) {
                            mList.get(i).setClick(0);
                        }

                    }
                    // Refreshing rebinds every row, and binding detaches each row's listener
                    // before setting its box, so this does not also change shareNumber once per
                    // row.
                    mGoodAdapter.refresh(mList);
                }

                // Example: with three goods, checking the box gives 3 and unchecking gives 0.
                shareNumber = b ? mList.size() : 0;
                shareNumberText.setText("当前已选" + shareNumber + "个商品");
            }
        });

        //删除商品的操作

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!mList.isEmpty()) {
                    if (mList.size() > 0) {
                        for (int i = 0; i < mList.size(); i++) {
                            // Only rows flagged 1 whose id occurs in the string are removed. The
                            // shortened string is then saved, the list reloaded and the count
                            // reset to 0.
                            if (mList.get(i).getClick() == 1)
                                if (collectList.contains(mList.get(i).getGid()))
                                    collectList = StringUtils.removeEntry(collectList, mList.get(i).getGid());
                        }
                        SPUtils.put(CollectActivity.this, "collect", collectList);
                        loadGoodsGather();
                        shareNumber = 0;
                        shareNumberText.setText("当前已选" + shareNumber + "个商品");
                    }

                }

            }
        });

        // An empty saved string shows the empty-goods text and hides the list; otherwise the list
        // is loaded.
        if (collectList == null || collectList.equals("")) {
            no_goods.setVisibility(View.VISIBLE);
            mGoodsRecyclerView.setVisibility(View.GONE);
        } else {
            no_goods.setVisibility(View.GONE);
            mGoodsRecyclerView.setVisibility(View.VISIBLE);
            loadGoodsGather();
        }

        // Pull-to-refresh and load-more are both off, so the list changes only through loads
        // triggered in this class.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(false);

        mGoodsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mGoodsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mGoodsRecyclerView.addItemDecoration(new DividerGridItemDecoration(this));
        mGoodsRecyclerView.setHasFixedSize(true);
        mGoodsRecyclerView.setNestedScrollingEnabled(false);

        mGoodsRecyclerView.setAdapter(mGoodAdapter = new BaseRecyclerAdapter<GoodsBean>(goodList,
                R.layout.item_collect_good, this) {


            @Override
            protected void onBindViewHolder(SmartViewHolder holder, final GoodsBean model, final int position) {

                holder.text(R.id.good_itemsale2, model.getSalesNum());

                holder.imagesizewith(CollectActivity.this, R.id.good_img, 3);
                holder.image(CollectActivity.this, R.id.good_img, model.getPicUrl());
                holder.text(R.id.good_after, "券后:¥" + model.getAfterCouponMoney());
                holder.text(R.id.good_coupon, "券" + model.getCouponMoney());
                TextView title = (TextView) holder.findViewById(R.id.fast_shorttitle);
                title.setText(model.getItemshorttitle());

                // Shop types "1" to "4" each pick a title icon; any other value sets none.
                if ("1".equals(model.getShoptype()))
                    title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tao, 0, 0, 0);
                else if ("2".equals(model.getShoptype()))
                    title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tm, 0, 0, 0);
                else if ("3".equals(model.getShoptype()))
                    title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.jd, 0, 0, 0);
                else if ("4".equals(model.getShoptype()))
                    title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mgj, 0, 0, 0);


                String agency = SPUtils.get(CollectActivity.this, "agency", "").toString();

                // The share text shows earnings only when the agency preference is "1".
                if ("1".equals(agency)) {
                    holder.text(R.id.good_share, "分享赚" + model.getSharemoney());
                }


                holder.findViewById(R.id.good_share).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View views) {
                        // Loads detail for this row's gid with the stored uid; this activity, as
                        // the GoodDetailView, handles the result.
                        goodDetailPresenter.loadGoodsDetail(uid, model.getGid(), Urls.APP_TYPE);
                    }
                });

                checkBox = (CheckBox) holder.findViewById(R.id.shaer_goods_check);
                // The listener is cleared before the state is set, so restoring a recycled row's
                // box does not run the old listener and change shareNumber or another row's flag.
                checkBox.setOnCheckedChangeListener(null);
                if (model.getClick() == 1) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }

                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                        // Position is the one captured at bind time. Checking sets the flag and
                        // adds one to the count; unchecking does the reverse.
                        if (b) {
                            mList.get(position).setClick(1);
                            shareNumber += 1;

                        } else {
                            shareNumber -= 1;
                            mList.get(position).setClick(0);

                        }

                        shareNumberText.setText("当前已选" + shareNumber + "个商品");

                    }
                });

            }


        });


    }


    //加载的初始化数据请求
    private void loadGoodsGather() {
        // The stored string's last character is dropped before sending, so the format relies on
        // one trailing character after the last id. An empty string instead clears the list.
        if (collectList != null && !collectList.equals("")) {
            boutiquePresenter.loadGoodsGather(uid, collectList.substring(0, collectList.length() - 1));
        } else {
            // Also resets mList so that later select-all and delete see no rows.
            mGoodAdapter.refresh(mList = new ArrayList<>());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Opens the detail screen for the tapped row with type "1".
        if (!mGoodAdapter.getmList().isEmpty()) {
            GoodsBean good = (GoodsBean) mGoodAdapter.getmList().get(i);
            Intent intent = new Intent(this, GoodDetailActivity.class);
            intent.putExtra("gid", good.getGid());
            intent.putExtra("type", "1");
            ActivityCompat.startActivity(this, intent, null);
        }


    }

    @Override
    public void showBoutique(List<BoutiqueBean> content) {

    }

    @Override
    public void GoodsGather(List<GoodsBean> content) {

        // mList now points at the returned list, so selection flags set later live on these same
        // objects the adapter shows.
        mList = content;
        mGoodAdapter.refresh(content);
    }

    @Override
    public void showGoodDetialContent(GoodDetailBean content) {
        Logged logged = new Logged();
        // Passes the detail data on to Logged.checkLogged together with this activity.
        logged.checkLogged(this, content.getData());
    }

    /**
     * The progress and failure callbacks do nothing on this screen.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void showLoadFailMsg() {

    }

    @Override
    public void hideProgress() {

    }
}
