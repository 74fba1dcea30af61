/*
 * Shows one flash-sale good passed in by intent, with its video, prices, comment list and share
 * actions. beforeInitView reads the FastBean extras and preference values, then copies the good
 * into a GoodDetailBean for ShareActivity. initView binds the views, and afterInitView fills them,
 * wires the click handlers and asks the presenter for the coupon link. The code needs that order,
 * since each step uses what the one before it set. The presenter reports back through
 * showCouponUrl, which fills stringPath for the Taobao jump. Glide fills videoBitmap, which
 * becomes the WeChat video thumbnail.
 */
package com.java.letao.fast.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.java.letao.BaseActivity;
import com.java.letao.R;
import com.java.letao.beans.CouponUrlBean;
import com.java.letao.beans.FastBean;
import com.java.letao.beans.GoodDetailBean;
import com.java.letao.fast.FastAdapter;
import com.java.letao.home.presenter.CouponUrlPresenter;
import com.java.letao.home.presenter.CouponUrlPresenterImpl;
import com.java.letao.home.view.CouponUrlView;
import com.java.letao.home.widget.ShareActivity;
import com.java.letao.utils.SPUtils;
import com.java.letao.utils.StringUtils;
import com.java.letao.utils.poputils.CustomDialog;
import com.java.letao.utils.viewutils.MyListView;
import com.java.letao.wxapi.ImgFileUtils;
import com.java.letao.wxapi.Logged;
import com.java.letao.wxapi.ShareUtils;
import com.java.letao.wxapi.WXShare;

import java.util.ArrayList;
import java.util.List;

public class FastGoodsDetailActivity extends BaseActivity implements CouponUrlView {

    private TextView fast_goods_desc, fast_goods_title, grab_type;
    private FastAdapter mAdapter;
    private TextView couponMoney, afterCouponMoney, goodSharemoney, hour;
    private ImageView title_left, title_right_img;
    private TextView title;
    private String uid;
    private Context context = this;
    private FastBean.FastBuyGoodsBean.Data mBean;
    private FastBean.FastByHourBean mHour;
    private CouponUrlPresenter couponUrlPresenter;
    //券链接
    private CouponUrlBean mCouponUrlBean;
    //跳转字符串
    private String stringPath;
    private ImageView play;
    private ImageView fast_good_img;
    /**
     * Null until the Glide cover load in afterInitView completes, so a WeChat share made earlier
     * passes null as the thumbnail.
     */
    private Bitmap videoBitmap;
    private TextView copy_text, copy_img, share_img, share_head_img;
    private CustomDialog customDialog;
    private GoodDetailBean.Data mGoodDetailBean;

    private List<String> mShareImageList;
    private MyListView mListView;
    // 保存文件
    private ImgFileUtils fileUtils;
    private String mHourTitle;
    private String tbCode;
    private String invitationCode;

    @Override

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void beforeInitView() {
        setContentView(R.layout.activity_fast_goods);
        setContext(this);
        // Falls back to an empty string when no UID has been stored.
        uid = SPUtils.get(this, "UID", "").toString();
        customDialog = new CustomDialog(this, R.style.CustomDialog, "加载中");
        // Both extras must be present: mHour is dereferenced a few lines below and mBean
        // throughout the activity.
        mBean = (FastBean.FastBuyGoodsBean.Data) getIntent().getSerializableExtra("FastBuyGoodsBean");
        mHour = (FastBean.FastByHourBean) getIntent().getSerializableExtra("FastByHourBean");
        tbCode = String.valueOf(SPUtils.get(this, "tbCode", ""));
        invitationCode = String.valueOf(SPUtils.get(this, "invitationCode", ""));
        couponUrlPresenter = new CouponUrlPresenterImpl(this, this, true);
        mGoodDetailBean = new GoodDetailBean.Data();

        //初始化保存文件
        fileUtils = new ImgFileUtils(context);

        // Built once and reused for the hour label and for the poster saved by share_head_img.
        mHourTitle = mHour.getDay() + mHour.getHour() + "开抢";
    /*
     * 分享接口数据
     * */
        if (!(mBean.getShareImage() == null || mBean.getShareImage().isEmpty())) {
            String shareImage = mBean.getShareImage();
            String[] shareImageArray = shareImage.split(",");

            mShareImageList = new ArrayList<>();
            for (int i = 0; i < shareImageArray.length; i++) {
                mShareImageList.add(shareImageArray[i]);
            }
            mGoodDetailBean.setPicUrl(mShareImageList);
        }

        // Copies the flash-sale fields into a GoodDetailBean, which is the type ShareActivity
        // receives from the title bar's right button.
        mGoodDetailBean .setGid(mBean.getGid());
        mGoodDetailBean.setAfterCouponMoney(mBean.getAfterCouponMoney());
        mGoodDetailBean.setCouponMoney(mBean.getCouponMoney());
        mGoodDetailBean.setPrice(mBean.getPrice());
        mGoodDetailBean.setCopywriting(mBean.getCopywriting());
        mGoodDetailBean.setItemshorttitle(mBean.getItemshorttitle());
        mGoodDetailBean.setDesc(mBean.getDesc());
        mGoodDetailBean.setCouponUrl(mBean.getCouponUrl());
        mGoodDetailBean.setTitle(mBean.getTitle());
        mGoodDetailBean.setShoptype(mBean.getShoptype());
    }

    @Override
    public void initView() {
        title = (TextView) findViewById(R.id.title);
        title_left = (ImageView) findViewById(R.id.title_left_img);
        title_right_img = (ImageView) findViewById(R.id.title_right_img);
        fast_goods_desc = (TextView) findViewById(R.id.fast_goods_desc);
        fast_goods_title = (TextView) findViewById(R.id.fast_goods_title);
        fast_good_img = (ImageView) findViewById(R.id.fast_good_img);
        play = (ImageView) findViewById(R.id.fast_good_play);
        grab_type = (TextView) findViewById(R.id.grab_type);
        hour = (TextView) findViewById(R.id.hour);
        mListView = ((MyListView) findViewById(R.id.fast_goods_img));
        mAdapter = new FastAdapter(this, mBean.getCommentList());
        share_img = (TextView) findViewById(R.id.share_img);
        couponMoney = (TextView) findViewById(R.id.couponMoney);
        afterCouponMoney = (TextView) findViewById(R.id.afterCouponMoney);
        goodSharemoney = (TextView) findViewById(R.id.good_rebate);
        copy_img = (TextView) findViewById(R.id.copy_img);
        copy_text = (TextView) findViewById(R.id.copy_text);
        share_head_img = (TextView) findViewById(R.id.share_head_img);
    }

    @Override
    public void afterInitView() {

        // The result comes back through showCouponUrl, or through showLoadFailMsg on failure, with
        // progress shown and hidden by the callbacks below.
        couponUrlPresenter.loadCouponUrl(uid, mBean.getGid(), "3", mBean.getCouponUrl(), mBean.getTitle(), mBean.getPicUrl(), tbCode, invitationCode);
        title.setText(mBean.getItemshorttitle());
        title_left.setVisibility(View.VISIBLE);
        title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title_right_img.setVisibility(View.VISIBLE);
        fast_goods_desc.setText(mBean.getDesc());
        fast_goods_title.setText(mBean.getItemshorttitle());
        grab_type.setText(mBean.getGrab_type());
        hour.setText(mHourTitle);

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JZVideoPlayerStandard.startFullscreen(view.getContext(), JZVideoPlayerStandard.class, mBean.getMain_video_url());
            }
        });
        mListView.setAdapter(mAdapter);
        mListView.setFocusable(false);
        share_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logged logged = new Logged();
                // Only a result of 1 opens the share popup, and any other value does nothing here.
                int is_login = logged.checkLogged(FastGoodsDetailActivity.this, null);
                if (is_login == 1) {
                    ShareUtils shareUtils = new ShareUtils(context, "");
                    shareUtils.showpop(1, mBean );
                }

            }
        });
        couponMoney.setText("已省" + mBean.getCouponMoney() + "元");
        afterCouponMoney.setText("¥" + mBean.getAfterCouponMoney());
        goodSharemoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareUtils.toTaoBao(context, stringPath);
            }
        });
        // Loads the cover through the application context as a Bitmap so the same image can be
        // shown and reused as the share thumbnail.
        Glide.with(getApplication()).asBitmap()
                .load(mBean.getMain_video_cover())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        fast_good_img.setImageBitmap(resource);
                        videoBitmap = resource;
                    }
                });

        copy_img.setOnClickListener(new View.OnClickListener() {
            private WXShare wxShare;
            @Override
            public void onClick(View view) {
                Logged logged = new Logged();
                int is_login = logged.checkLogged(FastGoodsDetailActivity.this, null);
                if (is_login == 1) {
                    wxShare = new WXShare(getApplication());
                    wxShare.shareVideo(0, mBean.getMain_video_url(), mBean.getTitle(), mBean.getDesc(), videoBitmap);
                }
            }
        });
        copy_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringUtils.copyText(context, "复制成功", mBean.getDesc());
            }
        });

        title_right_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getForegroundActivity(), ShareActivity.class);
                intent.putExtra("Goods",mGoodDetailBean);
                startActivity(intent);
            }
        });
        share_head_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Renders and saves a share poster from the good and the hour title, then hands
                // the saved file's path to ShareUtils.
                String path = fileUtils.setSaveShareBitmap(context,mBean,mHourTitle);
                // 分享
                ShareUtils shareUtils = new ShareUtils(context, "");
                shareUtils.setPath(path);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player handled the key, for example by leaving
        // fullscreen, and the activity then stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases any playing video when the screen is left so playback does not continue in the
        // background.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void showProgress() {
        customDialog.show();
    }

    @Override
    public void showCouponUrl(CouponUrlBean bean, String goodID) {
        mCouponUrlBean = bean;
        stringPath = mCouponUrlBean.getCouponUrl().replace("https://", "taobao://");
        // Stores the returned Taobao code on mBean, so later shares that pass mBean carry it.
        mBean.setTBCode(mCouponUrlBean.getTbCode());
    }

    @Override
    public void hideProgress() {
        customDialog.dismiss();
    }

    @Override
    public void showLoadFailMsg() {
        // On failure only the dialog is closed, and stringPath stays null.
        customDialog.dismiss();
    }
}
