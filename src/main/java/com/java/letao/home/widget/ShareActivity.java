/*
 * Lets the user pick pictures of one product, edit a share text and send both on. beforeInitView
 * reads the product from the intent along with the saved user codes, initView finds the views, and
 * afterInitView wires the picture list and asks the presenter for the product's coupon link. The
 * presenter answers through showProgress, showCouponUrl and then hideProgress or showLoadFailMsg,
 * and showCouponUrl fills the text box from the product's copywriting template. The chosen
 * pictures are kept in listImage, which the list's check boxes change and the buttons hand to
 * ShareUtils together with the text box content.
 */
package com.java.letao.home.widget;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;

import com.java.letao.BaseActivity;
import com.java.letao.R;
import com.java.letao.adapter.BaseRecyclerAdapter;
import com.java.letao.adapter.SmartViewHolder;
import com.java.letao.beans.CouponUrlBean;
import com.java.letao.beans.GoodDetailBean;
import com.java.letao.commons.Urls;
import com.java.letao.home.presenter.CouponUrlPresenter;
import com.java.letao.home.presenter.CouponUrlPresenterImpl;
import com.java.letao.home.view.CouponUrlView;
import com.java.letao.utils.SPUtils;
import com.java.letao.utils.StringUtils;
import com.java.letao.utils.poputils.CustomDialog;
import com.java.letao.utils.viewutils.SpaceItemDecoration;
import com.java.letao.wxapi.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareActivity extends BaseActivity implements View.OnClickListener, CouponUrlView {

    private ImageView title_left;
    private TextView title;
    /**
     * Holds the share text. showCouponUrl fills it and the copy actions read it at click time, so
     * any edits the user made are what gets copied.
     */
    private EditText textView;
    private TextView shareNumberText;
    private TextView copyWriter;
    private TextView btn_share_circle, btn_share_friend, save;
    private CouponUrlPresenter mCouponUrlPresenter;
    private RecyclerView mRecyclerView;
    private String uid;
    private GoodDetailBean.Data mGoodDetailBean;
    /**
     * Saved link style. For APP_TYPE "1" it picks the tail added to the text, and "url_short" also
     * selects request mode "4".
     */
    private String shareType;
    private String invitationCode;
    /**
     * Code read from preferences by shop type and sent with the coupon request. It stays null for
     * shop types other than null, "1", "2" or "3".
     */
    private String tbCode;
    private String shareText;
    private CustomDialog dialog;
    /**
     * Count shown as selected. It stays in step with listImage only because both start with the
     * first picture and every check change updates both.
     */
    private int shareNumber = 0;
    /**
     * URLs of the chosen pictures, in the order they were checked; this list is passed to
     * ShareUtils.
     */
    private List<String> listImage = new ArrayList<>();

    private ImageInfo imageInfo;
    /**
     * One preview entry per picture URL, in list order, so an adapter position indexes the
     * matching entry.
     */
    private List<ImageInfo> imageInfoList;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void beforeInitView() {
        setContentView(R.layout.activity_share);
        setContext(this);
        dialog = new CustomDialog(this, R.style.CustomDialog, "加载中...");
        // The "Goods" extra must be present. Every later step reads mGoodDetailBean, and picture 0
        // is read without a check, so the picture list needs at least one URL.
        mGoodDetailBean = (GoodDetailBean.Data) getIntent().getSerializableExtra("Goods");
        mCouponUrlPresenter = new CouponUrlPresenterImpl(this, this, true);
        uid = String.valueOf(SPUtils.get(this, "UID", ""));
        shareType = String.valueOf(SPUtils.get(this, "shareType", ""));
        // Shop type null, "1" or "2" reads the "tbCode" key and "3" reads the "jdCode" key. Any
        // other type leaves tbCode null.
        if (mGoodDetailBean.getShoptype() == null || mGoodDetailBean.getShoptype().equals("1") || mGoodDetailBean.getShoptype().equals("2")) {
            tbCode = String.valueOf(SPUtils.get(this, "tbCode", ""));
        } else if (mGoodDetailBean.getShoptype().equals("3")) {
            tbCode = String.valueOf(SPUtils.get(this, "jdCode", ""));
        }
        invitationCode = String.valueOf(SPUtils.get(this, "invitationCode", ""));

        imageInfoList = new ArrayList<>();
        for (int i = 0; i < mGoodDetailBean.getPicUrl().size(); i++) {
            imageInfo = new ImageInfo();
            imageInfo.setOriginUrl(mGoodDetailBean.getPicUrl().get(i));
            // Only origin URLs are given, since the preview below always loads the origin image.
            imageInfo.setThumbnailUrl("");
            imageInfoList.add(imageInfo);
            imageInfo = null;
        }
        // The first picture starts out selected, with count 1 and its URL in listImage, so its box
        // binds as checked.
        shareNumber = 1;
        listImage.add(mGoodDetailBean.getPicUrl().get(0));

    }

    @Override
    public void initView() {
        copyWriter = (TextView) findViewById(R.id.copy_writer);
        title = (TextView) findViewById(R.id.title);
        title_left = (ImageView) findViewById(R.id.title_left_img);
        title_left.setVisibility(View.VISIBLE);
        title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setText("创建分享");
        textView = (EditText) findViewById(R.id.shaer_text);
        shareNumberText = (TextView) findViewById(R.id.shaer_img_number);
        mRecyclerView = (RecyclerView) findViewById(R.id.shaer_recyclerview);
        btn_share_circle = (TextView) findViewById(R.id.btn_share_circle);
        btn_share_friend = (TextView) findViewById(R.id.btn_share_friend);
        save = (TextView) findViewById(R.id.save);
    }


    @Override
    public void afterInitView() {
        copyWriter.setOnClickListener(this);
        btn_share_circle.setOnClickListener(this);
        btn_share_friend.setOnClickListener(this);
        save.setOnClickListener(this);

        // A layout manager is set twice. The horizontal one set last is what the list uses, and
        // both the divider and the 3-unit white spacing decorations stay attached.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(this).setSpace(3).setSpaceColor(0xFFFFFFFF));
        mRecyclerView.setLayoutManager(layoutManager);
        // Binds each product picture URL to a cell with an image and a check box.
        mRecyclerView.setAdapter(new BaseRecyclerAdapter<String>(mGoodDetailBean.getPicUrl(), R.layout.itme_shaer_img) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, final String model, final int position) {
                holder.image(ShareActivity.this, R.id.shaer_goods_img, model);
                holder.findViewById(R.id.shaer_goods_img).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens a full-screen preview of every picture, starting at the tapped
                        // position, with zoom levels 1, 3 and 8 and a download button.
                        ImagePreview.getInstance()
                                .setContext(ShareActivity.this)
                                .setIndex(position)
                                .setImageInfoList(imageInfoList)
                                .setShowDownButton(true)
                                .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin)
                                .setFolderName("BigImageViewDownload")
                                .setScaleLevel(1, 3, 8)
                                .setZoomTransitionDuration(300)
                                .start();
                    }
                });
                CheckBox checkBox = (CheckBox) holder.findViewById(R.id.shaer_goods_check);

                // A recycled holder keeps the listener and the check of its last image: the
                // listener is taken off before the check is set from listImage, so that the check
                // shown is this image's and setting it counts nothing.
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(listImage.contains(model));

                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // Checking adds the URL and raises the count; unchecking removes one equal
                        // URL and lowers it. For example, checking a second picture gives a count
                        // of 2.
                        if (b) {
                            shareNumber = shareNumber + 1;
                            listImage.add(model);
                        } else {
                            shareNumber = shareNumber - 1;
                            listImage.remove(model);
                        }
                        shareNumberText.setText("已选" + shareNumber + "张");
                    }
                });

            }

        });

        // Mode "4" is requested for the short-link style or for shop types "3" and "4", and mode
        // "3" otherwise. Both send the first picture and the codes read in beforeInitView.
        if (shareType.equals("url_short") || "3".equals(mGoodDetailBean.getShoptype()) || "4".equals(mGoodDetailBean.getShoptype())) {
            mCouponUrlPresenter.loadCouponUrl(uid, mGoodDetailBean.getGid(), "4", mGoodDetailBean.getCouponUrl(), mGoodDetailBean.getTitle(), mGoodDetailBean.getPicUrl().get(0), tbCode, invitationCode);
        } else {
            mCouponUrlPresenter.loadCouponUrl(uid, mGoodDetailBean.getGid(), "3", mGoodDetailBean.getCouponUrl(), mGoodDetailBean.getTitle(), mGoodDetailBean.getPicUrl().get(0), tbCode, invitationCode);
        }

    }

    @Override
    public void onClick(View view) {
        // Sharing or saving stops at the warning; copying the text needs no image and goes on.
        if (listImage.size() == 0) {
            Toast.makeText(this, "请选择需要分享的图片", Toast.LENGTH_LONG).show();
            if (view.getId() != R.id.copy_writer) {
                return;
            }
        }
        switch (view.getId()) {
            case R.id.btn_share_friend:
                share(0);
                break;
            case R.id.btn_share_circle:
                share(1);
                break;
            case R.id.save:
                // Saving passes mode 3 to showpop and, unlike share, copies no text.
                ShareUtils shareUtils = new ShareUtils(this, "");
                shareUtils.showpop(3, mGoodDetailBean, listImage);
                break;
            case R.id.copy_writer:
                StringUtils.copyText(this, "复制文案成功", textView.getText().toString());
                break;
        }
    }

    /**
     * Mode 0 comes from the friend button and 1 from the circle button. In both cases the current
     * text box content is also copied.
     */
    private void share(int i) {
        ShareUtils shareUtils = new ShareUtils(this, "");
        shareUtils.showpop(i, mGoodDetailBean, listImage);
        StringUtils.copyText(this, "复制文案成功", textView.getText().toString());
    }

    @Override
    public void showProgress() {
        dialog.show();
    }

    @Override
    public void showCouponUrl(CouponUrlBean bean, String goodID) {
        // Each placeholder in the template is replaced by a product field: short title, a random
        // emoji, price, price after coupon and description.
        shareText = mGoodDetailBean.getCopywriting()
                .replace("$短标题$", mGoodDetailBean.getItemshorttitle())//短标题
                .replace("$随机表情$", StringUtils.getEmoji())//表情
                .replace("$商品原价$", mGoodDetailBean.getPrice())//商品原价
                .replace("$商品券后价$", mGoodDetailBean.getAfterCouponMoney())//商品券后价
                .replace("$推荐内容$", mGoodDetailBean.getDesc());
        //推荐内容
        if (Urls.APP_TYPE.equals("1")) {

            // Under APP_TYPE "1", "" or "url_word" adds the Taobao code, "url_short" adds the
            // short link and "url_code" adds a QR hint. A code or link is added only when the bean
            // has one, and other styles add nothing.
            if (shareType.equals("") || shareType.equals("url_word")) {
                if (bean.getTbCode() != null) {
                    shareText += "👉长按复制这条信息,打开手机淘宝,可领券并下单" + bean.getTbCode();
                }
            } else if (shareType.equals("url_short")) {
                if (bean.getUrl_short() != null) {
                    shareText += "👉点击蓝色链接即可领券购买👇" + bean.getUrl_short();
                }
            } else if (shareType.equals("url_code")) {
                shareText += "👉长按图片【识别二维码】,即可领券下单！";
            }

        } else if (Urls.APP_TYPE.equals("2") || Urls.APP_TYPE.equals("3")) {
            if (bean.getUrl_short() != null) {
                shareText += "👉点击蓝色链接即可领券购买👇" + bean.getUrl_short();
            }
        }

        textView.setText(shareText);

    }

    @Override
    public void hideProgress() {
        dialog.dismiss();
    }

    /**
     * On failure only the dialog closes, so the text box keeps whatever it already held, which is
     * empty on the first load.
     */
    @Override
    public void showLoadFailMsg() {
        dialog.dismiss();
    }


}
