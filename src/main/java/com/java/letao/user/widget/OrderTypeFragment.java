/*
 * Shows a sliding tab bar over a ViewPager with four period tabs, each page an OrderFragment built
 * from its tab title and a platform code. getInstance turns the platform label into that code and
 * stores it in the arguments. onCreateView inflates the layout once, and initView reads the code
 * back, builds the pages and binds one adapter to both the pager and the tabs. Pages come from
 * mFragments and titles from mTitles, so the two must stay the same length.
 */
package com.java.letao.user.widget;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.SlidingTabLayout;
import com.java.letao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 订单
 */
public class OrderTypeFragment extends Fragment {

    private SlidingTabLayout tabLayout;
    private ViewPager vp;
    private final String[] mTitles = {"今日", "昨日", "本月", "上月"};
    private MyPagerAdapter mAdapter;
    private String mType;
    private List<Fragment> mFragments = new ArrayList<>();
    private View view;

    public static OrderTypeFragment getInstance(String type) {
        OrderTypeFragment fragment = new OrderTypeFragment();
        fragment.mType = type;
        // type must not be null, since equals is called on it. The three recognised labels become
        // "1", "2" and "3"; any other label is kept unchanged as the code.
        if (type.equals("淘宝")) {
            fragment.mType = "1";
        } else if (type.equals("京东")) {
            fragment.mType = "2";
        } else if (type.equals("拼多多")) {
            fragment.mType = "3";
        }
        // Kept in the arguments, so a fragment the system recreates reads it back in initView.
        Bundle bundle = new Bundle();
        bundle.putString("type", fragment.mType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept for the life of the fragment instance, so layout and pages are
        // built only the first time.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_order, null);
            initView();
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        // A reused view may still be attached to its earlier container, and adding a view that
        // already has a parent throws, so it is detached first.
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    public void initView() {
        mType = getArguments().getString("type");
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.tabLayout);
        vp = (ViewPager) view.findViewById(R.id.vp);
        // Filled only while empty, so a second initView call never adds a duplicate set of pages.
        if (mFragments.isEmpty()) {
            for (String title : mTitles) {
                mFragments.add(OrderFragment.getInstance(title, mType));
            }
        }
        // The child fragment manager is used because the pages live inside this fragment.
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        vp.setAdapter(mAdapter);
        tabLayout.setViewPager(vp);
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
    }

}
