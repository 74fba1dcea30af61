/*
 * Decides whether a share action may go ahead, returning 1 when it may and 0 otherwise. It checks
 * storage write permission first, then the stored openId, then the stored UID, each read through
 * SPUtils with an empty-string default. A missing openId opens the login screen for a result, and
 * a missing UID shows the code popup. With both present it opens ShareActivity when goodsBean is
 * non-null, and returns 1 either way.
 */
package com.java.letao.wxapi;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.java.letao.R;
import com.java.letao.WeChatLogin;
import com.java.letao.beans.GoodDetailBean;
import com.java.letao.home.widget.ShareActivity;
import com.java.letao.utils.SPUtils;
import com.java.letao.utils.poputils.HomeCodePopWindow;

public class Logged {
	private static final int REQUESTCODE = 1;
	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	private static String[] PERMISSIONS_STORAGE = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };
	public int checkLogged(Activity context, final GoodDetailBean.Data goodsBean) {
		int flg = 0;
		int permission = ActivityCompat.checkSelfPermission(context,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (permission != PackageManager.PERMISSION_GRANTED) {
			try {
				ActivityCompat.requestPermissions(context,
						PERMISSIONS_STORAGE,
						REQUEST_EXTERNAL_STORAGE);
			} catch (Exception e) {
				Toast.makeText(context, "请设置应用权限", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}
		// permission is not read again after the request, which answers asynchronously. So a call
		// made without the grant always reaches the toast below and returns 0, and the caller has
		// to call again once the grant is given.
		if (permission == PackageManager.PERMISSION_GRANTED) {
			String openId = SPUtils.get(context, "openId", "").toString();
			if ("".equals(openId)) {
				Intent intent = new Intent();
				intent.setClass(context, WeChatLogin.class);
				context.startActivityForResult(intent, REQUESTCODE);
				context.overridePendingTransition(R.anim.login_open, 0);
			} else {
				String uid = SPUtils.get(context, "UID", "").toString();
				if ("".equals(uid)) {
					HomeCodePopWindow mPopWindow = new HomeCodePopWindow(context,R.style.CustomDialog);
					mPopWindow.show();
				} else {
					if (goodsBean != null) {
						Intent intent = new Intent();
						intent.setClass(context, ShareActivity.class);
						intent.putExtra("Goods", goodsBean);
						context.startActivity(intent);
					}
					flg = 1;
				}
			}
		} else {
			Toast.makeText(context, "请设置应用权限", Toast.LENGTH_SHORT).show();
		}
		return flg;
	}
}
