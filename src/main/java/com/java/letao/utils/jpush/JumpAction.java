/*
 * Turns a push-notification action into app navigation: it opens a web page, shares or opens a
 * goods item, or opens a goods collection. Web pages open at once. The goods actions first start a
 * load through a presenter that is given this object as its view, so the work finishes later in
 * the view callbacks below. The method string fixed at construction is the shared state that tells
 * showGoodDetialContent whether the loaded item is to be shared or shown. Because the context can
 * be a broadcast receiver's, every screen is started as a new task.
 */
package com.java.letao.utils.jpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.java.letao.R;
import com.java.letao.beans.BoutiqueBean;
import com.java.letao.beans.GoodDetailBean;
import com.java.letao.beans.GoodsBean;
import com.java.letao.commons.Urls;
import com.java.letao.friends.widget.BoutiqueDetailsActivity;
import com.java.letao.home.presenter.BoutiquePresenter;
import com.java.letao.home.presenter.BoutiquePresenterImpl;
import com.java.letao.home.presenter.GoodDetailPresenter;
import com.java.letao.home.presenter.GoodDetailPresenterImpl;
import com.java.letao.home.view.BoutiqueView;
import com.java.letao.home.view.GoodDetailView;
import com.java.letao.home.widget.GoodDetailActivity;
import com.java.letao.home.widget.ShareActivity;
import com.java.letao.user.widget.CourseActivity;
import com.java.letao.utils.SPUtils;
import com.java.letao.utils.poputils.SharePopWindow;
import com.java.letao.wxapi.Logged;
import com.java.letao.wxapi.WXShare;

import java.io.Serializable;
import java.util.List;

public class JumpAction implements GoodDetailView, BoutiqueView {

    /**
     * May be an Activity or a non-Activity context such as the one a receiver gets;
     * showGoodDetialContent checks which before choosing how to share.
     */
    private Context context;

    /**
     * Callers must pass a non-null method, because the callbacks call equals on it; MyReceiver
     * checks this before constructing.
     */
    private String mMethod;
    private final String uid;

    /**
     * @param context 上下文
     * @param method 方法
     *  shareGoods - 分享商品
     *  openWebPage - 用内置浏览器打开网页
     *  openGoodsDetail - 打开商品详情
     *  openGoodsList - 打开商品列表
     */
    public JumpAction(Context context, String method) {
        this.context = context;
        mMethod = method;
        // Read once, with "" as the fallback handed to SPUtils, so every load started by this
        // instance uses the same uid.
        uid = String.valueOf(SPUtils.get(context, "UID", ""));
    }

    /**
     * 分享商品
     */
    public void JumpShareGoods(String gid) {
        // Same load as JumpOpenGoodsDetail; only mMethod being "shareGoods" makes the result be
        // shared rather than displayed.
        GoodDetailPresenter mGoodDetailPresenter = new GoodDetailPresenterImpl(this, context);
        mGoodDetailPresenter.loadGoodsDetail(uid, gid, Urls.APP_TYPE);
    }

    /**
     * 用内置浏览器打开网页
     */
    public void JumpOpenWebPage(String url, String title) {
        Intent intent = new Intent();
        intent.setClass(context, CourseActivity.class);
        intent.putExtra("courseUrl", url);
        intent.putExtra("title", title);
        // Android refuses to start an activity from a non-Activity context, such as the
        // receiver's, without this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 分享网页
     */
    public void JumpShareWebPage(final View view, final String url, String icon, final String title, final String desc) {
        // The share popup is built only after the icon bitmap is ready, so that bitmap can be
        // attached to either share choice; the popup is anchored at the bottom of the given view.
        Glide.with(context)
                .asBitmap()
                .load(icon)
                .apply(new RequestOptions().placeholder(R.drawable.ic_image_loading).error(R.drawable.ic_image_loadfail))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                        SharePopWindow popWindow = new SharePopWindow(context);
                        final WXShare wxShare = new WXShare(context);
                        popWindow.showAsLocation(view, Gravity.BOTTOM, 0, 0);
                        popWindow.setOnDialogClickListener(new SharePopWindow.OnDialogClickListener() {
                            // 分享场景：1 朋友圈，0 好友
                            @Override
                            public void onCircleClick() {
                                wxShare.shareWebPage(1, resource, title, desc, url);
                            }

                            @Override
                            public void onFriendClick() {
                                wxShare.shareWebPage(0, resource, title, desc, url);
                            }
                        });
                    }
                });
    }

    /**
     * 打开商品详情
     */
    public void JumpOpenGoodsDetail(String gid) {
        GoodDetailPresenter mGoodDetailPresenter = new GoodDetailPresenterImpl(this, context);
        mGoodDetailPresenter.loadGoodsDetail(uid, gid, Urls.APP_TYPE);
    }

    /**
     * 打开商品列表
     */
    public void JumpOpenGoodsList(String gid) {
        // The gid here is the notification's gidlist value, passed on as one string.
        BoutiquePresenter boutiquePresenter = new BoutiquePresenterImpl(this,context);
        boutiquePresenter.loadGoodsGather(uid,gid);
    }


    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void showLoadFailMsg() {

    }


    @Override
    public void showGoodDetialContent(GoodDetailBean bean) {
        // Sharing from an Activity goes through Logged.checkLogged with the loaded goods data;
        // methods other than shareGoods and openGoodsDetail do nothing in this callback.
        if (mMethod.equals("shareGoods") && context instanceof Activity) {
            Logged logged = new Logged();
            logged.checkLogged((Activity) context, bean.getData());
        } else if (mMethod.equals("shareGoods")) {
            // A notification's receiver context can't host the login gate: it opens the share screen.
            Intent intent = new Intent(context, ShareActivity.class);
            intent.putExtra("Goods", bean.getData());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityCompat.startActivity(context, intent, null);
        } else if (mMethod.equals("openGoodsDetail")) {
            Intent intent = new Intent(context, GoodDetailActivity.class);
            // Only the gid is passed on, with type "1", so GoodDetailActivity receives an id
            // rather than the bean already loaded here.
            intent.putExtra("gid", bean.getData().getGid());
            intent.putExtra("type", "1");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityCompat.startActivity(context, intent, null);
        }
    }


    @Override
    public void showBoutique(List<BoutiqueBean> beans) {

    }

    @Override
    public void GoodsGather(List<GoodsBean> beanList) {
        Intent intent = new Intent();
        intent.setClass(context, BoutiqueDetailsActivity.class);
        // The cast needs the list's runtime class to be Serializable; otherwise it throws
        // ClassCastException before the screen opens.
        intent.putExtra("BoutiqueGoods", (Serializable) beanList);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityCompat.startActivity(context, intent, null);
    }
}
