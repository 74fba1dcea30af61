/*
 * Hosts two order-detail pages, one for today and one for yesterday, in a ViewPager that stays in
 * step with a segmented tab bar. intoView builds one fragment per entry of mTitles, so that array
 * sets the tab count, the page count and each page's title. Selecting a tab moves the pager, and
 * swiping to a page selects its tab. Each fragment turns its title into the day it queries. The
 * back arrow finishes the activity.
 */
package com.java.letao.my.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.java.letao.R;

import java.util.ArrayList;

public class OrderDetailsActivity extends AppCompatActivity {
    private SegmentTabLayout mOrderDetail_tl;
    private ViewPager mOrderDetail_vp;
    /**
     * These strings must match the ones OrderDetailsFragment.getInstance compares against. Any
     * other text leaves that fragment's day value null.
     */
    private final String[] mTitles = {
            "今日订单", "昨日订单"
    };
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private TextView titleName;
    private TextView titleImg;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderdetail);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        intoView();
    }

    private void intoView() {
        mOrderDetail_tl = (SegmentTabLayout) findViewById(R.id.tl_order_detail);

        mOrderDetail_tl.setTabData(mTitles);
        mOrderDetail_vp = (ViewPager) findViewById(R.id.vp_order_detail);
        titleName = (TextView) findViewById(R.id.title);
        titleName.setText("订单详情");
        titleImg = (TextView) findViewById(R.id.title_left_img);
        titleImg.setBackgroundResource(R.drawable.fh);
        titleImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Fragments are added in title order, so page i always belongs to mTitles[i]. For example,
        // page 1 is the "昨日订单" fragment that queries "yesterday".
        for (String title : mTitles) {
            mFragments.add(OrderDetailsFragment.getInstance(title));
        }

        mOrderDetail_vp.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        mOrderDetail_tl.setTabData(mTitles);
        mOrderDetail_tl.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // This and onPageSelected mirror each other, keeping the tab bar and the pager on
                // the same index whichever one the user moves.
                mOrderDetail_vp.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        mOrderDetail_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mOrderDetail_tl.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Serves the fragments already built in mFragments instead of creating new ones. getCount and
     * getPageTitle rely on mFragments and mTitles having the same length.
     */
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
    }
}
