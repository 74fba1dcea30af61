/*
 * Order details by period. The intent's MoreOrder bean is read before the views exist; it gives
 * the type every page is built with and the index of the first page. mTitles fixes both the tab
 * labels and the page count. The tab bar and pager are linked in both directions, and the search
 * text goes out as an event rather than a direct call.
 */
package com.java.letao.user.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.java.letao.BaseActivity;
import com.java.letao.R;
import com.java.letao.beans.OrderBean;

import org.greenrobot.eventbus.EventBus;

/**
 * 订单详情: four period pages of OrderDetailsFragment, which read the "MoreOrder" extra themselves.
 * The page of the extra's subscript is shown first; "搜索" posts the typed order number to the
 * pages over EventBus (an empty one lists every order again).
 */
public class OrderDetailsActivity extends BaseActivity {

    private final String[] mTitles = {"今日订单", "昨日订单", "本月订单", "上月订单"};
    private ImageView title_left;
    private TextView title;
    private EditText orderNo;
    private View search;
    private SegmentTabLayout tabLayout;
    private ViewPager vp;
    private OrderBean.MoreOrderBean moreOrderBean;

    @Override
    public void beforeInitView() {
        setContentView(R.layout.activity_order_details);
        setContext(this);
        // afterInitView calls getType and getSubscript on this bean, so the screen needs the
        // MoreOrder extra.
        moreOrderBean = (OrderBean.MoreOrderBean) getIntent().getSerializableExtra("MoreOrder");
    }

    @Override
    public void initView() {
        title_left = (ImageView) findViewById(R.id.title_left_img);
        title = (TextView) findViewById(R.id.title);
        orderNo = (EditText) findViewById(R.id.order_no);
        search = findViewById(R.id.order_search);
        tabLayout = (SegmentTabLayout) findViewById(R.id.tl_order_detail);
        vp = (ViewPager) findViewById(R.id.vp_order_detail);
    }

    @Override
    public void afterInitView() {
        title.setText("订单详情");
        title_left.setVisibility(View.VISIBLE);
        title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posted as a bare String, so any subscriber registered for String events receives
                // it; an empty field posts an empty string.
                EventBus.getDefault().post(orderNo.getText().toString().trim());
            }
        });
        // The tab labels and the pager count both come from mTitles, so the positions match one to
        // one.
        tabLayout.setTabData(mTitles);
        // All pages stay alive, so every page receives the search.
        vp.setOffscreenPageLimit(mTitles.length);
        vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mTitles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }

            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls this only for a position it has no fragment for yet;
                // each page gets its own title and the same order type.
                return OrderDetailsFragment.getInstance(mTitles[position], moreOrderBean.getType());
            }
        });
        // Tab taps move the pager and page swipes move the tab, so the two stay in step.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                vp.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }
        });
        // Called after both listeners are set, so the jump also moves the tab: a subscript of 2
        // opens 本月订单 with that tab selected. ViewPager clamps values outside 0 to 3.
        vp.setCurrentItem(moreOrderBean.getSubscript());
    }
}
