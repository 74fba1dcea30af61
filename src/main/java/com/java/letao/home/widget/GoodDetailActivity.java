/*
 * Shows one product's detail screen. The setup hooks read the gid and type extras and stored
 * preferences, bind the views, and ask GoodDetailPresenter for the detail. showGoodDetialContent
 * fills titles, prices, banner, seller ratings, video button and web detail, and asks
 * CouponUrlPresenter for the buy link. showCouponUrl stores that link in stringPath, and later
 * clicks open it in the shop app or go on to sharing. A favourite toggle keeps a comma-separated
 * list of gids in the "collect" preference; mGoodDetailBean has to be set before any coupon answer
 * or click, since both read the shop type from it.
 */
package com.java.letao.home.widget;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.java.letao.BaseActivity;
import com.java.letao.R;
import com.java.letao.beans.CouponUrlBean;
import com.java.letao.beans.GoodDetailBean;
import com.java.letao.commons.Casual;
import com.java.letao.commons.Urls;
import com.java.letao.home.GlideImageLoader;
import com.java.letao.home.presenter.CouponUrlPresenter;
import com.java.letao.home.presenter.CouponUrlPresenterImpl;
import com.java.letao.home.presenter.GoodDetailPresenter;
import com.java.letao.home.presenter.GoodDetailPresenterImpl;
import com.java.letao.home.view.CouponUrlView;
import com.java.letao.home.view.GoodDetailView;
import com.java.letao.utils.ISlideCallback;
import com.java.letao.utils.ImageLoaderUtils;
import com.java.letao.utils.SPUtils;
import com.java.letao.utils.StringUtils;
import com.java.letao.utils.poputils.CustomDialog;
import com.java.letao.utils.viewutils.SlideDetailsLayout;
import com.java.letao.wxapi.Logged;
import com.java.letao.wxapi.ShareUtils;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.youth.banner.Banner;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GoodDetailActivity extends BaseActivity implements GoodDetailView,ISlideCallback,AdapterView.OnItemClickListener, View.OnClickListener, CouponUrlView {
    private ImageView title_left;
    private TextView title;
    private CustomDialog dialog;
    //优惠券领取后getCouponUrl的值
    private String stringPath;
    /**
     * Product id from the "gid" intent extra, sent with both presenter requests.
     */
    private String gid;
    /**
     * Detail type from the intent; when null or empty, Urls.APP_TYPE is sent instead.
     */
    private String type;
    /**
     * Stored "UID" preference, "1" when absent.
     */
    private String uid;
    /**
     * In-memory copy of the stored "collect" string; it is changed on each toggle and then written
     * back whole.
     */
    private String collectList;
    /**
     * Whether this gid is in the favourites list; it picks both the icon and the branch the next
     * toggle takes.
     */
    private boolean collect = false;
    /**
     * Code read from the "tbCode" preference for shop types 1 and 2, or from "jdCode" for type 3;
     * for any other type it stays as it was, null at first.
     */
    private String tbCode;
    private String invitationCode;
    /**
     * Stored "agency" preference; only "1" shows the earnings texts on the share and rebate
     * buttons.
     */
    private String agency;
    private GoodDetailPresenter mGoodDetailPresenter;
    private CouponUrlPresenter mCouponUrlPresenter;
    private Banner banner;
    private TextView goodTitle;
    private TextView goodAfter;
    private TextView goodCoupon;
    private TextView goodPrice;
    private TextView goodSalesNum;
    private TextView goodDesc;
    private TextView goodRebate;
    private TextView goodSharemoney;
    private ConvenientBanner vp_gooddetail;
    private SlideDetailsLayout mSlideDetailsLayout;
    private WebView webView;
    /**
     * Full detail response, set in showGoodDetialContent and read again by showCouponUrl and
     * onClick.
     */
    private GoodDetailBean mGoodDetailBean;
    private TextView goods_collect;
    //商家昵称
    private TextView sellernick;
    //商家头像
    private ImageView shopIcon;
    //信用等级
    private ImageView creditLevelIcon;
    private TextView title1;
    private TextView levelText1;
    private TextView title2;
    private TextView levelText2;
    private TextView title3;
    private TextView levelText3;
    private LinearLayout linearLayoutSeller;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void beforeInitView() {
        setContentView(R.layout.activity_gooddetail);
        setContext(this);
        // Loading dialog that the presenters show and hide through showProgress and hideProgress.
        dialog=new CustomDialog(this, R.style.CustomDialog,"加载中...");
        uid=String.valueOf(SPUtils.get(this,"UID","1"));
        gid=getIntent().getExtras().getString("gid");
        type=getIntent().getExtras().getString("type");
        invitationCode=String.valueOf(SPUtils.get(this,"invitationCode",""));
        mGoodDetailPresenter=new GoodDetailPresenterImpl(this,this);
        // Its answers arrive in showCouponUrl, since this activity is also its CouponUrlView.
        mCouponUrlPresenter = new CouponUrlPresenterImpl(this,this,false);

    }

    @Override
    public void initView() {
        //本活动的标题
        title = (TextView) findViewById(R.id.title);
        //本活动的返回键
        title_left = (ImageView) findViewById(R.id.title_left_img);
        title_left.setVisibility(View.VISIBLE);
        //轮播图
        banner = (Banner)findViewById(R.id.banner);
        //数据来源 商品标题
        goodTitle = (TextView)findViewById(R.id.good_title);
        //数据来源 卷后价格
        goodAfter = (TextView)findViewById(R.id.good_after);
        //数据来源 卷面额
        goodCoupon = (TextView)findViewById(R.id.good_coupon);
        //数据来源 在售价
        goodPrice = (TextView)findViewById(R.id.good_price);
        //数据来源 销量
        goodSalesNum = (TextView)findViewById(R.id.good_salesNum);
        //数据来源 商品簡介
        goodDesc = (TextView)findViewById(R.id.good_desc);
        //自己买多少前
        goodRebate = (TextView)findViewById(R.id.good_rebate);
        //分享赚前
        goodSharemoney = (TextView)findViewById(R.id.good_sharemoney);
        //猜你喜欢
        vp_gooddetail = (ConvenientBanner) findViewById(R.id.vp_gooddetail);
        mSlideDetailsLayout = (SlideDetailsLayout) findViewById(R.id.slidedetails);
        webView = (WebView)findViewById(R.id.slidedetails_behind);
        goods_collect = (TextView)findViewById(R.id.goods_collect);
        shopIcon = (ImageView)findViewById(R.id.shopIcon);
        sellernick = (TextView)findViewById(R.id.sellernick);
        creditLevelIcon = (ImageView)findViewById(R.id.creditLevelIcon);
        title1 = (TextView)findViewById(R.id.title1);
        levelText1 = (TextView)findViewById(R.id.levelText1);
        title2 = (TextView)findViewById(R.id.title2);
        levelText2 = (TextView)findViewById(R.id.levelText2);
        title3 = (TextView)findViewById(R.id.title3);
        levelText3 = (TextView)findViewById(R.id.levelText3);
        linearLayoutSeller = (LinearLayout)findViewById(R.id.LinearLayoutSeller);

    }

    @Override
    public void afterInitView() {
        // The back arrow only finishes the activity.
        title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setText("商品详情");
        //中划线
        goodPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        //设置点击监听
        goodRebate.setOnClickListener(this);
        goodSharemoney.setOnClickListener(this);
        goods_collect.setOnClickListener(this);
        // A null or empty type falls back to Urls.APP_TYPE, so the request always carries a type.
        if (type == null || type.equals("")) {
            mGoodDetailPresenter.loadGoodsDetail(uid, gid, Urls.APP_TYPE);
        } else {
            mGoodDetailPresenter.loadGoodsDetail(uid,gid,type);
        }
        // Two drawables for the page dots, one for unselected pages and one for the selected page,
        // centred horizontally.
        vp_gooddetail.setPageIndicator(new int[]{R.drawable.shape_item_index_white, R.drawable.shape_item_index_red});
        vp_gooddetail.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // JavaScript must be on for the padding script that openDetails injects once a page
        // finishes loading.
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void showGoodDetialContent(final GoodDetailBean bean) {
        // The code picked here is sent with the coupon request just below.
        if(bean.getData().getShoptype().equals("1") || bean.getData().getShoptype().equals("2")){
            tbCode=String.valueOf(SPUtils.get(this,"tbCode",""));
        } else if(bean.getData().getShoptype().equals("3")){
            tbCode=String.valueOf(SPUtils.get(this,"jdCode",""));
        }
       // 将卷链接的null变为""
        if(bean.getData().getCouponUrl() == null){
            bean.getData().setCouponUrl("");
        }
        // 获取卷链接
        mCouponUrlPresenter.loadCouponUrl(uid, gid, "2", bean.getData().getCouponUrl(),
                bean.getData().getTitle(), bean.getData().getPicUrl().get(0),tbCode, invitationCode);

        //判断用户是普通会员还是vip
        agency=String.valueOf(SPUtils.get(this,"agency",""));
        //传递整个详情对应的bean类
        mGoodDetailBean = bean;

        //商品标题
        goodTitle.setText(bean.getData().getTitle());
        //卷后
        goodAfter .setText("券后 : "+bean.getData().getAfterCouponMoney());
        //卷
        goodCoupon.setText("券"+bean.getData().getCouponMoney());
        //价格
        goodPrice.setText("在销价 : "+bean.getData().getPrice());
        //销量
        goodSalesNum.setText("销量 : "+bean.getData().getSalesNum());
        //详情
        goodDesc.setText(bean.getData().getDesc());
        //设置分享金额
        if("1".equals(agency)){
            goodSharemoney.setText("分享商品(赚¥"+bean.getData().getSharemoney()+")");
        }else{
            goodSharemoney.setText("分享");
        }
        //设置返利
        try{
            // Savings are share money plus coupon value: "3.5" and "10" give 13.5, shown as
            // "13.50"; with "#.00" a sum of 0.5 shows as ".50". If either value is not a number,
            // the button keeps its layout text.
            Double rebate = Double.parseDouble( bean.getData().getSharemoney())+ Double.parseDouble(bean.getData().getCouponMoney());
            if("1".equals(agency)){
                goodRebate.setText("自己买(省¥"+new DecimalFormat("#.00").format(rebate)+"/券+收入)");
            }else{
                goodRebate.setText("领券购买");
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        //设置轮播
        initBanner(bean);

        //猜你喜欢
        if (bean.getData().getGuessGuess() != null) {
            List<Object> list = new ArrayList<>();
            list.addAll(bean.getData().getGuessGuess());
            Casual.setHandledData(list, 3, vp_gooddetail, 2,"");
        }

        //加载网页详情图片
        webView.loadUrl(bean.getData().getImagedetail());

        // The play button appears only when videoid is non-empty, and it plays that videoid full
        // screen.
        if(bean.getData().getVideoid() != null&& !bean.getData().getVideoid().equals("")){
            ImageView play = (ImageView)findViewById(R.id.fast_good_play);
            play.setVisibility(View.VISIBLE);
            play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JZVideoPlayerStandard.startFullscreen(view.getContext(), JZVideoPlayerStandard.class, bean.getData().getVideoid());
                }
            });
        }

        //平台的小图标 1 2 是淘宝和天猫
        if("1".equals(bean.getData().getShoptype())){
            goodTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tao, 0, 0, 0);
        }else if ("2".equals(bean.getData().getShoptype())){
            goodTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tm, 0, 0, 0);
        }else if("3".equals(bean.getData().getShoptype())){
            goodTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.jd, 0, 0, 0);
        }else if("4".equals(bean.getData().getShoptype())){
            goodTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mgj, 0, 0, 0);
        }

        //判断是否收藏
        collectList = SPUtils.get(this,"collect","").toString();

        // The list is "id,id,", so the id is looked for with its commas.
        if(StringUtils.hasEntry(collectList, mGoodDetailBean.getData().getGid())){
             goods_collect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ysc, 0, 0);
            collect = true;
        }
        //商家信息
        if (bean.getData().getSeller()!=null){
            GoodDetailBean.Data.Seller seller = bean.getData().getSeller();
            if (seller.getShopIcon()!=null&&!seller.getShopIcon().equals("")){
                ImageLoaderUtils.display(this,shopIcon,seller.getShopIcon());
            }
            if (seller.getSellernick()!=null&&!seller.getSellernick().equals("")){
                sellernick.setText(seller.getSellernick());
            }
            if (seller.getCreditLevelIcon()!=null&&!seller.getCreditLevelIcon().equals("")){
                ImageLoaderUtils.display(this,creditLevelIcon,seller.getCreditLevelIcon());
            }
            //判断等级
            // Only the rows of the entries given are filled, at most three.
            if (seller.getEvaluates() != null&& !seller.getEvaluates().isEmpty()) {
                if (seller.getEvaluates().get(0).getLevelText().equals("低")){
                    levelText1.setBackgroundColor(getResources().getColor(R.color.shop));
                }
                if (seller.getEvaluates().size() > 1 && seller.getEvaluates().get(1).getLevelText().equals("低")){
                    levelText2.setBackgroundColor(getResources().getColor(R.color.shop));
                }
                if (seller.getEvaluates().size() > 2 && seller.getEvaluates().get(2).getLevelText().equals("低")){
                    levelText3.setBackgroundColor(getResources().getColor(R.color.shop));
                }
                // Each row shows the title and score separated by three spaces, for example "描述
                // 4.8".
                title1.setText(seller.getEvaluates().get(0).getTitle()+"   "+seller.getEvaluates().get(0).getScore());
                levelText1.setText(seller.getEvaluates().get(0).getLevelText());
                if (seller.getEvaluates().size() > 1) {
                    title2.setText(seller.getEvaluates().get(1).getTitle()+"   "+seller.getEvaluates().get(1).getScore());
                    levelText2.setText(seller.getEvaluates().get(1).getLevelText());
                }
                if (seller.getEvaluates().size() > 2) {
                    title3.setText(seller.getEvaluates().get(2).getTitle()+"   "+seller.getEvaluates().get(2).getScore());
                    levelText3.setText(seller.getEvaluates().get(2).getLevelText());
                }

            }
        }else {
            linearLayoutSeller.setVisibility(View.GONE);
        }


    }

    /**
     * 初始化banner
     */
    private void initBanner(GoodDetailBean goodDetailBean) {
        // Builds a new list holding every picture URL, in order, for the banner.
        List<String> images = new ArrayList<>();
        // The banner rotates every 3000 ms.
        for (int i = 0; i < goodDetailBean.getData().getPicUrl().size(); i++) {
            images.add(goodDetailBean.getData().getPicUrl().get(i));
        }
        //设置banner样式
        banner.setImages(images)
                //设置图片加载器
                .setImageLoader(new GlideImageLoader())
                //设置轮播间隔
                .setDelayTime(3000)
                //开始轮播
                .start();
    }

    @Override
    public void showProgress() {
        dialog.show();
    }

    @Override
    public void showCouponUrl(CouponUrlBean bean, String goodID) {
        if(mGoodDetailBean.getData().getShoptype().equals("1")|| mGoodDetailBean.getData().getShoptype().equals("2")){
            if(bean.getCouponUrl()!=null&&!bean.getCouponUrl().equals("")){
                stringPath = bean.getCouponUrl().replace("https://","taobao://");
            }
        }else if(mGoodDetailBean.getData().getShoptype().equals("3")){
            if(bean.getUrl_short()!=null&&!bean.getUrl_short().equals("")){
                stringPath = bean.getUrl_short();
            }
        }else if(mGoodDetailBean.getData().getShoptype().equals("4")){
            if(bean.getUrl_short()!=null&&!bean.getUrl_short().equals("")){
                stringPath = bean.getUrl_short();
            }
        }
    }

    @Override
    public void hideProgress() {
        dialog.dismiss();
    }

    @Override
    public void showLoadFailMsg() {

    }

    /**
     * A new WebViewClient is installed on each open. It loads clicked links inside this WebView
     * and, after each page, pads the body top by the view's paddingTop in dp. For example, 96 px
     * at density 3 becomes '32.000000px'; Locale.CHINA keeps '.' as the decimal separator.
     */
    @Override
    public void openDetails(boolean smooth) {
         /* 重写WebViewClient确保跳转网页不另起浏览器 */
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                /* 使用javascript将网页顶部内边距设为WebView的paddingTop */
                view.loadUrl(String.format(Locale.CHINA, "javascript:document.body.style.paddingTop='%fpx'; void 0",
                        DensityUtil.px2dp(GoodDetailActivity.this.webView.getPaddingTop())));
            }
        });
        // Passes smooth on to slide the detail panel open.
        mSlideDetailsLayout.smoothOpen(smooth);
    }

    @Override
    public void closeDetails(boolean smooth) {
        mSlideDetailsLayout.smoothClose(smooth);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onClick(View v) {
        // A new Logged helper is built for each click.
        Logged logged=new Logged();
        switch (v.getId()){
            case R.id.good_rebate:
                //如果未登录的话，其他界面仍然可以访问，但点击领取优惠券时，会跳转到登录界面
                int loginResult = logged.checkLogged(GoodDetailActivity.this,null);
                // Goes on only when checkLogged returns 1; any other result ends the click.
                if (loginResult!=1){
                    return;
                }else {
                    // Types 1 and 2 open the Taobao link and type 3 the Jingdong link; type 4 does
                    // nothing here. stringPath is still null if no coupon answer has arrived yet.
                    if(mGoodDetailBean.getData().getShoptype().equals("1")|| mGoodDetailBean.getData().getShoptype().equals("2")){
                        ShareUtils.toTaoBao(GoodDetailActivity.this,stringPath);
                    }else if(mGoodDetailBean.getData().getShoptype().equals("3")){
                        ShareUtils.toJingDong(GoodDetailActivity.this,stringPath);
                    }
                }
                break;
            case R.id.good_sharemoney:
                // Sharing needs a coupon link; with none, a toast reports the coupon as expired
                // and nothing else happens.
                if(stringPath==null || "".equals(stringPath)){
                    Toast.makeText(GoodDetailActivity.this,"此商品券已过期，请选择其他优惠商品",Toast.LENGTH_SHORT).show();
                    return;
                }
                logged.checkLogged(GoodDetailActivity.this,mGoodDetailBean.getData());
                break;
            case R.id.goods_collect:
                // Removal only happens if the gid is still in the cached list; otherwise the icon
                // and flag stay as they are.
                if(collect){
                    // Removal deletes the entry "gid," from the string. For example, removing 34
                    // from "12,34," leaves "12," and removing 4 from "34,4," leaves "34,".
                    if( StringUtils.hasEntry(collectList, mGoodDetailBean.getData().getGid())){
                        goods_collect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sc, 0, 0);
                        collect=false;
                        collectList = StringUtils.removeEntry(collectList, mGoodDetailBean.getData().getGid());
                    }
                }else {
                    goods_collect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ysc, 0, 0);
                    collect=true;
                    // Adding appends "gid,": "12," with gid 34 becomes "12,34,".
                    collectList = collectList + mGoodDetailBean.getData().getGid()+",";
                }
                // Both branches end by writing the whole list back under "collect".
                SPUtils.put(this,"collect",collectList);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When the video player uses up the back press, for example to leave full screen, the
        // activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
