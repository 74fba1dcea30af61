/*
 * Renders one page of a ConvenientBanner carousel as a GridView and handles taps on its cells.
 * createView has to run before UpdateUI, because it creates the grid that UpdateUI fills. UpdateUI
 * receives a page index and that page's items. mJudge, numColumns and platform decide whether
 * items are cast to AdWindowBean, RecommenGoodBean or GoodDetailBean.GuessGuess, and which grid
 * adapter shows them. A tap maps the page-local cell to an index in the full list mObject.
 * Depending on the mode, it then opens AdMotionActivity or GoodDetailActivity, or marks one window
 * item as selected.
 */
package com.java.letao.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.java.letao.R;
import com.java.letao.beans.AdWindowBean;
import com.java.letao.beans.GoodDetailBean;
import com.java.letao.beans.RecommenGoodBean;
import com.java.letao.home.widget.AdMotionActivity;
import com.java.letao.home.widget.GoodDetailActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ItemRecommendAdapter implements Holder<List<Object>>, AdapterView.OnItemClickListener {

    private View rootview;
    private GridView gv_recommend_goods;
    private Context mContext;
    /**
     * Cells per page; it is also the page stride used to turn a tap into an index in mObject, and
     * together with platform it picks the item type.
     */
    private int numColumns;
    /**
     * Page index from the latest UpdateUI call; onItemClick relies on it matching the page the
     * tapped grid shows.
     */
    private int mPage;
    /**
     * Mode 1 opens a screen on tap, 2 opens a good detail and finishes the current screen, and 3
     * marks the tapped window item; any other value sets no grid adapter.
     */
    private int mJudge;
    /**
     * Full item list across all pages, read by onItemClick; every element must be of the type the
     * mode expects, or the casts there throw ClassCastException.
     */
    private List<Object> mObject;
    private List<GoodDetailBean.GuessGuess> mDataGood;
    private ItemWindowGoodsAdapter mAdapter;
    private List<AdWindowBean> mDataWindow;
    private List<RecommenGoodBean> mDataRecommen;
    private String platform;

    public ItemRecommendAdapter(List<Object> object, int numColumns, int judge, String platform) {
        this.numColumns = numColumns;
        this.mJudge = judge;
        this.mObject = object;
        this.platform = platform;
    }

    @Override
    public View createView(Context context) {
        //注意，返回的context来源于包含控件的布局的context
        rootview = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_recommend, null);
        gv_recommend_goods = (GridView) rootview.findViewById(R.id.gv_recommend_goods);
        gv_recommend_goods.setNumColumns(numColumns);
        // Kept for onItemClick, which casts it to Activity, so the context given here must be an
        // Activity.
        mContext = context;
        return rootview;

    }


    @Override
    public void UpdateUI(Context context, int position, List<Object> data) {
        mPage = position;
        if (mJudge == 1 || mJudge == 3) {
            // platform must be non-null here; "PDD" forces the window layout whatever the column
            // count.
            if (numColumns == 5 || numColumns == 4 || platform.equals("PDD")) {
                mDataWindow = new ArrayList<AdWindowBean>();
                for (Object item : data) {
                    mDataWindow.add((AdWindowBean) item);
                }
                mAdapter = new ItemWindowGoodsAdapter(context, mDataWindow);
                gv_recommend_goods.setAdapter(mAdapter);
            } else if (numColumns == 3) {
                mDataRecommen = new ArrayList<RecommenGoodBean>();
                for (Object item : data) {
                    mDataRecommen.add((RecommenGoodBean) item);
                }
                gv_recommend_goods.setAdapter(new ItemRecommendGoodsAdapter(context, mDataRecommen));
            }
        } else if (mJudge == 2) {

            mDataGood = new ArrayList<GoodDetailBean.GuessGuess>();
            for (Object item : data) {
                mDataGood.add((GoodDetailBean.GuessGuess) item);
            }
            gv_recommend_goods.setAdapter(new ItemGoodDeatailAdapter(context, mDataGood));
        }
        // Registered again on every update; the listener reads mPage, mDataWindow and mAdapter as
        // set by the latest update.
        gv_recommend_goods.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Converts a page-local cell to a global index, relying on each earlier page holding
        // exactly numColumns items: page 2 with 4 columns and cell 1 gives 2*4+1 = 9.
        int mPosition = mPage * numColumns + position;
        // The cast runs on every tap, although only mode 2 uses the result.
        Activity activity = (Activity) mContext;
        if (mJudge == 1) {
            if (numColumns == 5 || numColumns == 4 || platform.equals("PDD")) {
                Intent intent = new Intent(mContext, AdMotionActivity.class);
                intent.putExtra("position", mPosition);
                // Passes the whole list plus the global index; the cast requires the list object
                // itself to be Serializable.
                intent.putExtra("AdWindowBean", (Serializable) mObject);
                ActivityCompat.startActivity(mContext, intent, null);
            } else if (numColumns == 3) {
                List<RecommenGoodBean> mData = new ArrayList<RecommenGoodBean>();
                for (Object item : mObject) {
                    mData.add((RecommenGoodBean) item);
                }
                Intent intent = new Intent(mContext, GoodDetailActivity.class);
                // The full list is converted on each tap only to look up the tapped good's gid.
                intent.putExtra("gid", mData.get(mPosition).getGid());
                ActivityCompat.startActivity(mContext, intent, null);
            }
        } else if (mJudge == 2) {
            List<GoodDetailBean.GuessGuess> mData = new ArrayList<GoodDetailBean.GuessGuess>();
            for (Object item : mObject) {
                mData.add((GoodDetailBean.GuessGuess) item);
            }
            Intent intent = new Intent(mContext, GoodDetailActivity.class);
            intent.putExtra("gid", mData.get(mPosition).getGid());
            ActivityCompat.startActivity(mContext, intent, null);
            // Closes the current screen so the new detail screen replaces it instead of stacking
            // on top.
            activity.finish();


        } else if (mJudge == 3 && (numColumns == 5 || numColumns == 4 || platform.equals("PDD"))) {
            // Only window items carry the mark; a tap on a recommend item does nothing here.
            // 只标记当前点击的商品为选中
            for (int j = 0; j < mObject.size(); j++) {
                // Clears the mark on every item in mObject across all pages, not just on this
                // page.
                AdWindowBean bean = (AdWindowBean) mObject.get(j);
                bean.setIndexPosition(0);
            }
            // Uses the page-local position, because mDataWindow holds only this page's items.
            mDataWindow.get(position).setIndexPosition(1);
            // Redraws this page's grid so the new mark shows.
            mAdapter.notifyDataSetChanged();
        }


    }
}
