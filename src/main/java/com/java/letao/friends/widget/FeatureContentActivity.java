/*
 * Shows one feature's content: it loads the feature whose FeatureBean arrives in the intent, lists
 * its goods in a two-column grid that does not scroll on its own, and cuts the feature's image
 * into a three-column grid of tiles, one per good. afterInitView needs the presenters and stored
 * values from beforeInitView and the views found in initView, so the three must run in that order.
 * Tapping a tile asks the coupon presenter for that good's link, and showCouponUrl then fills a
 * full-screen detail dialog with the good and a generated code image. The share button copies the
 * feature title and opens the share popup after a login check.
 */
package com.java.letao.friends.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.java.letao.BaseActivity;
import com.java.letao.R;
import com.java.letao.adapter.BaseRecyclerAdapter;
import com.java.letao.adapter.SmartViewHolder;
import com.java.letao.beans.CouponUrlBean;
import com.java.letao.beans.FeatureBean;
import com.java.letao.beans.FeatureContentBean;
import com.java.letao.beans.GoodsBean;
import com.java.letao.beans.ImagePiece;
import com.java.letao.commons.Urls;
import com.java.letao.home.presenter.CouponUrlPresenter;
import com.java.letao.home.presenter.CouponUrlPresenterImpl;
import com.java.letao.home.presenter.FeatureContentPresenter;
import com.java.letao.home.presenter.FeatureContentPresenterImpl;
import com.java.letao.home.view.CouponUrlView;
import com.java.letao.home.view.FeatureContentView;
import com.java.letao.home.widget.GoodDetailActivity;
import com.java.letao.utils.ImageLoaderUtils;
import com.java.letao.utils.SPUtils;
import com.java.letao.utils.StringUtils;
import com.java.letao.utils.poputils.CustomDialog;
import com.java.letao.utils.viewutils.DividerGridItemDecoration;
import com.java.letao.utils.viewutils.NoSlideGridLayoutManager;
import com.java.letao.wxapi.ImgFileUtils;
import com.java.letao.wxapi.Logged;
import com.java.letao.wxapi.ShareUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class FeatureContentActivity extends BaseActivity implements FeatureContentView, AdapterView.OnItemClickListener, CouponUrlView {

    private RecyclerView mGoodsRecyclerView;
    private RecyclerView mImgRecyclerView;
    private BaseRecyclerAdapter mGoodAdapter;
    private BaseRecyclerAdapter mImgAdapter;
    /**
     * Replaced by the loaded goods in showFeatureContent; the tile click handlers read this field
     * when tapped, so they see the loaded list rather than this empty one.
     */
    private List<GoodsBean> goodList = new ArrayList<>();
    /**
     * Only the first backing list of the tile adapter; the loaded pieces arrive through refresh.
     */
    private List<ImagePiece> imagePieces = new ArrayList<>();
    private TextView choice_title;
    private TextView choice_sharemoney;
    private ImageView title_left;
    private NoSlideGridLayoutManager gridLayoutManager;
    private String uid;
    private CustomDialog dialog;
    private FeatureContentPresenter featureContentPresenter;
    private FeatureBean mFeature;
    private FeatureContentBean featureContent;
    private ImgFileUtils imgFileUtils;
    private TextView kouling;
    private Context context = this;
    private ImageView imageView;
    private Dialog dialogImage;
    private ImageView invitationCode;
    private TextView goodTitle;
    private TextView goodAfter;
    private TextView goodCoupon;
    private TextView goodPrice;
    private TextView goodSalesNum;
    private TextView goodDesc;
    private ImageView img1;
    private ImageView img2;
    /**
     * The good whose tile was tapped last; showCouponUrl reads it, so it must be set before the
     * coupon request returns.
     */
    private GoodsBean goods;
    private String tbCode;
    private String invitationCodeStr;
    private CouponUrlPresenter mCouponUrlPresenter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void beforeInitView() {
        setContentView(R.layout.activity_featurecontent);
        setContext(this);
        // An empty string when no user id has been stored.
        uid = SPUtils.get(this, "UID", "").toString();
        dialog = new CustomDialog(this, R.style.CustomDialog, "加载中");
        featureContentPresenter = new FeatureContentPresenterImpl(this, this);
        mFeature = (FeatureBean) getIntent().getSerializableExtra("Feature");
        // Both stored values default to an empty string and are sent with every coupon request.
        tbCode = String.valueOf(SPUtils.get(this, "tbCode", ""));
        invitationCodeStr = String.valueOf(SPUtils.get(this, "invitationCode", ""));

        mCouponUrlPresenter = new CouponUrlPresenterImpl(this, this, true);
        imgFileUtils = new ImgFileUtils(this);


    }

    @Override
    public void initView() {
        title_left = findViewById(R.id.title_left_img);
        title_left.setVisibility(View.VISIBLE);
        kouling = findViewById(R.id.kouling);
        choice_title = findViewById(R.id.choice_title);
        mGoodsRecyclerView = findViewById(R.id.recyclerview_goods);
        mImgRecyclerView = findViewById(R.id.recyclerview_choice_images);
        choice_sharemoney = findViewById(R.id.choice_sharemoney);

    }

    @Override
    public void afterInitView() {
        title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mGoodsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mGoodsRecyclerView.addItemDecoration(new DividerGridItemDecoration(this));
        // Two columns of goods; scrolling and nested scrolling are turned off below, so the list
        // never scrolls by itself.
        gridLayoutManager = new NoSlideGridLayoutManager(this, 2);
        mGoodsRecyclerView.setLayoutManager(gridLayoutManager);
        mGoodsRecyclerView.setHasFixedSize(true);
        gridLayoutManager.setScrollEnabled(false);
        mGoodsRecyclerView.setNestedScrollingEnabled(false);
        mGoodsRecyclerView.setAdapter(mGoodAdapter = new BaseRecyclerAdapter<GoodsBean>(goodList, R.layout.item_single_good, this) {

            @Override
            protected void onBindViewHolder(SmartViewHolder holder, GoodsBean model, int position) {

                // Parts of the shared item layout that this screen does not use are hidden.
                holder.findViewById(R.id.good_single).setVisibility(View.GONE);
                holder.imagesize(FeatureContentActivity.this, R.id.good_img, 2);
                holder.image(FeatureContentActivity.this, R.id.good_img, model.getPicUrl());
                holder.text(R.id.good_after, "券后:¥" + model.getAfterCouponMoney());
                holder.text(R.id.good_coupon, "券" + model.getCouponMoney());
                holder.text(R.id.good_title, model.getTitle());
                holder.findViewById(R.id.shaer).setVisibility(View.GONE);

            }
        });
        mImgRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mImgRecyclerView.setHasFixedSize(true);
        mImgRecyclerView.setNestedScrollingEnabled(false);
        // No listener is passed here; each tile gets its own click handler while binding.
        mImgRecyclerView.setAdapter(mImgAdapter = new BaseRecyclerAdapter<ImagePiece>(imagePieces, R.layout.itme_choice_img) {

            @Override
            protected void onBindViewHolder(SmartViewHolder holder, ImagePiece model, int position) {
                holder.imagesizewithheight(FeatureContentActivity.this, R.id.choice_img, 4);
                holder.imageBitmap(R.id.choice_img, model.getBitmap());

                // The loading dialog closes when the tile at the last good's index binds, e.g.
                // with 4 goods, binding tile 3 closes it.
                if (position == goodList.size() - 1) {
                    dialog.dismiss();
                }
                holder.findViewById(R.id.choice_img).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tiles past the last good stand for no good and open nothing.
                        if (position >= goodList.size()) {
                            return;
                        }
                        // Saved before the request because showCouponUrl reads this field, not its
                        // bean, to fill the dialog.
                        goods = goodList.get(position);
                        mCouponUrlPresenter.loadCouponUrl(uid, goodList.get(position).getGid(), "1", goodList.get(position).getCouponUrl(), goodList.get(position).getTitle(), goodList.get(position).getPicUrl(), tbCode, invitationCodeStr);
                        // The dialog's first image shows the tapped tile, and showCouponUrl later
                        // puts the good's own picture in the second.
                        img1.setImageBitmap(model.getBitmap());

                    }
                });
            }
        });

        choice_sharemoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logged logged = new Logged();
                // Sharing goes on only when checkLogged returns 1.
                if (logged.checkLogged(FeatureContentActivity.this, null) == 1 && featureContent != null) {
                    ShareUtils shareUtils = new ShareUtils(FeatureContentActivity.this, "");
                    shareUtils.showpop(1, goodList);
                    // featureContent is only set by showFeatureContent, so nothing is shared before the
                    // content has loaded.
                    StringUtils.copyText(FeatureContentActivity.this, "复制文案成功", featureContent.getTitle());

                }

            }
        });
        // The load starts only after both adapters exist, since showFeatureContent refreshes them.
        featureContentPresenter.loadFeatureContent(uid, mFeature.getId());
        // The detail dialog is built here, before any tile tap can request a coupon link whose
        // reply fills it.
        initImageView();

    }

    private void initImageView() {
        // Built once and reused; each coupon reply overwrites its views before showing it.
        dialogImage = new Dialog(this, R.style.AlertDialog_AppCompat_Light);
        dialogImage.setContentView(R.layout.imageview_featurecontent);
        imageView = (ImageView) dialogImage.findViewById(R.id.goods_img);
        invitationCode = (ImageView) dialogImage.findViewById(R.id.invitationCode);
        goodTitle = (TextView) dialogImage.findViewById(R.id.good_title);
        goodAfter = (TextView) dialogImage.findViewById(R.id.good_after);
        goodCoupon = (TextView) dialogImage.findViewById(R.id.good_coupon);
        goodPrice = (TextView) dialogImage.findViewById(R.id.good_price);
        // The original price is drawn struck through.
        goodPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        goodSalesNum = (TextView) dialogImage.findViewById(R.id.good_salesNum);
        goodDesc = (TextView) dialogImage.findViewById(R.id.good_desc);
        img1 = (ImageView) dialogImage.findViewById(R.id.img1);
        img2 = (ImageView) dialogImage.findViewById(R.id.img2);

        // Tapping anywhere on the dialog's root view closes it.
        dialogImage.findViewById(R.id.imageview_featurecontent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogImage.dismiss();
            }
        });
    }

    @Override
    public void showProgress() {
        dialog.show();
    }

    @Override
    public void showCouponUrl(CouponUrlBean bean, String goodID) {

        // Every field comes from the tapped good; the coupon bean supplies only its tb code to the
        // share path.
        ImageLoaderUtils.display(getApplication(), imageView, goods.getPicUrl());
        goodTitle.setText(goods.getTitle());
        goodAfter.setText("券后 : " + goods.getAfterCouponMoney());
        goodCoupon.setText("券" + goods.getCouponMoney());
        goodPrice.setText("原价 : " + goods.getPrice());
        goodSalesNum.setText("销量 : " + goods.getSalesNum());
        goodDesc.setText(goods.getDesc());
        ImageLoaderUtils.display(getApplication(), img2, goods.getPicUrl());
        // Fills the share template: the good's picture URL, URL-encoded, replaces {$1}, the stored
        // invitation code replaces {$2}, "show=1" becomes "show=" plus the stored show value
        // (default 1), and the bean's tb code replaces {$3}.
        String path = Urls.SHARE_HOST.replace("{$1}", URLEncoder.encode(goods.getPicUrl())).replace("{$2}", SPUtils.get(context, "invitationCode", "") + "").replace("show=1", "show=" + SPUtils.get(context, "show", 1)).replace("{$3}", bean.getTbCode());
        // The finished path is turned into a bitmap by imgFileUtils.getCodeCreator and shown in
        // the dialog.
        invitationCode.setImageBitmap(imgFileUtils.getCodeCreator(this, path));
        dialogImage.show();

    }

    @Override
    public void showFeatureContent(FeatureContentBean featureContent) {
        this.featureContent = featureContent;
        choice_title.setText(featureContent.getTitle());
        // The goods adapter is refreshed first; the field is then pointed at the same list so tile
        // clicks and the split loop below index the loaded goods.
        mGoodAdapter.refresh(featureContent.getGoods());
        goodList = featureContent.getGoods();

        // Glide fetches the feature image as a bitmap asynchronously; the tiles appear only when
        // onResourceReady runs, after this method has returned.
        Glide.with(this).asBitmap().load(featureContent.getChopimage()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // ShareUtils.split is called with 3 and 3, which matches the three columns set for
                // the tile grid.
                List<ImagePiece> pieces = ShareUtils.split(resource, 3, 3);
                mImgAdapter.refresh(pieces);

                // Good i is paired with piece i, so tile position i stands for goodList entry i,
                // which the tile click handler relies on.
                for (int i = 0; i < goodList.size(); i++) {
                    goodList.get(i).setSplit(pieces.get(i));
                }
            }
        });
        kouling.setText(featureContent.getComment());

    }

    @Override
    public void hideProgress() {
        dialog.dismiss();
    }

    /**
     * A failed load only closes the loading dialog and shows no message.
     */
    @Override
    public void showLoadFailMsg() {
        dialog.dismiss();
    }

    /**
     * The activity was passed to the goods adapter; position indexes that adapter's list, and
     * nothing happens while it is empty.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //item 点击事件
        if (!mGoodAdapter.getmList().isEmpty()) {
            GoodsBean good = (GoodsBean) mGoodAdapter.getmList().get(position);
            Intent intent = new Intent(this, GoodDetailActivity.class);
            intent.putExtra("gid", good.getGid());
            // The same type "1" is sent with coupon requests.
            intent.putExtra("type", "1");
            ActivityCompat.startActivity(this, intent, null);
        }
    }

}
