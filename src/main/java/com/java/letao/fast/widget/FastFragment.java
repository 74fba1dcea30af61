/*
 * Shows one tab per hourly flash-sale slot. FastBuyHourPresenter loads the slot list, and each
 * slot gets a FastBuyGoodsFragment page in a ViewPager tied to a TabLayout. showFastBuyHour
 * rebuilds the pages, attaches the adapter, selects the slot for the current hour, then swaps
 * every tab for a custom view. getTabView reads ongoingIndex, so the selection has to be made
 * before the tabs are customized. The inflated view is cached, and each onCreateView hides the
 * host MainTypeActivity's tab bar.
 */
package com.java.letao.fast.widget;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.java.letao.R;
import com.java.letao.beans.FastBean;
import com.java.letao.fast.presenter.FastBuyHourPresenter;
import com.java.letao.fast.presenter.FastBuyHourPresenterImpl;
import com.java.letao.fast.view.FastbuyView;
import com.java.letao.home.widget.MainTypeActivity;
import com.java.letao.utils.DateUtil;
import com.java.letao.utils.SPUtils;
import com.java.letao.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FastFragment extends Fragment implements FastbuyView {

    /**
     * Pages match mFastHourList by index: getCount counts this list, while getPageTitle and
     * getTabView read the slot list at the same position.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private TabLayout tlFast;
    private ViewPager vpFast;
    private MyPagerAdapter mAdapter;
    private TextView title;
    private FastBuyHourPresenter mPresenter;
    private View view;
    private String uid;
    private List<FastBean.FastByHourBean> mFastHourList = new ArrayList<>();
    /**
     * Current hour as two-digit text, set by selectOngoingHour.
     */
    private String time;

    public FastFragment() {}

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_fast, null);
            intoView();
        }else {
            // With a cached view but no slots yet, the slot list is requested again.
            if(mFastHourList==null||mFastHourList.isEmpty()){
                mPresenter.loadFastBuyHour(uid,"1");
            }
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if(parent != null) {
            parent.removeView(view);
        }
        // The host must be a MainTypeActivity or this cast throws ClassCastException; its tab bar
        // is hidden each time this view is returned.
        MainTypeActivity mainTypeActivity=(MainTypeActivity)getActivity();
        mainTypeActivity.tabLayout.setVisibility(View.GONE);

        return view;


    }

    private void intoView() {
        uid= SPUtils.get(getContext(),"UID","1").toString();

        title=(TextView)view.findViewById(R.id.title);
        title.setText("快抢");

        vpFast=(ViewPager)view.findViewById(R.id.vp_fast);
        tlFast=(TabLayout)view.findViewById(R.id.tl_fast);

        // The child fragment manager is used because the pages are nested in this fragment; the
        // adapter is attached only once slots arrive.
        mAdapter= new MyPagerAdapter(getChildFragmentManager());
        mPresenter=new FastBuyHourPresenterImpl(this,getContext());
        mPresenter.loadFastBuyHour(uid,"1");
    }


    @Override
    public void showProgress() {

    }

    @Override
    public void showFastBuyHour(List<FastBean.FastByHourBean> list) {
        mFastHourList =list;
        // Clearing first means the check below always passes, so every delivered list rebuilds all
        // pages.
        mFragments.clear();
        if (mFragments.isEmpty()){
            for (FastBean.FastByHourBean mFastByHourBean : list) {
                mFragments.add(FastBuyGoodsFragment.getInstance(mFastByHourBean));
            }
            vpFast.setAdapter(mAdapter);
            // setupWithViewPager creates the tabs from getPageTitle; the loop below then replaces
            // each one with a custom view.
            tlFast.setupWithViewPager(vpFast);
            // Must run before the tab views are built, because getTabView uses the ongoingIndex
            // set here.
            selectOngoingHour();
            for (int i = 0; i < tlFast.getTabCount(); i++) {
                TabLayout.Tab tab = tlFast.getTabAt(i);
                if (tab != null) {
                    tab.setCustomView(mAdapter.getTabView(i));
                }
            }
        }

    }

    /**
     * Example: today's slots "08:00", "10:00", "12:00" at indices 0 to 2, current hour 11. If
     * nearNum picks 12, index 2 matches, but 12 > 11, so index 1 is selected. If it picks 10,
     * index 1 matches and 10 <= 11, so index 1 is selected again.
     */
    private void selectOngoingHour() {
        ongoingIndex=0;
        // "HH" gives the 24-hour hour as two digits.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("HH");
        Date date = new Date();
        time = sDateFormat.format(date);// 当前时间
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < mFastHourList.size(); i++) {
            // Only slots labelled 今天 are used, and their hour text must start with a two-digit
            // hour.
            if (mFastHourList.get(i).getDay().equals("今天")) {
                list.add(Integer.valueOf(mFastHourList.get(i).getHour().substring(0, 2)));
            }
        }
        for (int i = 0; i < mFastHourList.size(); i++) {
            // Integer.valueOf drops a leading zero, so the optional "0" lets "08" match a near
            // hour of 8.
            if (mFastHourList.get(i).getDay().equals("今天")&&mFastHourList.get(i).getHour().substring(0, 2).matches("0?" + StringUtils.nearNum(list, Integer.valueOf(time)))) {

                int time=Integer.parseInt(mFastHourList.get(i).getHour().substring( 0, 2));

                // A matched slot that starts later than now has not begun, so the slot before it
                // is treated as the one in progress.
                if(time>Integer.parseInt(DateUtil.getCurrentHour())){
                    vpFast.setCurrentItem(i-1);
                    ongoingIndex=i-1;

                }else{
                    vpFast.setCurrentItem(i);
                    ongoingIndex=i;

                }

            }
        }
    }
    /**
     * Index of the in-progress slot, reset to 0 on each selection and read by getTabView to mark
     * that tab.
     */
    private int ongoingIndex=0;

    @Override
    public void hideProgress() {

    }

    private class MyPagerAdapter extends FragmentPagerAdapter{

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Gives setupWithViewPager a slot's hour text as the tab title.
            return mFastHourList.get(position ).getHour() ;
        }

        /**
         * For slots labelled 今天 with an hour at or before now, the tab at ongoingIndex shows 正在开抢
         * and earlier ones 已开抢, while later slots show 即将开抢; slots on other days show their day
         * text. Example with current hour 11 and ongoingIndex 1: 08:00 gets 已开抢, 10:00 gets 正在开抢,
         * 12:00 gets 即将开抢.
         */
        public View getTabView(int position){
            // A fresh view is inflated on every call with no parent, since each tab gets its own
            // custom view.
            View view=LayoutInflater.from(getContext()).inflate(R.layout.tab_item,null);
            TextView fast_hour=(TextView)view.findViewById(R.id.fast_hour);
            TextView fast_day=(TextView)view.findViewById(R.id.fast_day);
            fast_hour.setText(mFastHourList.get(position).getHour());
            if(mFastHourList.get(position).getDay().equals("今天")){
                int time=Integer.parseInt(mFastHourList.get(position).getHour().substring(0, 2));
                if(time<=Integer.parseInt(DateUtil.getCurrentHour())){
                        if(ongoingIndex==position){
                            fast_day.setText("正在开抢");
                        }else{
                            fast_day.setText("已开抢");
                        }
                }else{
                    fast_day.setText("即将开抢");
                }

            }else{
                fast_day.setText(mFastHourList.get(position).getDay());
            }


            return view;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt page at this index instead of creating one, so pages come from
            // the list showFastBuyHour fills.
            return mFragments.get(position);
        }
    }


}
