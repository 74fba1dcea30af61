/*
 * Shows a category-tab home screen for type "2": the pager and SlidingTabLayout get one page per
 * category that the presenter delivers to showGoodsCategory. onCreateView inflates and wires the
 * view once, then each time makes the host MainTypeActivity's tab bar visible. The static
 * tabLayout lets outside code switch tabs through setCurrentTab, an arrow button opens a category
 * popup, and a search area starts SearchActivity. setAliasAndTags separately registers a tag set
 * with JPush.
 */
package com.java.letao.home.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.flyco.tablayout.SlidingTabLayout;
import com.java.letao.R;
import com.java.letao.beans.GoodsCategoryBean;
import com.java.letao.home.presenter.HomePresenter;
import com.java.letao.home.presenter.HomePresenterImpl;
import com.java.letao.home.view.HomeView;
import com.java.letao.utils.SPUtils;
import com.java.letao.utils.poputils.ShowListPopupWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class HomeFragmentJD extends Fragment implements HomeView{

    private View view;
    private List<Fragment> mFragments = new ArrayList<>();
    private ImageView arrowImageView;
    /**
     * Static so setCurrentTab works without an instance; every initView overwrites it, so it
     * points at the layout of whichever instance was set up last and is null before any.
     */
    private static SlidingTabLayout tabLayout;
    private ViewPager vp;
    private MyPagerAdapter mAdapter;
    private List<GoodsCategoryBean> mGoodsCategory = new ArrayList<>();
    private HomePresenter homePresenter;
    private RelativeLayout relativeLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and runs initView; later calls return the cached view with
        // its existing pages.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_home, container, false);
            initView();
        }
        // The cached view is detached from its previous container because a view can have only one
        // parent.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // The host must be MainTypeActivity or this cast throws ClassCastException; its tab bar is
        // made visible on every view creation, including reuse of the cached view.
        MainTypeActivity mainTypeActivity = (MainTypeActivity) getActivity();
        mainTypeActivity.tabLayout.setVisibility(View.VISIBLE);
        return view;
    }

    private void initView() {
        arrowImageView = (ImageView) view.findViewById(R.id.arrow);
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.tabLayout);
        vp = (ViewPager) view.findViewById(R.id.vp);
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        vp.setAdapter(mAdapter);
        // Tabs are linked after setAdapter because the tab layout reads the pager's adapter to
        // build its tabs.
        tabLayout.setViewPager(vp);
        homePresenter = new HomePresenterImpl(this, getContext());
        // The stored "UID" preference, defaulting to "", is sent as a string with type "2"; the
        // same "2" is stamped on each category and passed to search, so the three values must
        // change together.
        homePresenter.loadGoodsCategory(String.valueOf(SPUtils.get(getContext(),"UID","")),"2");
        arrowImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current tab index and mGoodsCategory are read at click time, so the popup
                // starts on the visible page and is empty if no categories have arrived yet.
                ShowListPopupWindow listPopupWindow = new ShowListPopupWindow(getContext(),mGoodsCategory,arrowImageView,tabLayout.getCurrentTab(),"jd");
                listPopupWindow.showAsLocation(tabLayout, Gravity.CENTER,0,0);
            }
        });
        //开启searchactivity
        initSearch();
    }

    /**
     * Throws NullPointerException if called before any instance has run initView.
     */
    public static void setCurrentTab(int currentTab){
        tabLayout.setCurrentTab(currentTab);
    }

    private void initSearch(){
        relativeLayout = view.findViewById(R.id.relativeLayout_search);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // SearchActivity reads the screen's type from the "TYPE" extra, here "2".
                intent.putExtra("TYPE","2");
                intent.setClass(getContext(),SearchActivity.class);
                startActivity(intent);
            }
        });
    }
    @Override
    public void showProgress() {

    }

    @Override
    public void showGoodsCategory(List<GoodsCategoryBean> goodsCategoryBean) {
        mGoodsCategory = goodsCategoryBean;
        // There is no first-delivery guard here: every call appends one page per category while
        // mGoodsCategory is replaced.
        for(GoodsCategoryBean categoryBean : goodsCategoryBean){
            // Each category is stamped with type "2" before its page is created, so the page
            // receives a bean that already carries the type.
            categoryBean.setType("2");
            // The category named 全部 gets a HomeCardFragment page; all others get
            // HomeGoodsCardFragment.
            if(categoryBean.getName().equals("全部")){
                mFragments.add(HomeCardFragment.getInstance(categoryBean));
            }else{
                mFragments.add(HomeGoodsCardFragment.getInstance(categoryBean));
            }
            // Refreshing inside the loop updates tabs and pager once per added page.
            tabLayout.notifyDataSetChanged();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void hideProgress() {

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
            // Titles are looked up by position, so mGoodsCategory needs an entry for every index
            // in mFragments.
            return mGoodsCategory.get(position).getName();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

    }


    // 通过 JPush 设置tag
    public static void setAliasAndTags(Context context,String name,Set<String> sets) {
        // The callback ignores the result code, alias and tag set that JPush reports back.
        TagAliasCallback callback = new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
            }
        };
        // Sends the given tag set to JPush for this context; the call returns without waiting for
        // the result.
        JPushInterface.setTags(context, sets, callback);

    }




}
