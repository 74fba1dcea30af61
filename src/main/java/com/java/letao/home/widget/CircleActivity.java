/*
 * Sets up a screen with a translucent status bar, a fixed title and a ViewPager of three
 * CircleFragment pages, one per entry in mTitles, linked to a SlidingTabLayout. onCreate builds
 * the fragment list and wraps it in a FragmentPagerAdapter. The adapter takes its count from that
 * list and its titles from mTitles by the same index, and the tabs are then bound to the pager.
 */
package com.java.letao.home.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.java.letao.R;

import java.util.ArrayList;
import java.util.List;

public class CircleActivity extends AppCompatActivity {
    private SlidingTabLayout tabLayout;
    private ViewPager vp;
    private final String[] mTitles = {"精选单品", "好货专场", "趣味发圈"};
    private List<Fragment> mFragments = new ArrayList<>();
    private MyPagerAdapter mAdapter;
    private TextView title;
    private TextView title_left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle);
        // The translucent-status window flag lets the layout draw beneath the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        intoView();
    }

    private void intoView() {
        title = (TextView) findViewById(R.id.title);
        title_left = (TextView) findViewById(R.id.title_left);
        title.setText("朋友圈热卖");
        tabLayout = (SlidingTabLayout) findViewById(R.id.tabLayout);
        vp = (ViewPager) findViewById(R.id.vp);
        // A limit of 3 keeps all three pages alive: from any page the other two are within range,
        // so swiping never tears their fragments down.
        vp.setOffscreenPageLimit(3);
        // Clearing first means the list always holds exactly the three fragments below, in title
        // order, which getPageTitle relies on.
        mFragments.clear();
        if (mFragments.isEmpty()) {
            mFragments.add(CircleFragment.getInstance(mTitles[0]));
            mFragments.add(CircleFragment.getInstance(mTitles[1]));
            mFragments.add(CircleFragment.getInstance(mTitles[2]));
        }
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        vp.setAdapter(mAdapter);
        tabLayout.setViewPager(vp);
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The count comes from mFragments, so the list must not grow past mTitles' length or
            // getPageTitle would index beyond the array.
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
