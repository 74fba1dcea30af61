/*
 * Lets the user share the app as a link or as a picture. A presenter is asked for "share" images;
 * showAppImage puts them in a looping banner and reserves one null slot per page in the static
 * bitmapList, and each BannerViewHolder loads its URL with Glide into its slot. A click on userUrl
 * shares a web page with the launcher icon and the "shareAppUrl" extra. A click on userPicture
 * combines the selected page's bitmap with an image made from that URL, saves the result and
 * shares the saved file. Both paths use one SharePopWindow and replace its listener on each click.
 */
package com.java.letao.user.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.java.letao.BaseActivity;
import com.java.letao.R;
import com.java.letao.beans.AppImageBean;
import com.java.letao.user.presenter.AppImagePresenter;
import com.java.letao.user.presenter.AppImagePresenterImpl;
import com.java.letao.user.view.AppImageView;
import com.java.letao.utils.poputils.SharePopWindow;
import com.java.letao.wxapi.ImgFileUtils;
import com.java.letao.wxapi.ShareUtils;
import com.java.letao.wxapi.WXShare;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareAppActivity extends BaseActivity implements View.OnClickListener, AppImageView {
    private WXShare wxShare;
    private ImageView title_left;
    private TextView title, userUrl, userPicture;
    private MZBannerView mMZBanner;
    private ImageView invitationCode;
    private ImageView banner_image;
    /**
     * Static and shared by all banner holders; it holds the invitationCode view of the page
     * created most recently.
     */
    private static ImageView bannerInvitationCode;
    private SharePopWindow popWindow;
    private String shareAppUrl;
    /**
     * Static, so it outlives the activity: emptied when one is created, it holds a place per
     * banner page once the pages arrive, and each page's bitmap in its place once Glide delivers it.
     */
    private static List<Bitmap> bitmapList = new ArrayList<>();
    private int mPosition;
    private AppImagePresenter presenter;
    private String path;
    private ImgFileUtils imgFileUtils;
    private Bitmap bitmap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * @Description: 描述 绑定布局
     */
    @Override
    public void beforeInitView() {
        setContentView(R.layout.activity_share_app);
        setContext(this);
        presenter = new AppImagePresenterImpl(this, ShareAppActivity.this);
        popWindow = new SharePopWindow(ShareAppActivity.this);
        wxShare = new WXShare(ShareAppActivity.this);
        imgFileUtils = new ImgFileUtils(ShareAppActivity.this);
        // Without this, slots left by an earlier instance would stay in front, and page positions
        // would land on the wrong entries.
        bitmapList.clear();

    }

    /**
     * @Description: 描述 初始化布局
     */
    @Override
    public void initView() {
        title_left = (ImageView) findViewById(R.id.title_left_img);
        title = (TextView) findViewById(R.id.title);
        mMZBanner = (MZBannerView) findViewById(R.id.banner_normal);
        userUrl = (TextView) findViewById(R.id.userUrl);
        userPicture = (TextView) findViewById(R.id.userPicture);
    }

    /**
     * @Description: 描述 逻辑执行方法
     */
    @Override
    public void afterInitView() {
        title.setText("分享APP");
        title_left.setVisibility(View.VISIBLE);
        title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareAppActivity.this.finish();
            }
        });
        userUrl.setOnClickListener(this);
        userPicture.setOnClickListener(this);
        // The result of this request arrives in showAppImage.
        presenter.loadAppImage("share");
    }

    @Override
    public void onClick(View v) {
        // Read on every click, so both share paths use the extra the activity was started with,
        // which may be null.
        shareAppUrl = getIntent().getStringExtra("shareAppUrl");
        // Raw item index of the looping banner, reduced modulo the page count before use.
        mPosition = mMZBanner.getViewPager().getCurrentItem();
        switch (v.getId()) {
            case R.id.userUrl:
                popWindow.showAsLocation(findViewById(R.id.activity_share_app), Gravity.BOTTOM, 0, 0);
                // The listener is set after showing and replaced on every click, so the popup
                // buttons act on whichever share path was clicked last.
                popWindow.setOnDialogClickListener(new SharePopWindow.OnDialogClickListener() {
                    @Override
                    public void onFriendClick() {
                        // The friend button passes 0 and the circle button passes 1; the icon,
                        // title, text and URL are the same.
                        wxShare.shareWebPage(0, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher), "乐淘街", "你之前网购都买贵了！购物前先领券，不花冤枉钱！要好货，尽在乐淘街！", shareAppUrl);
                    }

                    @Override
                    public void onCircleClick() {
                        wxShare.shareWebPage(1, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher), "乐淘街", "你之前网购都买贵了！购物前先领券，不花冤枉钱！要好货，尽在乐淘街！", shareAppUrl);
                    }
                });
                break;
            case R.id.userPicture:
                // A looping banner's pager index runs past the page count. Until the selected
                // page's image has loaded there is no picture to share.
                if (bitmapList.isEmpty() || bitmapList.get(mPosition % bitmapList.size()) == null) {
                    break;
                }
                // A fresh copy of the page layout, separate from the banner's own views, used only
                // to render the shared picture.
                View mView = LayoutInflater.from(this).inflate(R.layout.activity_share_app_img_itme, null, false);
                invitationCode = (ImageView) mView.findViewById(R.id.invitationCode);
                banner_image = (ImageView) mView.findViewById(R.id.banner_image);
                // With three pages and pager item 7, 7 % 3 = 1 picks the second page's bitmap.
                banner_image.setImageBitmap(bitmapList.get(mPosition % bitmapList.size()));
                // A null extra becomes "", so getCodeCreator always gets a string.
                if (shareAppUrl == null) {
                    shareAppUrl = "";
                }
                invitationCode.setImageBitmap(imgFileUtils.getCodeCreator(this, shareAppUrl));
                // The composed view is drawn into a bitmap and written to the gallery; the
                // returned path is what both share actions send.
                bitmap = imgFileUtils.getViewBitmapShareApp(mView, this);
                ImgFileUtils fileUtils = new ImgFileUtils(this);
                path = fileUtils.saveImageToGallery(this, bitmap);
                // The popup opens only when drawing gave a bitmap; the save call has already run
                // with whatever was returned.
                if (bitmap != null) {
                    popWindow.showAsLocation(findViewById(R.id.activity_share_app), Gravity.BOTTOM, 0, 0);
                    popWindow.setOnDialogClickListener(new SharePopWindow.OnDialogClickListener() {
                        @Override
                        public void onFriendClick() {
                            ShareUtils.shareweixin(path,ShareAppActivity.this);
                        }

                        @Override
                        public void onCircleClick() {
                            ShareUtils.shareweipyq(path,"",ShareAppActivity.this);
                        }
                    });
                }
                break;
        }

    }

    @Override
    public void showProgress() {

    }

    /**
     * @Description: 描述 渲染数据
     */
    @Override
    public void showAppImage(AppImageBean bean) {
        // nCopies adds one null per page, so onResourceReady can set by position and onClick can
        // spot an unloaded page by its null; 4 URLs add 4 nulls to the emptied list.
        bitmapList.addAll(Collections.<Bitmap>nCopies(bean.getData().size(), null));
        // The pages are the image URLs, and each one gets a new BannerViewHolder.
        mMZBanner.setPages(bean.getData(), new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
    }

    @Override
    public void hideProgress() {

    }

    /**
     * One holder per banner page, made by the MZHolderCreator in showAppImage; createView runs
     * before onBind, which uses the views that createView found.
     */
    public static class BannerViewHolder implements MZViewHolder<String> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局文件
            View view = LayoutInflater.from(context).inflate(R.layout.activity_share_app_img_itme, null);
            // Unlike bannerInvitationCode, mImageView belongs to this holder.
            mImageView = (ImageView) view.findViewById(R.id.banner_image);
            // bannerInvitationCode is static and reassigned by every createView, so onBind sets
            // ewm_app on the view from the latest createView call.
            bannerInvitationCode = (ImageView) view.findViewById(R.id.invitationCode);
            return view;
        }

        @Override
        public void onBind(Context context, final int position, String data) {
            bannerInvitationCode.setImageResource(R.drawable.ewm_app);
            // The cast expects banner_image to sit in a RelativeLayout; the side margins of 10 are
            // applied again on each bind.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            mImageView.setLayoutParams(layoutParams);
            // Loads the URL as a Bitmap asynchronously; position is final, so the callback fills
            // the slot of the page that started the load.
            Glide.with(context).asBitmap().load(data).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // Kept in the page's place, so binding a page again replaces its entry.
                    bitmapList.set(position, resource);
                    mImageView.setImageBitmap(resource);
                }
            });
        }
    }
}
