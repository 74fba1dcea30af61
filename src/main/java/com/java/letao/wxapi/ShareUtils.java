/*
 * Prepares share images for goods and offers them through a full-screen popup whose two buttons
 * send to activities of the com.tencent.mm package. Each showpop overload hands its data to
 * ImgFileUtils. The fast-buy and path-list variants, like setPath, open the popup at once. The
 * goods-list, boutique and detail variants first request coupon data from CouponUrlPresenter, with
 * this object as its view. showCouponUrl takes each result, writes the code into the good with the
 * same gid, and once countedGoods reaches the goods count it builds the images, closes the
 * progress dialog and opens the popup. Mode 0 shares the single file at path; mode 1 shares every
 * path in PosterXQImgCache.
 */
package com.java.letao.wxapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.java.letao.App;
import com.java.letao.R;
import com.java.letao.beans.BoutiqueBean;
import com.java.letao.beans.CouponUrlBean;
import com.java.letao.beans.FastBean;
import com.java.letao.beans.GoodDetailBean;
import com.java.letao.beans.GoodsBean;
import com.java.letao.beans.ImagePiece;
import com.java.letao.home.presenter.CouponUrlPresenter;
import com.java.letao.home.presenter.CouponUrlPresenterImpl;
import com.java.letao.home.view.CouponUrlView;
import com.java.letao.utils.SPUtils;
import com.java.letao.utils.StringUtils;
import com.java.letao.utils.poputils.CustomDialog;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the share popup. The multi-goods variants first request coupon data per good, and build
 * share images only once every good is counted in countedGoods.
 */
public class ShareUtils implements CouponUrlView {
	Context context;


	/**
	 * Code sent with each coupon request. It is read again for each good from the tbCode or jdCode
	 * preference, depending on shop type, so after a loop it holds the value for the last good
	 * handled.
	 */
	private String tbCode;
	private final CouponUrlPresenter couponUrlPresenter;
	private final String invitationCode;
	/**
	 * path is the single image sent in mode 0; content is handed to shareweipyq.
	 */
	private String path,content;
	private PopupWindow popupWindow;
	/**
	 * showCouponUrl checks this list before mBoutique and mGoodDetailBean, so once it is non-empty
	 * it takes precedence over both.
	 */
	private List<GoodsBean> goodsList = new ArrayList<>();

	// 存放图片资源的list链表
	private List<String> img = new ArrayList<>();
	private BoutiqueBean mBoutique = null;
	private ImgFileUtils imgFileUtils;
	private GoodDetailBean.Data mGoodDetailBean = null;
	/**
	 * Mode kept for the coupon callback, which passes it on to initShowShar and ImgFileUtils.
	 */
	private int more;
	/**
	 * Progress dialog shown by the coupon-waiting variants; it is closed in showCouponUrl when the
	 * batch completes or a result is null.
	 */
	private CustomDialog dialog;

	public ShareUtils(Context context,String content) {
		goodsList.clear();
		this.context = context;
		this.content=content;
		dialog = new CustomDialog(context, R.style.CustomDialog, "生成图片中...");
		// The presenter reports back to this object, so every loadCouponUrl result arrives in
		// showCouponUrl.
		couponUrlPresenter = new CouponUrlPresenterImpl(this, context, false);
		tbCode = String.valueOf(SPUtils.get(context, "tbCode", ""));
		invitationCode = String.valueOf(SPUtils.get(context, "invitationCode", ""));
	}

	// 设置图片路径并显示分享弹窗
	public void setPath(String path) {
		this.path = path;
		// Mode 0 makes both share buttons send the single file at path, so path must be set before
		// the popup is shown.
		initShowShar(0);
	}

	// 快捷购买
	public void showpop(int more, FastBean.FastBuyGoodsBean.Data data){
		imgFileUtils = new ImgFileUtils(context);
		imgFileUtils.setSaveShareBitmap(data,context);
		// The image is handed to ImgFileUtils and the popup opens straight away, without any
		// coupon request.
		initShowShar(more);
	}

	// 分享单张图片
	public static void shareweixin(String btimgpath, Context context){
		Uri imageUri = Uri.fromFile(new File(btimgpath));
		Intent shareIntent = new Intent();
		// An explicit component sends the image straight to that activity in com.tencent.mm; the
		// chooser only wraps the intent.
		ComponentName comp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.tools.ShareImgUI");
		shareIntent.setComponent(comp);
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
		shareIntent.setType("image/jpeg");
		context.startActivity(Intent.createChooser(shareIntent, "分享图片"));
	}

	// 分享朋友圈  传入路径 分享海报
	public static void shareweipyq(String btimgpath,String content,Context context){
		Uri imageUri = Uri.fromFile(new File(btimgpath));
		Intent shareIntent = new Intent();
		ComponentName comp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.tools.ShareToTimeLineUI");
		shareIntent.setComponent(comp);
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
		shareIntent.setType("image/jpeg");
		context.startActivity(Intent.createChooser(shareIntent, "分享图片"));
	}

	// 分享第一张图片到朋友圈
	public static void shareweipyqSomeImg(Context context,Uri[] uri){
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
		shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ArrayList<Uri> imageUris = new ArrayList<Uri>(); //图片路径集合
		// Only the first URI is added, so an empty array throws ArrayIndexOutOfBoundsException
		// here.
		imageUris.add(uri[0]);
		shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
		shareIntent.setType("image/*");
		ComponentName componentName = new ComponentName("com.tencent.mm","com.tencent.mm.ui.tools.ShareToTimeLineUI");
		shareIntent.setComponent(componentName);
		context.startActivity(Intent.createChooser(shareIntent, "分享图片"));
	}


	// 传入的各个路径多张图片 分享图片到微信
	public static void shareWXSomeImg(Context context,Uri[] uri){
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
		shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ArrayList<Uri> imageUris = new ArrayList<Uri>(); //图片路径集合
		// Copies every URI in order, so the receiving activity gets all the images.
		for(int i=0;i<uri.length;i++){
			imageUris.add(uri[i]);
		}
		shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
		shareIntent.setType("image/*");
		ComponentName componentName = new ComponentName("com.tencent.mm","com.tencent.mm.ui.tools.ShareImgUI");
		shareIntent.setComponent(componentName);
		context.startActivity(Intent.createChooser(shareIntent, "分享图片"));
	}

	// 分享多张图片(传入各个路径)
	public void showpop(int more, List<String> img, String code) {
		imgFileUtils = new ImgFileUtils(context);
		imgFileUtils.setSaveBitmap(img, context);
		// No coupon request is made, so the popup opens as soon as the images have been handed to
		// ImgFileUtils.
		initShowShar(more);
	}

	// 多图分享
	public void showpop(int more, List<GoodsBean> goodsList){
		this.goodsList=goodsList;
		// Both fields are kept for showCouponUrl, which finishes the work once every good is
		// counted.
		this.more=more;
		String shopType="1";
		imgFileUtils = new ImgFileUtils(context);
		dialog.show();
		String uid = SPUtils.get(context, "UID", "").toString();
		for(int i=0;i<goodsList.size();i++){
			// Types 1 and 2 use the tbCode preference with shopType "1", and type 3 uses jdCode
			// with shopType "4". For example, goods of types 1 and 3 send "1" and then "4".
			if (goodsList.get(i).getShoptype().equals("1") || goodsList.get(i).getShoptype().equals("2")) {
				tbCode = String.valueOf(SPUtils.get(context, "tbCode",""));
				shopType="1";
			} else if (goodsList.get(i).getShoptype().equals("3")) {
				tbCode = String.valueOf(SPUtils.get(context,"jdCode", ""));
				shopType="4";
			}
			// One request is made per good. The results are matched back to goods by gid in
			// showCouponUrl, not by position.
			couponUrlPresenter.loadCouponUrl(
					uid,
					goodsList.get(i).getGid(),
					shopType,
					goodsList.get(i).getCouponUrl(),
					goodsList.get(i).getTitle(),
					goodsList.get(i).getPicUrl(),
					tbCode, invitationCode);
		}
	}

	// 单个商品详情分享
	public void showpop(int more, GoodDetailBean.Data goodDetail, List<String> img){
		this.img=img;
		this.mGoodDetailBean=goodDetail;
		this.more=more;
		String shopType="1";
		imgFileUtils = new ImgFileUtils(context);
		String uid = SPUtils.get(context, "UID", "").toString();
		dialog.show();
		// shopType stays "1" for types 1 and 2; only type 3 switches it to "4".
		if (mGoodDetailBean.getShoptype().equals("1") || mGoodDetailBean.getShoptype().equals("2")) {
			tbCode = String.valueOf(SPUtils.get(context, "tbCode",""));
		} else if (mGoodDetailBean.getShoptype().equals("3")) {
			tbCode = String.valueOf(SPUtils.get(context,"jdCode", ""));
			shopType="4";
		}
		// The first picture URL is read, so an empty picture list throws IndexOutOfBoundsException
		// here.
		couponUrlPresenter.loadCouponUrl(uid, goodDetail.getGid(), shopType,
				goodDetail.getCouponUrl(), goodDetail.getTitle(), goodDetail.getPicUrl().get(0), tbCode, invitationCode);
	}

	// 精品推荐多商品分享
	public void showpop(int more, final BoutiqueBean mBoutique) {
		this.mBoutique=mBoutique;
		this.more=more;
		String shopType="1";
		imgFileUtils = new ImgFileUtils(context);
		String uid = SPUtils.get(context, "UID", "").toString();
		dialog.show();
		for (int i = 0; i < mBoutique.getGoods().size(); i++) {
			// A good with a null or empty gid is not requested. It is counted in countedGoods here so
			// the total can still reach the goods size.
			if (mBoutique.getGoods().get(i).getGid() != null && !mBoutique.getGoods().get(i).getGid().equals("")) {
				if (mBoutique.getGoods().get(i).getShoptype().equals("1") || mBoutique.getGoods().get(i).getShoptype().equals("2")) {
					tbCode = String.valueOf(SPUtils.get(context, "tbCode",""));
					shopType="1";
				} else if (mBoutique.getGoods().get(i).getShoptype().equals("3")) {
					tbCode = String.valueOf(SPUtils.get(context,"jdCode", ""));
					shopType="4";
				}
				// A null coupon URL is replaced by an empty string before the request is sent.
				if (mBoutique.getGoods().get(i).getCouponUrl() == null) {
					mBoutique.getGoods().get(i).setCouponUrl("");
				}
				couponUrlPresenter.loadCouponUrl(
						uid,
						mBoutique.getGoods().get(i).getGid(),
						shopType,
						mBoutique.getGoods().get(i).getCouponUrl(),
						mBoutique.getGoods().get(i).getTitle(),
						mBoutique.getGoods().get(i).getPicUrl(),
						tbCode, invitationCode);
			}else {
				countedGoods++;
				// An empty code marks this good as having no coupon result.
				mBoutique.getGoods().get(i).setTbCode("");
			}
		}
	}
	/**
	 * Counts goods that are settled: one per showCouponUrl call, plus each skipped boutique good.
	 * For example, 3 boutique goods with one empty gid give 1 here and then 2 callbacks, which
	 * reaches 3 and triggers the images and the popup.
	 */
	private int countedGoods=0;
	//显示popupWindow
	private void initShowShar(int more) {
		final View view = LayoutInflater.from(context).inflate(R.layout.share_wx_view, null);
		TextView shareFriend = (TextView) view.findViewById(R.id.btn_share_friend);
		TextView shareCircle = (TextView) view.findViewById(R.id.btn_share_circle);
		ImageView shareClose = (ImageView) view.findViewById(R.id.share_gb);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, true);
		// Dims the window behind the popup to half alpha; the dismiss listener below restores it
		// to 1.
		StringUtils.setBackgroundAlpha(0.5f,context);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				StringUtils.setBackgroundAlpha(1f,context);
			}
		});
		shareClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
			}
		});
		//发送给微信好友
		shareFriend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both buttons check that the app is installed before sending, and dismiss the
				// popup in every case.
				if (App.mWxApi.isWXAppInstalled()) {
					// more here is the method parameter captured by the listener, not the field;
					// any value other than 0 or 1 only closes the popup.
					if (0 == more) {
						ShareUtils.shareweixin(path, context);
					} else if (1 == more){
						ShareUtils.shareWXSomeImg(context, initUri());
					}
				} else {
					Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
				}
				popupWindow.dismiss();
			}
		});
		shareCircle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (App.mWxApi.isWXAppInstalled()) {
					if (0 == more) {
						ShareUtils.shareweipyq(path, content,context);
					} else if (1 == more){
						ShareUtils.shareweipyqSomeImg(context, initUri());
					}
				} else {
					Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
				}
				popupWindow.dismiss();
			}
		});
		popupWindow.showAtLocation((View) LayoutInflater.from(context).inflate(R.layout.activity_fast_goods, null).findViewById(R.id.activity_fast_goods), Gravity.CENTER, 0, 0);
	}

	/**
	 * Turns each cached path, in order, into a file URI. An empty cache gives an empty array.
	 */
	public static Uri[] initUri(){
		List<String> imgCache = PosterXQImgCache.getInstance().getImgCache();
		Uri[] uri = new Uri[imgCache.size()];
		for(int i=0;i<imgCache.size();i++){
			uri[i] = Uri.fromFile(new File(imgCache.get(i)));
		}
		return uri;
	}

	/**
	 * With a translucent status bar, the view's height is set to the status bar height. A failed
	 * lookup gives -1, which equals MATCH_PARENT.
	 */
	public static void fitsSystemWindows(boolean isTranslucentStatus, View view) {
		if (isTranslucentStatus) {
			view.getLayoutParams().height = calcStatusBarHeight(view.getContext());
		}
	}

	/**
	 * @param context
	 * @return statusBar height
	 */
	public static int calcStatusBarHeight(Context context) {
		int statusHeight = -1;
		try {
			// Reads the status_bar_height resource id by reflection from the platform's internal
			// dimen class, then converts that id to pixels. Any exception on the way leaves the
			// result at -1.
			Class<?> clazz = Class.forName("com.android.internal.R$dimen");
			Object object = clazz.newInstance();
			int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
			statusHeight = context.getResources().getDimensionPixelSize(height);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusHeight;
	}

	//跳转淘宝
	public static void toTaoBao(Context context, String stringPath) {
		// A null or empty link shows the expired-coupon toast and starts nothing.
		if (stringPath == null || "".equals(stringPath)) {
			Toast.makeText(context, "此商品券已过期，请选择其他优惠商品",Toast.LENGTH_SHORT).show();
		} else {
			// The link is opened with ACTION_VIEW only when com.taobao.taobao is installed.
			// NEW_TASK lets a non-activity context start the activity.
			if (StringUtils.checkPackage(context, "com.taobao.taobao")) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri uri = Uri.parse(stringPath);
				intent.setData(uri);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else {
				Toast.makeText(context, "请安装淘宝", Toast.LENGTH_SHORT).show();
			}
		}
	}

	public static void toJingDong(final Context context, String stringPath) {
		if (stringPath == null || "".equals(stringPath)) {
			Toast.makeText(context, "此商品券已过期，请选择其他优惠商品",Toast.LENGTH_SHORT).show();
		}else {
			// The page is opened through the Kepler web view service with default attach
			// parameters. The action callback reports status codes back to the app.
			final KeplerAttachParameter mKeplerAttachParameter = new KeplerAttachParameter();
			OpenAppAction mOpenAppAction = new OpenAppAction() {
				@Override
				public void onStatus(int status, String url) {
					// The toast is posted to the main looper, so it is shown on the UI thread
					// whichever thread onStatus runs on.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							if (status == 3) {//没有安装京东
								Toast.makeText(context,"请安装京东",Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			};
			KeplerApiManager.getWebViewService().openAppWebViewPage(context, stringPath, mKeplerAttachParameter,mOpenAppAction);
		}
	}

	/**
	 * No-op; the variants that wait show their own dialog in showpop instead.
	 */
	@Override
	public void showProgress() {

	}

	@Override
	public void showCouponUrl(CouponUrlBean couponUrl, String goodsId) {
		// The count goes up before the null check, so a failed result still counts toward the
		// batch.
		countedGoods++;
		if(couponUrl!=null){
			if (goodsList!=null&&goodsList.size()!=0){
				for(int i=0;i<goodsList.size();i++){
					if(goodsList.get(i).getGid()!=null){
						if(goodsList.get(i).getGid().equals(goodsId)){
							// Types 1 and 2 store the result's tbCode. Type 3 stores url_short, or
							// an empty string when it is null or empty.
							if (goodsList.get(i).getShoptype().equals("1") || goodsList.get(i).getShoptype().equals("2")) {
								goodsList.get(i).setTbCode(couponUrl.getTbCode());
							} else if (goodsList.get(i).getShoptype().equals("3")) {
								if (couponUrl.getUrl_short() == null || couponUrl.getUrl_short().equals("")) {
									goodsList.get(i).setTbCode("");
								} else {
									goodsList.get(i).setTbCode(couponUrl.getUrl_short());
								}
							}
						}
					}
				}
				// When the count equals the list size, the images are built, the dialog closes and
				// the popup opens. For example, with 2 goods the second callback brings the count
				// to 2.
				if(countedGoods==goodsList.size()){
					imgFileUtils.setSaveBitmapMore(goodsList, context);
					dialog.dismiss();
					initShowShar(more);
				}
			}else if(mBoutique!=null){
				for(int i=0;i<mBoutique.getGoods().size();i++){
					if(mBoutique.getGoods().get(i).getGid()!=null){
						if(mBoutique.getGoods().get(i).getGid().equals(goodsId)){
							if (mBoutique.getGoods().get(i).getShoptype().equals("1") || mBoutique.getGoods().get(i).getShoptype().equals("2")) {
								mBoutique.getGoods().get(i).setTbCode(couponUrl.getTbCode());
							} else if (mBoutique.getGoods().get(i).getShoptype().equals("3")) {
								if (couponUrl.getUrl_short() == null || couponUrl.getUrl_short().equals("")) {
									mBoutique.getGoods().get(i).setTbCode("");
								} else {
									mBoutique.getGoods().get(i).setTbCode(couponUrl.getUrl_short());
								}
							}
						}
					}
				}
				// Goods skipped in showpop were counted there, so this equality can be reached
				// with fewer callbacks than goods.
				if(countedGoods==mBoutique.getGoods().size()){
					imgFileUtils.setSaveBitmap(mBoutique, context);
					dialog.dismiss();
					initShowShar(more);
				}
			}else if (mGoodDetailBean!=null){
				// A single good needs no counting. The code, image list, mode and dialog all go to
				// ImgFileUtils, and this branch does not open the popup itself.
				if (mGoodDetailBean.getShoptype().equals("1") || mGoodDetailBean.getShoptype().equals("2")) 				 {
					imgFileUtils.setSaveBitmap(mGoodDetailBean, context,couponUrl.getTbCode(),img,more,dialog);
				} else if (mGoodDetailBean.getShoptype().equals("3")) {
					imgFileUtils.setSaveBitmap(mGoodDetailBean, context,couponUrl.getUrl_short(),img,more,dialog);
				}
			}
		}else {
			// With a null result, the dialog is closed and a failure toast is shown; no images are
			// built.
			dialog.dismiss();
			Toast.makeText(context, "生成图片失败,请重试",Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * No-op; the dialog handles progress.
	 */
	@Override
	public void hideProgress() {

	}

	/**
	 * No-op; a null coupon result is handled in showCouponUrl instead.
	 */
	@Override
	public void showLoadFailMsg() {

	}

	/**
	 * 进行分割
	 * @param bitmap
	 * @param xPiece
	 * @param yPiece
	 * @return
	 */
	public static List<ImagePiece> split(Bitmap bitmap, int xPiece, int yPiece) {
		// Pieces are cut row by row, with index = j + i * xPiece. Each piece is a third of the
		// width and the height. For example, a 300x300 bitmap split 3 by 3 gives 100x100 pieces at
		// x and y offsets of 0, 100 and 200, with indexes 0 to 8.
		List<ImagePiece> pieces = new ArrayList<ImagePiece>(xPiece * yPiece); //存放分割后的Bitmap对象
		int width = bitmap.getWidth(); //宽度
		int height = bitmap.getHeight(); //高度
		int pieceWidth = width / 3; //分割后每列块所占的宽度
		int pieceHeight = height / 3; //分割后每行块所占的高度
		for (int i = 0; i < yPiece; i++) {
			for (int j = 0; j < xPiece; j++) {
				ImagePiece imagePiece = new ImagePiece();
				imagePiece.index = j + i * xPiece;
				int xValue = j * pieceWidth;
				int yValue = i * pieceHeight;
				imagePiece.bitmap = Bitmap.createBitmap(bitmap, xValue, yValue, pieceWidth, pieceHeight); //获取Bitmap中对应位置对应大小的Bitmap对象
				pieces.add(imagePiece);
			}
		}
		return pieces;
	}
}
