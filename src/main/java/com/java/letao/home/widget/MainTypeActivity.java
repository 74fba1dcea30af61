/*
 * Hosts a two-page ViewPager of MainTypeFragment instances, one per title, with a sliding tab
 * strip whose selection sets the global Urls.APP_TYPE. On start, it logs in with a saved openId if
 * there is one, and it always asks for a version check. Those answers arrive in showWxLogin and
 * showCheckAPP. A successful login stores user fields in SPUtils and sets push tags by agency. A
 * static exit helper, shared with HomeGoodsCardFragment through the static isExit flag and
 * mHandler, provides the double-back-press exit.
 */
package com.java.letao.home.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.java.letao.BaseActivity;
import com.java.letao.R;
import com.java.letao.beans.CheckVersionsBean;
import com.java.letao.beans.LoginBean;
import com.java.letao.commons.Urls;
import com.java.letao.user.presenter.UpdateAppPresenter;
import com.java.letao.user.presenter.UpdateAppPresenterImpl;
import com.java.letao.user.presenter.WxLoginPresenter;
import com.java.letao.user.presenter.WxLoginPresenterImpl;
import com.java.letao.user.view.UpdateAppView;
import com.java.letao.user.view.WxloginView;
import com.java.letao.utils.DataManager;
import com.java.letao.utils.SPUtils;
import com.java.letao.utils.poputils.HomeCodePopWindow;
import com.java.letao.utils.poputils.SearchPopWindow;
import com.java.letao.utils.poputils.UpdateAPPPopWindow;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MainTypeActivity extends BaseActivity implements WxloginView, UpdateAppView {
    private WxLoginPresenter wxLoginPresenter;
    public SlidingTabLayout tabLayout;
    private ViewPager vp;
    /**
     * The order sets both the pages and their APP_TYPE: position 0 gives "1" and position 1 gives
     * "2".
     */
    private final String[] mTitles = {
            "淘宝", "京东"
    };
    private MyPagerAdapter mAdapter;
    private List<Fragment> mFragments;
    private UpdateAppPresenter updateAppPresenter;
    private SearchPopWindow searchPopWindow;
    /**
     * Kept as a field, so when the clipboard is empty the text from an earlier check is reused.
     */
    private CharSequence item = "";
    private String openId;
    /**
     * Static, so it is shared by every caller of exit, including the goods fragment.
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

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void beforeInitView() {
        setContentView(R.layout.home_type_fragment);
    }

    @Override
    public void initView() {
        tabLayout = (SlidingTabLayout) findViewById(R.id.tabLayout);
        vp = (ViewPager) findViewById(R.id.vp);
        openId = String.valueOf(SPUtils.get(this, "openId", ""));
    }

    @Override
    public void afterInitView() {
        setContext(this);
        mFragments = new ArrayList<>();
        for (String title : mTitles) {
            mFragments.add(MainTypeFragment.getInstance(title));
        }
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        vp.setAdapter(mAdapter);
        // The tab strip reads its titles from the pager's adapter, so this call must come after
        // setAdapter.
        tabLayout.setViewPager(vp);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (position == 0) {
                    Urls.APP_TYPE = "1";
                } else if (position == 1) {
                    Urls.APP_TYPE = "2";
                } else if (position == 2) {
                    Urls.APP_TYPE = "3";
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        // Automatic login runs only when an openId was saved earlier.
        if (openId != null &&  !openId.equals("")) {
            wxLoginPresenter = new WxLoginPresenterImpl(this, this);
            wxLoginPresenter.loadWxLogin(openId);
        }
        updateAppPresenter = new UpdateAppPresenterImpl(this, this);
        updateAppPresenter.loadCheckAPP("android");
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showCheckAPP(CheckVersionsBean bean) {
        // The versions are compared part by part, so "1.2.10" is before "1.3".
        if (DataManager.compareVerName(this, bean.getVersion()) < 0) {
            UpdateAPPPopWindow updateApp = new UpdateAPPPopWindow(this,
                    bean.getUpdateLog(), bean.getDownurl(), bean.getVersion(), bean.getIsForceUpdate());
            updateApp.showAsLocation(tabLayout, Gravity.CENTER, 0, 0);
        } else {
            // When no update is needed, the clipboard is checked for text to search.
            String copy = "";
            try {
                ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipdata = clipboard.getPrimaryClip();
                if (clipdata != null && clipdata.getItemCount() > 0) {
                    CharSequence description = clipdata.getDescription().getLabel();
                    // A clip labelled "乐淘街" is treated as empty.
                    if (description != null && description.toString().equals("乐淘街")) {
                        item = "";
                    } else {
                        // getText may be null. item.toString() then throws, the catch block prints
                        // the error, and copy stays "".
                        item = clipdata.getItemAt(0).getText();
                    }
                }
                copy = item.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only clipboard text longer than 8 characters opens the search popup. For example, 9
            // characters opens it and "12345678" does not.
            if (copy.length() > 8) {
                searchPopWindow = new SearchPopWindow(this, copy, R.style.CustomDialog);
                searchPopWindow.show();
            }
        }
    }

    @Override
    public void showWxLogin(LoginBean loginBean) {
        // Only code 1 saves the user fields and sets the push tags.
        if (loginBean.getCode() == 1) {
            SPUtils.put(this, "UID", loginBean.getData().getUid());
            SPUtils.put(this, "invitationCode", loginBean.getData().getInvitationCode());
            SPUtils.put(this, "agency", loginBean.getData().getAgency());
            SPUtils.put(this, "tbCode", loginBean.getData().getTbCode());
            SPUtils.put(this, "jdCode", loginBean.getData().getJdCode());
            // An agency value of "1" gives the tags {agency, all}. Any other value gives {general,
            // all}.
            if ("1".equals(loginBean.getData().getAgency())) {
                Set<String> set = new HashSet<>();
                set.add("agency");
                set.add("all");
                setAliasAndTags(this, "", set);
            } else {
                Set<String> set = new HashSet<>();
                set.add("general");
                set.add("all");
                setAliasAndTags(this, "", set);
            }
        }
        // Runs whatever the login code was. If an openId is saved but no UID is, HomeCodePopWindow
        // is shown.
        if (!"".equals(SPUtils.get(this, "openId", "")) && "".equals(SPUtils.get(this, "UID", ""))) {
            HomeCodePopWindow mPopWindow = new HomeCodePopWindow(this, R.style.CustomDialog);
            mPopWindow.show();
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
            // The page count comes from mFragments and the titles from mTitles, so the two lists
            // must stay the same length.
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
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // super.onKeyDown is skipped for the back key, so the activity is not finished here.
            // exit decides what happens.
            exit(getApplication(), this);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public static void exit(Context context, Activity activity) {
        // For example, a press at 0 s shows the toast and schedules the flag to clear at 2 s. A
        // second press at 1.5 s goes to the home screen, finishes all activities and ends the
        // process. A second press at 2.5 s only shows the toast again.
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

    /**
     * 调用JPush API设置Tag
     */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
        // The callback ignores the result code.
        TagAliasCallback mAliasCallback = new TagAliasCallback() {

            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
            }

        };
        // Only the tag set is sent to JPush.
        JPushInterface.setTags(context, tags, mAliasCallback);
    }
}
