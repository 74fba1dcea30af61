/*
 * Shows the AdWindowBean entries passed in the launching Intent as a single-row strip, with the
 * entry at the given position highlighted and its name as the title. Below the strip is a tabbed
 * ViewPager of four AdMotionFragment pages, one per sort order. beforeInitView reads the extras
 * and stores the selected entry in a static field, which the fragments read when they build their
 * views, so afterInitView depends on state set there. Selecting an entry through onItemClick moves
 * the highlight, updates the title and the static field, then makes the pager rebuild its pages so
 * they load for the new entry.
 */
package com.java.letao.home.widget;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.java.letao.BaseActivity;
import com.java.letao.R;
import com.java.letao.adapter.BaseRecyclerAdapter;
import com.java.letao.adapter.SmartViewHolder;
import com.java.letao.beans.AdWindowBean;

import java.util.ArrayList;
import java.util.List;

public class AdMotionActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private List<AdWindowBean> mAdWindowBeans = new ArrayList<>();
    private TextView title;
    private ImageView title_left;
    private RecyclerView mGoodsRecyclerView;
    private BaseRecyclerAdapter mBaseRecyclerAdapter;
    /**
     * Static so AdMotionFragment can read it through getAdWindowBean(); it is shared by every
     * instance of this activity, not held per screen.
     */
    private static AdWindowBean mAdWindowBean;
    /**
     * Adapter position of the highlighted strip entry, recorded while binding; onItemClick clears
     * the flag at this position before highlighting the new one.
     */
    private int mPosition;
    private int position_index;
    private List<Object> list;
    private ViewPager vp;
    /**
     * Tab titles in page order; AdMotionFragment.getInstance turns each one into the sort code its
     * page requests.
     */
    private final String[] mTitles = {"综合", "券后价", "销量", "超优惠"};
    private List<Fragment> mFragments = new ArrayList<>();
    private MyPagerAdapter mAdapter;
    private SlidingTabLayout tabLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void beforeInitView() {
        setContentView(R.layout.activity_admotion);
        setContext(this);
        // The extra is cast to a list and each element to AdWindowBean, so an element of any other
        // type throws ClassCastException.
        list = (List<Object>) getIntent().getSerializableExtra("AdWindowBean");
        for (Object item : list) {
            mAdWindowBeans.add((AdWindowBean) item);
        }
        // The position must be a valid index into mAdWindowBeans, otherwise the get() calls below
        // throw.
        position_index = getIntent().getExtras().getInt("position");
        // An indexPosition of 1 marks the highlighted entry; the strip's binder colors it and
        // records its adapter position in mPosition.
        mAdWindowBeans.get(position_index).setIndexPosition(1);
        // Set before the tabs exist, because each fragment reads it through getAdWindowBean() when
        // its view is created.
        mAdWindowBean = mAdWindowBeans.get(position_index);
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
    }

    @Override
    public void initView() {
        title = (TextView) findViewById(R.id.title);
        title_left = (ImageView) findViewById(R.id.title_left_img);
        mGoodsRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_goods);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tabLayout);
        vp = (ViewPager) findViewById(R.id.vp);
    }

    @Override
    public void afterInitView() {
        title.setText(mAdWindowBeans.get(position_index).getName());
        title_left.setVisibility(View.VISIBLE);
        title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mGoodsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // One column per entry keeps every entry in a single row; for example, four entries give a
        // grid of span 4 with one row.
        mGoodsRecyclerView.setLayoutManager(new GridLayoutManager(this, list.size()));
        mGoodsRecyclerView.setHasFixedSize(true);
        mGoodsRecyclerView.setNestedScrollingEnabled(false);
        // This activity, passed as the third argument, is an OnItemClickListener, and onItemClick
        // treats the click position as an index into mAdWindowBeans.
        mGoodsRecyclerView.setAdapter(mBaseRecyclerAdapter = new BaseRecyclerAdapter<AdWindowBean>(mAdWindowBeans, R.layout.item_windonw_goods, this) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, AdWindowBean model, int position) {
                holder.image(getApplicationContext(), R.id.adwindon_img, model.getImageUrl());
                holder.text(R.id.adwindon_text, model.getName());
                // Both branches set a color, because a recycled holder would otherwise keep the
                // highlight color of the entry it showed before.
                if (model.getIndexPosition() == 1) {
                    holder.textColorId(R.id.adwindon_text, R.color.AdMotionTextColors);
                    mPosition = position;
                } else {
                    holder.textColorId(R.id.adwindon_text, R.color.primary_text);
                }
            }
        });
        // The guard keeps a repeated call from adding a second set of four pages to the pager.
        if (mFragments.isEmpty()) {
            for (String title : mTitles) {
                mFragments.add(AdMotionFragment.getInstance(title));
            }
        }
        vp.setAdapter(mAdapter);
        tabLayout.setViewPager(vp);

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        title.setText(mAdWindowBeans.get(position).getName());
        // Clears the old highlight before setting the new one. For example, with entry 2
        // highlighted and entry 0 tapped, entry 2 drops to 0 and entry 0 becomes 1. Both rows
        // rebind, and binding row 0 sets mPosition to 0. Tapping the entry that is already
        // highlighted clears and resets the same flag, so it stays highlighted.
        mAdWindowBeans.get(mPosition).setIndexPosition(0);
        mAdWindowBeans.get(position).setIndexPosition(1);
        mBaseRecyclerAdapter.notifyItemChanged(mPosition);
        mBaseRecyclerAdapter.notifyItemChanged(position);
        // Updated before the pager is notified, so fragments that rebuild their views read the new
        // entry.
        mAdWindowBean = mAdWindowBeans.get(position);
        // Because getItemPosition returns POSITION_NONE, this makes the ViewPager remove and
        // re-add every page; the tab strip is refreshed afterwards to match.
        mAdapter.notifyDataSetChanged();
        tabLayout.notifyDataSetChanged();

    }

    public static AdWindowBean getAdWindowBean() {
        return mAdWindowBean;
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Reporting every page as gone makes the pager re-instantiate it on each
            // notifyDataSetChanged, so the fragment's view is created again and re-reads
            // getAdWindowBean().
            return POSITION_NONE;
        }
    }
}
