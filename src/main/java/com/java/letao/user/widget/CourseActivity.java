/*
 * Shows a web page from the "courseUrl" intent extra in an AgentWeb view and exposes a JavaScript
 * bridge named "android". Through it the page can ask the app to share goods, open a page, goods
 * list or goods detail, share a web page, or launch a shopping app. The page's title becomes the
 * toolbar title, and both the back arrow and the back key step back through web history before
 * leaving. Pause, resume and destroy are forwarded to mAgentWeb, so it must already be built in
 * afterInitView when those run.
 */
package com.java.letao.user.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.java.letao.BaseActivity;
import com.java.letao.R;
import com.java.letao.beans.WebViewBean;
import com.java.letao.utils.JsonUtils;
import com.java.letao.utils.StringUtils;
import com.java.letao.utils.jpush.JumpAction;
import com.java.letao.wxapi.ShareUtils;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;

public class CourseActivity extends BaseActivity {

    private AgentWeb mAgentWeb;
    private ImageView title_left;
    private TextView mTitleTextView;
    private String urlPath;
    /**
     * The layout WebView that serves as AgentWeb's parent; it is also handed to the share-web-page
     * action.
     */
    private WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void beforeInitView() {
        setContentView(R.layout.activity_course_app);
        setContext(this);
        // Read once here and loaded in afterInitView.
        urlPath = getIntent().getStringExtra("courseUrl");

    }

    @Override
    public void initView() {
        title_left = (ImageView) findViewById(R.id.title_left_img);
        mTitleTextView = (TextView) findViewById(R.id.title);
        webView = (WebView) findViewById(R.id.webView);


    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void afterInitView() {

        title_left.setVisibility(View.VISIBLE);

        title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps back in web history when it can and closes the screen only when there is
                // nothing to go back to.
                if (!mAgentWeb.back()) {
                    finish();
                }
            }
        });

        // The two client fields are already set here because field initializers run when the
        // activity is constructed.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebChromeClient(mWebChromeClient)
                .setWebViewClient(mWebViewClient)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                .createAgentWeb()
                .ready()
                .go(urlPath);
        if (mAgentWeb != null) {
            // Pages reach the bridge below as android.AppModel(json).
            mAgentWeb.getJsInterfaceHolder().addJavaObject("android", new AndroidInterface(this));
        }
    }


    //jsBridge
    public class AndroidInterface {
        /**
         * JavascriptInterface methods run on a WebView background thread, so the work is posted to
         * the main thread, where views and activity launches belong.
         */
        private Handler deliver = new Handler(Looper.getMainLooper());
        private Context context;


        public AndroidInterface(Context context) {
            this.context = context;
        }

        /**
         * Each message names one action and its params. Malformed JSON, a missing params object or
         * any other error is caught and only printed, so the page gets no reply.
         */
        @JavascriptInterface
        public void AppModel(final String msg) {
            deliver.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JsonParser parser = new JsonParser();
                        JsonObject jsonObj = parser.parse(msg).getAsJsonObject();
                        // JsonUtils maps the object onto WebViewBean; a null result skips
                        // everything.
                        WebViewBean mWebViewBean = JsonUtils.deserialize(jsonObj, WebViewBean.class);
                        if (mWebViewBean != null) {
                            // An empty or missing method is ignored, as is any method not matched
                            // below or one whose required params are empty.
                            if (mWebViewBean.getMethod() != null && !mWebViewBean.getMethod().equals("")) {
                                String mMethod = mWebViewBean.getMethod();
                                JumpAction mJumpAction = new JumpAction(context, mMethod);
                                //分享商品
                                if (mMethod.equals("shareGoods") && StringUtils.isNotEmpty(mWebViewBean.getParams().getGid())) {
                                    mJumpAction.JumpShareGoods(mWebViewBean.getParams().getGid());
                                } else if (mMethod.equals("openWebPage") && StringUtils.isNotEmpty(mWebViewBean.getParams().getUrl())) {
                                    // The title is optional and defaults to empty.
                                    String title = "";
                                    if (StringUtils.isNotEmpty(mWebViewBean.getParams().getTitle())) {
                                        title = mWebViewBean.getParams().getTitle();
                                    }
                                    mJumpAction.JumpOpenWebPage(mWebViewBean.getParams().getUrl(), title);
                                    //打开商品详情
                                } else if (mMethod.equals("openGoodsDetail") && StringUtils.isNotEmpty(mWebViewBean.getParams().getGid())) {
                                    mJumpAction.JumpOpenGoodsDetail(mWebViewBean.getParams().getGid());
                                    //打开商品列表
                                } else if (mMethod.equals("openGoodsList") && StringUtils.isNotEmpty(mWebViewBean.getParams().getGidlist())) {
                                    mJumpAction.JumpOpenGoodsList(mWebViewBean.getParams().getGidlist());
                                    //分享网页
                                } else if (mMethod.equals("shareWebPage") && StringUtils.isNotEmpty(mWebViewBean.getParams().getUrl()) && StringUtils.isNotEmpty(mWebViewBean.getParams().getIcon())) {
                                    mJumpAction.JumpShareWebPage(webView, mWebViewBean.getParams().getUrl(),
                                            mWebViewBean.getParams().getIcon(),
                                            mWebViewBean.getParams().getTitle(),
                                            mWebViewBean.getParams().getDesc());
                                    //打开第三方商城
                                } else if (mMethod.equals("openApp")) {
                                    //掉起淘宝
                                    String stringPath;
                                    if (mWebViewBean.getParams().getAppName().equals("taobao")) {
                                        stringPath = mWebViewBean.getParams().getUrl().replace("https://", "taobao://").replace("http://", "taobao://");
                                        ShareUtils.toTaoBao(CourseActivity.this, stringPath);
                                        //掉起京东
                                    } else if (mWebViewBean.getParams().getAppName().equals("jingdong")) {
                                        ShareUtils.toJingDong(CourseActivity.this, mWebViewBean.getParams().getUrl());
                                    }
                                }
                            }
                        }
                    } catch (Exception err) {
                        err.printStackTrace();
                    }
                }
            });

        }
    }

    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Leaves navigation to the default handling.
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Only logs each page start.
            Log.i("Info", url);
        }
    };


    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Guards against a title arriving before the toolbar view is bound.
            if (mTitleTextView != null) {
                mTitleTextView.setText(title);
            }
        }


    };



    @Override
    protected void onPause() {
        // Forwards the activity lifecycle to the web view before the superclass call.
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();//恢复
        super.onResume();
    }


    @Override

    protected void onDestroy() {
        // Releases the web view along with the activity.
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb gets each key first and consumes back when it can navigate back; anything else
        // falls to the default handling.
        if (mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
