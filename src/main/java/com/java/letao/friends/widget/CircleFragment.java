/*
 * Hosts a titled screen with a sliding tab bar over a ViewPager of three feed fragments, and hides
 * the host activity's own tab bar while shown. The fragment list is filled once, in the same order
 * as mTitles, and MyPagerAdapter serves both by position, so the two must stay aligned.
 */
package com.java.letao.friends.widget;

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
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.java.letao.R;
import com.java.letao.home.widget.MainTypeActivity;

import java.util.ArrayList;
import java.util.List;

public class CircleFragment extends Fragment {

    private final String[] mTitles = {"精选单品", "好货专场", "趣味发圈"};
    private MyPagerAdapter mAdapter;
    private ViewPager vp;
    private List<Fragment> mFragments = new ArrayList<>();
    private TextView title;
    private SlidingTabLayout tabLayout;
    private View view;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view and its pager are built once; later calls reuse them and only detach the view
        // from its old parent.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_circle, null);
            intoView();
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if(parent!=null){
            parent.removeView(view);
        }

        // The cast expects a MainTypeActivity host and throws ClassCastException for any other;
        // its tab bar is hidden each time this view is returned.
        MainTypeActivity activity = (MainTypeActivity) getActivity();
        activity.tabLayout.setVisibility(View.GONE);
        return view;
    }

    private void intoView() {
        title = view.findViewById(R.id.title);
        title.setText("朋友圈");
        tabLayout = view.findViewById(R.id.tabLayout);
        vp = view.findViewById(R.id.vp);
        // The guard keeps the list at exactly three fragments even if intoView runs again.
        if (mFragments.isEmpty()) {
            mFragments.add(ChoiceFragment.getInstance(mTitles[0]));
            mFragments.add(BoutiqueFragment.getInstance(mTitles[1]));
            mFragments.add(FeatureFragment.getInstance(mTitles[2]));
        }
        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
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
            // Title i labels fragment i: 0 is ChoiceFragment, 1 BoutiqueFragment, 2
            // FeatureFragment.
            return mTitles[position];
        }
        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
