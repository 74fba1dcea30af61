/*
 * Builds the bottom tab bar of the main screen from the title passed to getInstance, hosting each
 * tab's page in a FragmentTabHost. onCreateView inflates the layout once, then initView binds the
 * widgets and prepares the tab host, and afterInitView fills three index-matched sources (titles,
 * page classes, icons) and adds one tab per index. The center image and text act as a shortcut to
 * tab 2 and, for the five-tab set, change look when that tab is selected. An intent extra from the
 * host activity can pick the first tab shown.
 */
package com.java.letao.home.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.java.letao.R;
import com.java.letao.fast.widget.FastFragment;
import com.java.letao.friends.widget.CircleFragment;
import com.java.letao.single.widget.SingleFragment;
import com.java.letao.user.widget.UserFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部主页切换的Fragment
 */
public class MainTypeFragment extends Fragment {

    /**
     * Cached root view, so the tabs are built only on the first onCreateView of this instance and
     * reused after that.
     */
    private View view ;


    //Fragment的TabHost
    private FragmentTabHost mTabHost ;
    //底部文字
    private TextView mBottom_center ;

    private TextView main_tv_final ;

    //底部的图片
    private ImageView main_image_center ;
    //底部Tab的标题数组
    private String [] tabIndicatorArray ;

    //底部Tab对应的Fragment
    private List<Class> classList;
    //底部Tab的图片id
    private List <Integer> images ;
    //Tab的标题
    private String mTitle ;

    /**
     * The title chooses the tab set: null or "淘宝" builds five tabs, while "京东" or "拼多多" builds
     * two. It is kept in the arguments, so a fragment recreated by the system reads it back in
     * onCreateView.
     */
    public static MainTypeFragment getInstance(String title) {
        MainTypeFragment sf = new MainTypeFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        sf.setArguments(args);
        return sf;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            // Arguments exist only when the fragment was made through getInstance; without them
            // getArguments() returns null and this line throws.
            mTitle = getArguments().getString("title");
            view = inflater.inflate(R.layout.activity_main, container, false);
            initView() ;
            afterInitView() ;
        }
        // A view still attached to a previous container cannot be added to a new one, so the
        // cached view is detached before being returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * 找寻控件
     */
    public void initView (){
        main_image_center = view.findViewById(R.id.main_image_center);
        main_tv_final = view.findViewById(R.id.main_tv_final);
        main_image_center.setImageResource(R.drawable.kq);
        // Bound to the same id as main_tv_final, so both fields point to one TextView: one gets
        // the click handler, the other the color changes.
        mBottom_center = view.findViewById(R.id.main_tv_final);
        mTabHost = view.findViewById(android.R.id.tabhost);
        // setup must run before any addTab; tab pages go into R.id.realtabcontent and are managed
        // by this fragment's child fragment manager.
        mTabHost.setup(getContext(), getChildFragmentManager(), R.id.realtabcontent);
    }

    /**
     * 初始化数据
     */
    public void afterInitView (){
        // Entry i of tabIndicatorArray, classList and images together make tab i, and the loop
        // below runs over images.size(), so the title array needs at least that many entries.
        classList = new ArrayList<>();
        images = new ArrayList<>();
        // Any non-null title other than the three handled leaves both lists empty, so no tabs are
        // added.
        if (mTitle!=null && !mTitle.equals("淘宝")){
            if (mTitle.equals("京东")){
                // The two-tab sets have no center tab, so the center shortcut is hidden.
                main_tv_final.setVisibility(View.GONE);
                main_image_center.setVisibility(View.GONE);
                tabIndicatorArray = getResources().getStringArray(R.array.arr_tab_indicator_jd);
                classList.add(HomeFragmentJD.class);
                classList.add(UserFragment.class);
                images.add(R.drawable.selector_icon_home);
                images.add(R.drawable.selector_icon_my);
            }else if (mTitle.equals("拼多多")){
                main_tv_final.setVisibility(View.GONE);
                main_image_center.setVisibility(View.GONE);
                tabIndicatorArray = getResources().getStringArray(R.array.arr_tab_indicator_jd);
                classList.add(HomeFragmentPDD.class);
                classList.add(UserFragment.class);
                images.add(R.drawable.selector_icon_home);
                images.add(R.drawable.selector_icon_my);
            }
        }else {
            tabIndicatorArray = getResources().getStringArray(R.array.arr_tab_indicator);
            //每个Tab对应的Fragment
            classList.add(HomeFragmentTB.class);
            classList.add(SingleFragment.class);
            classList.add(FastFragment.class);
            classList.add(CircleFragment.class);
            classList.add(UserFragment.class);

            images.add(R.drawable.selector_icon_home);
            images.add(R.drawable.selector_icon_single);
            // Resource id 0 gives the center tab no icon of its own; main_image_center is drawn
            // for that slot instead.
            images.add(0);
            images.add(R.drawable.selector_icon_search);
            images.add(R.drawable.selector_icon_my);
        }



        LayoutInflater layoutInflater = getLayoutInflater();

        for (int i = 0; i < images.size(); i++) {
            //获取到每个Tab的View
            View indicator = layoutInflater.inflate(R.layout.tab_indicator, null);
            //Tab的标题
            TextView tvIndicator = (TextView) indicator.findViewById(R.id.txt_indicator);
            tvIndicator.setText(tabIndicatorArray[i]);
            //Tab的图标
            ImageView imageView = (ImageView) indicator.findViewById(R.id.icon_tab);
            imageView.setImageResource(images.get(i));
            // Tags are "tab" plus the index, so "tab2" is the third tab, FastFragment in the
            // five-tab set.
            mTabHost.addTab(mTabHost.newTabSpec("tab" + i).setIndicator(indicator), classList.get(i), null);
            // Set again on every pass with the same behavior; the last listener set is the one
            // kept.
            mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                @Override
                public void onTabChanged(String s) {
                    switch (s) {
                        case "tab2":
                            // The two-tab sets never create "tab2", and this guard also skips
                            // them, so only the five-tab set changes color.
                            if (mTitle == null || mTitle.equals("淘宝")) {
                                main_image_center.setImageResource(R.drawable.kq);
                                //改变底部文字颜色
                                mBottom_center.setTextColor(Color.parseColor("#af0000"));

                            }
                            break;
                        default:
                            if (mTitle == null || mTitle.equals("淘宝")) {
                                main_image_center.setImageResource(R.drawable.kq);
                                mBottom_center.setTextColor(Color.parseColor("#909090"));
                            }
                            break;
                    }
                }
            });
            main_image_center.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both shortcuts select index 2; in the two-tab sets these views are hidden
                    // and cannot be tapped.
                    mTabHost.setCurrentTab(2);

                }
            });
            main_tv_final.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTabHost.setCurrentTab(2);
                }
            });
        }
        // The extra holds a tab index as text, e.g. "4" opens UserFragment in the five-tab set;
        // text that is not an integer makes parseInt throw NumberFormatException.
        String value = getActivity().getIntent().getStringExtra("value");
        if (value!=null){
            mTabHost.setCurrentTab(Integer.parseInt(value));
        }


    }

}
