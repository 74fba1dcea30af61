/*
 * Hosts one OrderTypeFragment page per title in a ViewPager driven by a segment tab bar, and
 * handles Back as a press-twice-to-exit. BaseActivity hooks set the layout, find the views and
 * then wire the title bar, pages and tabs; afterInitView uses views found in initView, so it must
 * run after it. Tab taps move the pager and page swipes move the selected tab. A first Back press
 * shows a toast and arms a two-second window, and a second press within it sends the user home and
 * ends the process.
 */
package com.java.letao.user.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.java.letao.BaseActivity;
import com.java.letao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：订单
 */
public class OrderTypeActivity extends BaseActivity {

    private List<Fragment> mFragments;
    public SegmentTabLayout tabLayout;
    private ViewPager vp;
    private final String[] mTitles = {"淘宝", "京东", "拼多多"};
    private TextView title;//标题
    private ImageView title_left;//左按钮

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void beforeInitView() {
        // The content view must be set before initView, which looks up every view by id.
        setContentView(R.layout.order_type_fragment);
    }

    @Override
    public void initView() {
        setContext(this);
        title = (TextView) findViewById(R.id.title);//标题
        title_left = (ImageView) findViewById(R.id.title_left_img);//返回按钮
        tabLayout = (SegmentTabLayout) findViewById(R.id.tabLayout);
        vp = (ViewPager) findViewById(R.id.vp);
    }

    @Override
    public void afterInitView() {
        title.setText("更多");
        title_left.setVisibility(View.VISIBLE);
        title_left.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

        // One fragment per title, built once, and in the same order as mTitles, so the tab index
        // and the page index match.
        mFragments = new ArrayList<>();
        for (String title : mTitles) {
            mFragments.add(OrderTypeFragment.getInstance(title));
        }

        // The pager's getItem returns the prebuilt fragments, and the count comes from the list
        // size: three pages.
        vp.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        tabLayout.setTabData(mTitles);
        tabLayout.setOnTabSelectListener(
            new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    vp.setCurrentItem(position);
                }

                @Override
                public void onTabReselect(int position) {

                }
            });

        // Page swipes update the selected tab here, and the tab listener above moves the pager on
        // taps, which keeps both in step either way.
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    //Viewpager适配器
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按下返回键时，提示再按一次退出
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit(getApplication(), this);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Static, so the double-press window is shared by every instance of this activity.
     */
    private static boolean isExit = false;

    @SuppressLint("HandlerLeak")
    static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    /**
     * First call: it sets isExit, shows the toast and schedules the reset 2000 ms later. A second
     * call before then starts the home screen, calls finishAll and ends the process with
     * System.exit(0).
     */
    public static void exit(Context context, Activity activity) {
        if (!isExit) {
            isExit = true;
            Toast.makeText(context, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            activity.startActivity(intent);
            finishAll();
            System.exit(0);
        }
    }
}
