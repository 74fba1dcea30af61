/*
 * Builds the app's bottom tab bar on a FragmentTabHost. beforeInitView sets the layout, and
 * initView finds the views and sets up the tab host, which afterInitView needs. afterInitView then
 * adds five tabs from parallel lists of fragment classes, icons and labels. The middle tab has no
 * icon of its own: a separate centre image and label stand in for it, and both switch to tab 2. An
 * optional "value" extra in the starting intent chooses the first tab shown.
 */
package com.java.letao.home.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.java.letao.BaseActivity;
import com.java.letao.R;
import com.java.letao.fast.widget.FastFragment;
import com.java.letao.single.widget.SingleFragment;
import com.java.letao.user.widget.UserFragment;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    private FragmentTabHost mTabHost;
    /**
     * Kept parallel to images and to the tab label array: index i gives tab i its fragment, icon
     * and label. The label array needs at least five entries.
     */
    private List<Class> classList;
    private List<Integer> images;
    private ImageView main_image_center;
    private TextView mBottom_center,main_tv_final;
    private String[] tabIndicatorArray;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void beforeInitView() {
        setContentView(R.layout.activity_main);
        setContext(this);
    }

    @Override
    public void initView() {
        main_image_center= (ImageView) findViewById(R.id.main_image_center);
        main_tv_final= (TextView) findViewById(R.id.main_tv_final);
        main_image_center.setImageResource(R.drawable.kq);
        // Looks up the same view as main_tv_final, so both fields refer to one TextView.
        mBottom_center=(TextView)findViewById(R.id.main_tv_final);
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
    }

    @Override
    public void afterInitView() {
        classList = new ArrayList<>();
        images = new ArrayList<>();
        tabIndicatorArray = this.getResources().getStringArray(R.array.arr_tab_indicator);
        classList.add(HomeFragmentTB.class);
        classList.add(SingleFragment.class);
        classList.add(FastFragment.class);
        classList.add(com.java.letao.friends.widget.CircleFragment.class);
        classList.add(UserFragment.class);
        images.add(R.drawable.selector_icon_home);
        images.add(R.drawable.selector_icon_single);
        // The middle tab gets resource 0, so its own icon is empty. main_image_center stands in
        // for it.
        images.add(0);
        images.add(R.drawable.selector_icon_search);
        images.add(R.drawable.selector_icon_my);

        // 得到fragment的个数
        int count = images.size();

        LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < count; i++) {

            // 为每一个Tab按钮设置图标、文字和内容
            View indicatorView = inflater.inflate(R.layout.tab_indicator, null);

            TextView tvIndicator = (TextView) indicatorView.findViewById(R.id.txt_indicator);
            tvIndicator.setText(tabIndicatorArray[i]);

            ImageView imageView = (ImageView) indicatorView.findViewById(R.id.icon_tab);
            imageView.setImageResource(images.get(i));

            // Tabs are tagged "tab0" to "tab4", and onTabChanged matches on these tags.
            TabHost.TabSpec tabContent = mTabHost.newTabSpec("tab" + i).setIndicator(indicatorView);
            // 创建一个Tab按钮并添加进Tab中
            mTabHost.addTab(tabContent, classList.get(i), null);
            // This listener is set again on every pass, and each new one replaces the last. All of
            // them behave the same.
            mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

                @Override
                public void onTabChanged(String tabId) {

                    // The centre image is reset to kq in both branches. Only the label colour
                    // follows the selection: red for tab2 and grey otherwise.
                    switch (tabId) {
                        case "tab2":
                            main_image_center.setImageResource(R.drawable.kq);
                            mBottom_center.setTextColor(Color.parseColor("#af0000"));
                            break;
                        default:
                                main_image_center.setImageResource(R.drawable.kq);
                            mBottom_center.setTextColor(Color.parseColor("#909090"));
                    }
                }
            });
        }
        main_image_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 2 is FastFragment, the middle tab.
                mTabHost.setCurrentTab(2);
            }
        });
        main_tv_final.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTabHost.setCurrentTab(2);
            }
        });
        String value=getIntent().getStringExtra("value");
        if (value!=null){
            // The extra must be a tab index as a number string, for example "4" for UserFragment.
            // Non-numeric text throws NumberFormatException.
            mTabHost.setCurrentTab(Integer.parseInt(value));
        }
    }
}
