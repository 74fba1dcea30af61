/*
 * Base class for the app's activities. onCreate fixes the setup order beforeInitView, initView,
 * afterInitView, and ActivityUtil tracks each activity until onDestroy. onResume and onPause
 * report page start and end to JiGuang analytics and keep a static pointer to the foreground
 * activity. When an activity returns from the background, onRestart reads the clipboard and opens
 * a SearchPopWindow if the text is longer than eight characters.
 */
package com.java.letao;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.java.letao.utils.ActivityUtil;
import com.java.letao.utils.poputils.SearchPopWindow;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Set in onResume and cleared in onPause, so it is null whenever no BaseActivity is resumed.
     */
    private static BaseActivity mForegroundActivity = null;
    private SearchPopWindow searchPopWindow;
    /**
     * Kept between restarts: if the clipboard has no items, the value read on an earlier restart
     * is used again.
     */
    private CharSequence item="";
    /**
     * Set only through setContext. The SearchPopWindow in onRestart is built with this context;
     * StartActivity and WeChatLogin call setContext(this).
     */
    private Context mContext;
    // 查找控件，比如findViewById等
    public abstract void initView();

    // 与用户交互，比如注册监听、显示数据等
    public abstract void afterInitView();

    // 初始化界面，比如setContentView(R.layout.activity_home);
    public abstract void beforeInitView();



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ActivityUtil.getInstance().addActivity(this);
        // Subclasses call setContentView in beforeInitView, so it must run before initView looks
        // up views; afterInitView then wires listeners to those views.
        beforeInitView();
        initView();
        afterInitView();
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    public static BaseActivity getForegroundActivity() {
        return mForegroundActivity;
    }

    public static void finishAll () {
        ActivityUtil.getInstance().exitSystem();
    }

    @Override
    protected void onDestroy(){
        ActivityUtil.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onResume(){
        mForegroundActivity=this;
        //jpush 统计
        JAnalyticsInterface.onPageStart(getApplicationContext(),BaseActivity.this.getClass().getCanonicalName());
        super.onResume();
    }

    @Override
    protected void onPause(){
        mForegroundActivity=null;
        //jpush 统计
        JAnalyticsInterface.onPageEnd(getApplicationContext(),BaseActivity.this.getClass().getCanonicalName());
        super.onPause();
    }


    @Override
    protected void onRestart() {
        String content = "";
        try {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // 判断剪贴板是否有内容
            ClipData data = cm.getPrimaryClip();
            if(data != null && data.getItemCount() > 0){
                CharSequence charSequence = data.getDescription().getLabel();
                // A clip whose description label equals this string is treated as empty, so text
                // copied under that label never opens the popup.
                if (charSequence != null && charSequence.toString().equals("乐淘街")) {
                    item = "";
                } else {
                    item = data.getItemAt(0).getText();
                }
            }
        content = item.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Content of eight characters or fewer shows nothing. For example, a 5-character clip is
        // ignored and a 20-character one opens the popup. An exception while reading leaves
        // content empty.
        if (content.length() > 8) {
                searchPopWindow = new SearchPopWindow(mContext, content, R.style.CustomDialog);
                searchPopWindow.show();
        }
        super.onRestart();
    }
}
