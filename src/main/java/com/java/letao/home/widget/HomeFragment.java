/*
 * Builds a home screen whose ViewPager pages and SlidingTabLayout tabs come from a category list
 * delivered through the HomeView callback. onCreateView inflates the layout once and runs
 * initView, which binds the pager to MyPagerAdapter, creates HomePresenterImpl and asks it for
 * categories. The presenter later calls showGoodsCategory, which fills mFragments and
 * mGoodsCategory, the two lists the adapter reads for pages and titles. Three header labels act as
 * a selector whose background shows which one was tapped last.
 */
package com.java.letao.home.widget;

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
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.java.letao.R;
import com.java.letao.beans.GoodsCategoryBean;
import com.java.letao.home.presenter.HomePresenter;
import com.java.letao.home.presenter.HomePresenterImpl;
import com.java.letao.home.view.HomeView;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements HomeView{
    private static final String TAG = HomeFragment.class.getSimpleName();

    /**
     * Inflated once and kept across view recreations, so the widgets, listeners and presenter
     * wired in initView stay bound to this one view tree.
     */
    private View view;
    /**
     * Page fragments, index-aligned with mGoodsCategory because showGoodsCategory fills this list
     * from the same category list in one pass.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private TextView title;
    private ImageView arrowImageView;
    private TextView home_tb;
    private TextView home_jd;
    private TextView home_mgj;
    private SlidingTabLayout tabLayout;
    private ViewPager vp;
    private MyPagerAdapter mAdapter;
    /**
     * Source of the tab titles; showGoodsCategory replaces the whole list on every delivery.
     */
    private List<GoodsCategoryBean> mGoodsCategory = new ArrayList<>();
    private HomePresenter homePresenter;
    private TextView title_right;

    private PopupWindow popupWindow;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and wires listeners; later calls reuse the cached view
        // together with its pager and loaded pages.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_home, container, false);
            initView();
            initOnClick();
        }
        // A view can have only one parent, so the cached view is detached from the container it
        // was last added to; returning it still attached would make the framework's addView throw
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * Each label passes its own drawable and 0 for the other two, so exactly one label shows a
     * background after any tap.
     */
    private void initOnClick() {
        home_tb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(R.drawable.tb_bj,0,0);
            }
        });
        home_jd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(0,R.drawable.jd_xz,0);
            }
        });
        home_mgj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(0,0,R.drawable.mgj_bj);
            }
        });
    }

    /**
     * A resource id of 0 removes a background, so select(0, R.drawable.jd_xz, 0) highlights
     * home_jd and clears home_tb and home_mgj.
     */
    private void select(int tb,int jd,int mgj){
        home_tb.setBackgroundResource(tb);
        home_jd.setBackgroundResource(jd);
        home_mgj.setBackgroundResource(mgj);
    }

    private void initView() {

        arrowImageView = (ImageView) view.findViewById(R.id.arrow);
        home_tb = (TextView) view.findViewById(R.id.home_tb);
        home_jd = (TextView) view.findViewById(R.id.home_jd);
        home_mgj = (TextView) view.findViewById(R.id.home_mgj);
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.tabLayout);
        vp = (ViewPager) view.findViewById(R.id.vp);
        // The child fragment manager is used because the pages are nested inside this fragment;
        // the adapter starts with zero pages since mFragments is still empty.
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        vp.setAdapter(mAdapter);
        // Linking the tabs must come after setAdapter, because the tab layout builds its tabs from
        // the pager's adapter.
        tabLayout.setViewPager(vp);

        title = (TextView) view.findViewById(R.id.title);
        title.setText("蘑菇街");
        title_right = (TextView) view.findViewById(R.id.title_right);
        title_right.setBackgroundResource(R.drawable.xtxx);
        // The load is requested only after vp, tabLayout and mAdapter exist, because the
        // showGoodsCategory callback uses all three.
        homePresenter = new HomePresenterImpl(this,getContext());
        homePresenter.loadGoodsCategory("1","1");

        arrowImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showListPopupWindow(arrowImageView);
            }
        });
    }

    private void showListPopupWindow(ImageView imgView) {
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showGoodsCategory(List<GoodsCategoryBean> goodsCategoryBean) {
        // Keeping size+1 pages offscreen keeps every page created; with 5 categories the limit is
        // 6, above the highest index 4.
        vp.setOffscreenPageLimit(goodsCategoryBean.size()+1);
        mGoodsCategory = goodsCategoryBean;
        // The guard builds pages only on the first delivery; later deliveries replace
        // mGoodsCategory but keep the existing pages.
        if(mFragments.isEmpty()){
            for(GoodsCategoryBean categoryBean : goodsCategoryBean){
                // The category named 全部 gets a HomeCardFragment page and every other category a
                // HomeGoodsCardFragment page.
                if(categoryBean.getName().equals("全部")){
                    mFragments.add(HomeCardFragment.getInstance(categoryBean));
                }else{
                    mFragments.add(HomeGoodsCardFragment.getInstance(categoryBean));
                }
                // Both refreshes run once per added page, so tabs and pager update step by step as
                // the loop grows mFragments.
                tabLayout.notifyDataSetChanged();
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void hideProgress() {

    }

    /**
     * A non-static inner class, so each call reads the fragment's current lists; getCount decides
     * how many positions the pager asks for.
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
            // Looking the title up by position requires mGoodsCategory to hold an entry for every
            // page index.
            return mGoodsCategory.get(position).getName();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

    }
}
