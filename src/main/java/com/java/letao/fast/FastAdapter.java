/*
 * Binds a list of comment entries, each with an image URL and text, into recycled list rows. The
 * constructor also builds a parallel ImageInfo list in the same order, so a tapped image opens a
 * full-screen preview at its row position. Each row has two actions: copying its text to the
 * clipboard, and, after a login check, downloading its image with Glide and saving it to the
 * gallery for sharing.
 */
package com.java.letao.fast;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.java.letao.R;
import com.java.letao.beans.FastBean;
import com.java.letao.utils.ImageLoaderUtils;
import com.java.letao.utils.StringUtils;
import com.java.letao.utils.ToolsUtil;
import com.java.letao.wxapi.ImgFileUtils;
import com.java.letao.wxapi.Logged;
import com.java.letao.wxapi.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class FastAdapter extends BaseAdapter {
	private List<FastBean.FastBuyGoodsBean.CommentList> list;
	private Context context;
	/**
	 * Gallery path of the most recently saved image; all rows share it, and each save overwrites
	 * it.
	 */
	private String path;

	private final ImgFileUtils fileUtils;
	/**
	 * Built once from the constructor's list, so preview indexes match row positions only while
	 * that list keeps the same items in the same order.
	 */
	private final List<ImageInfo> imageInfoList;
	public FastAdapter(Context context, List<FastBean.FastBuyGoodsBean.CommentList> list){
		this.context = context;
		this.list = list;
		fileUtils = new ImgFileUtils(context);
		imageInfoList = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			ImageInfo imageInfo = new ImageInfo();
			imageInfo.setOriginUrl(list.get(i).getImg());
			imageInfo.setThumbnailUrl("");
			imageInfoList.add(imageInfo);
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes when it moves.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// A recycled row reuses the views cached in its tag; only a new row is inflated and has
		// its views looked up.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.itme_fast_goods_detail, null, true);
			mHolder.img = (ImageView) convertView.findViewById(R.id.fast_img);
			mHolder.text = (TextView) convertView.findViewById(R.id.fast_text);
			mHolder.copy_img = (TextView) convertView.findViewById(R.id.copy_img);
			mHolder.copy_text = (TextView) convertView.findViewById(R.id.copy_text);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Server text carries an escaped "&lt;br&gt;" as its line break, which is turned into a
		// real newline here.
		mHolder.text.setText(list.get(position).getText().replace("&lt;br&gt;", "\n"));
		// Reset on every bind so a recycled row does not keep the label set by an earlier copy.
		mHolder.copy_text.setText("复制文案");
		// The image is displayed 80 dp wide, converted to pixels for the current screen.
		int px = ToolsUtil.dip2px(context, 80.0F);
		ImageLoaderUtils.displayWidth(context, mHolder.img, list.get(position).getImg(), px);
		mHolder.img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens the preview at the same position in imageInfoList, always loading the
				// original image, with zoom levels 1, 3 and 8 and a 300 ms zoom transition.
				ImagePreview
						.getInstance()
						.setContext(context)
						.setIndex(position)
						.setImageInfoList(imageInfoList)
						.setShowDownButton(true)
						.setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin)
						.setScaleLevel(1,3,8)
						.setZoomTransitionDuration(300)
						.start();
			}
		});
		mHolder.copy_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Logged logged = new Logged();
				// The adapter's context must be an Activity for this cast; the download starts
				// only when checkLogged returns 1.
				int code = logged.checkLogged((Activity) context,null);
				if (code == 1){
					Glide.with(context)
							.asBitmap()
							.load(list.get(position).getImg())
							.into(new SimpleTarget<Bitmap>() {
								@Override
								public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
									// Runs once Glide has decoded the bitmap; the saved file's
									// path goes into the shared field and then to a new
									// ShareUtils.
									path = fileUtils.saveImageToGallery(context,resource);
									ShareUtils shareUtils = new ShareUtils(context,"");
									shareUtils.setPath(path);

								}
							});
				}

			}
		});

		mHolder.copy_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Copies the text as it is shown, so the line breaks replaced above are included.
				StringUtils.copyText(context, "复制文案成功",mHolder.text.getText().toString());
				mHolder.copy_text.setText("已复制");
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView text,copy_img,copy_text;
	}
}
