/*
 * Shows the goods of one hourly flash-sale slot in a pull-to-refresh RecyclerView, with the slot
 * taken from the arguments that getInstance stores. A refresh, started automatically the first
 * time the view is built, asks FastBuyGoodsPresenter for that slot's hour type. The presenter
 * answers through showFastbuyGoods and then hideProgress. Tapping a row opens
 * FastGoodsDetailActivity with the slot and the row's item. Tapping a row's share button asks
 * GoodDetailPresenter for the item's detail, which returns through showGoodDetialContent and goes
 * to Logged.checkLogged. The inflated view is cached in a field, so later onCreateView calls reuse
 * it and do no setup again.
 */
package com.java.letao.fast.widget;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.java.letao.R;
import com.java.letao.adapter.BaseRecyclerAdapter;
import com.java.letao.adapter.SmartViewHolder;
import com.java.letao.beans.FastBean;
import com.java.letao.beans.GoodDetailBean;
import com.java.letao.fast.presenter.FastBuyGoodsPresenter;
import com.java.letao.fast.presenter.FastBuyGoodsPresenterImpl;
import com.java.letao.fast.view.FastGoodsView;
import com.java.letao.home.presenter.GoodDetailPresenter;
import com.java.letao.home.presenter.GoodDetailPresenterImpl;
import com.java.letao.home.view.GoodDetailView;
import com.java.letao.utils.SPUtils;
import com.java.letao.utils.viewutils.DividerGridItemDecoration;
import com.java.letao.wxapi.Logged;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class FastBuyGoodsFragment extends Fragment implements FastGoodsView, AdapterView.OnItemClickListener,GoodDetailView{

    private RecyclerView mGoodsRecyclerView;
    private SmartRefreshLayout refreshLayout;
    private BaseRecyclerAdapter mGoodAdapter;
    /**
     * Backing list given to the adapter; refreshes replace its rows through the adapter rather
     * than this field.
     */
    private List<FastBean.FastBuyGoodsBean.Data> mGoodsList=new ArrayList<>();
    private View view;
    /**
     * Guards autoRefresh so it runs only on the first setup of this fragment instance.
     */
    private boolean isFirstEnter=true;
    private FastBean.FastByHourBean mFastHour;
    private FastBuyGoodsPresenter presenter;

    private TextView textView_jp;
    private GoodDetailPresenter mGoodDetailPresenter;
    private String uid;
    /**
     * Last goods response, kept so onItemClick can copy its copywriting onto the tapped item; null
     * until the first load arrives.
     */
    private FastBean.FastBuyGoodsBean mFastBuyGoodsBean;

    public FastBuyGoodsFragment() {}

    /**
     * The key "FastByHourBean" must match the one onCreateView reads back, and the bean must be
     * Serializable to go into the Bundle.
     */
    public static FastBuyGoodsFragment getInstance(FastBean.FastByHourBean bean){
        FastBuyGoodsFragment sf=new FastBuyGoodsFragment();
        Bundle bundle=new Bundle();
        bundle.putSerializable("FastByHourBean",bean);
        sf.setArguments(bundle);
        return sf;
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is inflated and set up only once; when the pager recreates this fragment's
        // view, the cached view and its state are returned as they are.
        if (view == null) {
            mFastHour=(FastBean.FastByHourBean)getArguments().getSerializable("FastByHourBean");
            view = inflater.inflate(R.layout.fragment_home_goods, null);
            intoView();
            }
        // A View can have only one parent, so the cached view is detached from its previous
        // container before the new container adds it.
        ViewGroup parent = (ViewGroup) view.getParent();
        if(parent != null) {
            parent.removeView(view);
        }
    return view;
    }

    private void intoView() {

        mGoodDetailPresenter = new GoodDetailPresenterImpl(this,getContext());
        // Falls back to "1" when no UID is stored; String.valueOf turns whatever SPUtils returns
        // into text.
        uid= String.valueOf(SPUtils.get(getActivity(), "UID", "1"));

        textView_jp=(TextView)view.findViewById(R.id.jp);
        textView_jp.setVisibility(View.VISIBLE);

        presenter=new FastBuyGoodsPresenterImpl(this,getContext());
        mGoodsRecyclerView=(RecyclerView)view.findViewById(R.id.recyclerview_goods);
        mGoodsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mGoodsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mGoodsRecyclerView.addItemDecoration(new DividerGridItemDecoration(getContext()));
        mGoodsRecyclerView.setHasFixedSize(true);
        mGoodsRecyclerView.setNestedScrollingEnabled(false);

        // Passes this fragment as the adapter's item-click listener, which is how row taps reach
        // onItemClick below.
        mGoodsRecyclerView.setAdapter(mGoodAdapter = new BaseRecyclerAdapter<FastBean.FastBuyGoodsBean.Data>(mGoodsList,R.layout.itme_fast_goods,this) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, final FastBean.FastBuyGoodsBean.Data model, int position) {
                holder.text(R.id.good_itemsale2, model.getSalesNum());
                holder.imagesizewith(getContext(), R.id.good_img, 3);
                holder.image(getContext(), R.id.good_img, model.getPicUrl());
                holder.text(R.id.fast_shortdesc, model.getShortdesc());

                holder.text(R.id.good_after,"券后:¥"+model.getAfterCouponMoney());
                holder.text(R.id.good_coupon,"券"+model.getCouponMoney());

                ((LinearLayout)holder.findViewById(R.id.purchase_sale_itme)).setVisibility(View.VISIBLE);
                // Together with the visibility reset just above, this clears a recycled row's
                // leftover badge and hidden sales area before the grab_type checks; only the two
                // values below change them.
                holder.findViewById(R.id.kqzt).setBackgroundResource(0);
                // An upcoming item hides its sales area (INVISIBLE keeps its space) and shows the
                // jjkq badge; a sold-out item only gets the yqg badge; other values keep the
                // defaults.
                if (model.getGrab_type().equals("即将开抢")){
                    ((LinearLayout)holder.findViewById(R.id.purchase_sale_itme)).setVisibility(View.INVISIBLE);
                    holder.findViewById(R.id.kqzt).setBackgroundResource(R.drawable.jjkq);
                }else if(model.getGrab_type().equals("已抢光")){
                    holder.findViewById(R.id.kqzt).setBackgroundResource(R.drawable.yqg);
                }

                holder.findViewById(R.id.good_share)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View views) {
                               // The request is asynchronous; its result comes back through
                               // showGoodDetialContent, and model is final so the listener can use
                               // it.
                               mGoodDetailPresenter.loadGoodsDetail(uid,model.getGid(),"1");
                            }
                        });
                TextView title=(TextView)holder.findViewById(R.id.fast_shorttitle);
                title.setText(model.getItemshorttitle());
                // Shop types "1" to "4" each put their own drawable to the left of the title;
                // other values set no drawable here.
                if("1".equals(model.getShoptype())){
                    title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tao, 0, 0, 0);
                }else if("2".equals(model.getShoptype())){
                    title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tm, 0, 0, 0);
                }else if("3".equals(model.getShoptype())){
                    title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.jd, 0, 0, 0);
                }else if("4".equals(model.getShoptype())){
                    title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mgj, 0, 0, 0);
                }

                // Read on every bind; only when the stored agency value is "1" does the share
                // button show the item's share money, otherwise its text is left as is.
                String agency= String.valueOf(SPUtils.get(getContext(),"agency",""));
                if("1".equals(agency)){
                    holder.text(R.id.good_share,"分享赚"+model.getSharemoney());

                }
            }
        });
        // Load-more is turned off, so the only way to fetch goods is a pull-to-refresh.
        refreshLayout=(SmartRefreshLayout)view.findViewById(R.id.swipe_refresh_widget);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new mOnRefreshListener());
        // autoRefresh fires mOnRefreshListener, which is where the goods load actually starts.
        if (isFirstEnter) {
            isFirstEnter = false;
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void showGoodDetialContent(GoodDetailBean goodDetailBean) {
        Logged logged=new Logged();
        logged.checkLogged(getActivity(),goodDetailBean.getData());
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showFastbuyGoods(FastBean.FastBuyGoodsBean fastBuyGoodsBean) {
        mFastBuyGoodsBean=fastBuyGoodsBean;
        mGoodAdapter.refresh(fastBuyGoodsBean.getData());
    }

    @Override
    public void hideProgress() {
        // Ends the refresh animation with no delay and resets the no-more-data state.
        refreshLayout.finishRefresh(0);
        refreshLayout.setNoMoreData(false);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Nothing happens when the list is empty; otherwise position indexes the adapter's current
        // list.
        if (mGoodAdapter.getmList().isEmpty()){

        }else{
            Intent intent = new Intent(getActivity(), FastGoodsDetailActivity.class);
            FastBean.FastBuyGoodsBean.Data goods=(FastBean.FastBuyGoodsBean.Data)mGoodAdapter.getmList().get(position);
            // The copywriting belongs to the whole response, so it is copied onto the item before
            // the item goes into the Intent; this also changes the item held in the list.
            goods.setCopywriting(mFastBuyGoodsBean.getCopywriting());
            intent.putExtra("FastByHourBean",mFastHour);
            intent.putExtra("FastBuyGoodsBean",goods);
            ActivityCompat.startActivity(getActivity(), intent, null);
        }

    }

    class mOnRefreshListener implements OnRefreshListener{

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshlayout) {
            // Every pull-to-refresh reloads the goods for this fragment's slot hour type.
            presenter.loadFastGoods(uid,"1",mFastHour.getHour_type());
        }
    }

}
