/*
 * Inflates the tab's view once and keeps it in a field, so every later onCreateView call hands
 * back that same tree and the pager and its pages are built only on the first call. Each page
 * comes from the titles array: its length is the page count, and each entry is both a tab label
 * and the argument for that page's fragment.
 */
package com.java.letao.single.widget;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.java.letao.R;
import com.java.letao.home.widget.MainTypeActivity;

/**
 * The "单品" bottom tab: two SingleGoodsFragment pages ("近两小时" = sort 1, "全天疯抢" = sort 2)
 * in one ViewPager with a SlidingTabLayout, on the same layout as the circle tab.
 */
public class SingleFragment extends Fragment {

    private final String[] mTitles = {"近两小时", "全天疯抢"};
    private View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.activity_circle, null);
            ((TextView) view.findViewById(R.id.title)).setText("单品");
            ViewPager vp = view.findViewById(R.id.vp);
            // Pages are nested fragments, so they belong to the child fragment manager.
            vp.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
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
                    return SingleGoodsFragment.getInstance(mTitles[position]);
                }
            });
            ((SlidingTabLayout) view.findViewById(R.id.tabLayout)).setViewPager(vp);
        }
        // A reused view may still sit in the container of an earlier creation, and adding a view
        // that already has a parent throws, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Like the other non-home tabs, this one hides the host's platform tab bar.
        ((MainTypeActivity) getActivity()).tabLayout.setVisibility(View.GONE);
        return view;
    }
}
