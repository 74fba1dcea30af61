/*
 * Builds signed POST requests for the flash-sale hour list and the goods list and sends them with
 * OkHttpUtils. Each response is parsed by FastJsonUtils and handed to the caller's listener, and a
 * network failure goes to that listener's onFailure.
 */
package com.java.letao.fast.model;

import com.java.letao.beans.FastBean;
import com.java.letao.fast.FastJsonUtils;
import com.java.letao.utils.DateUtil;
import com.java.letao.utils.OkHttpUtils;
import com.java.letao.utils.OkHttpUtils.Param;
import com.java.letao.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FastModelImpl implements FastModel {
	@Override
	public void loadFastbuyHour(String url, String uid, String type, final OnLoadFastBuyListener listener) {
		List<Param> params = new ArrayList<Param>();
		OkHttpUtils.ResultCallback<String> callback = new OkHttpUtils.ResultCallback<String>() {
			@Override
			public void onSuccess(String response) {
				List<FastBean.FastByHourBean> hourList = FastJsonUtils.readJsonFastHuorBeans(response);
				// The list can be null when the response has no "data"; it is passed on unchecked.
				listener.onHuorSuccess(hourList);
			}

			@Override
			public void onFailure(Exception e) {
				listener.onFailure("load home list failure.", e);
			}
		};
		// One timestamp is used both in the signed list and as the timeStamp parameter, so the two
		// values match.
		String timeStamp = DateUtil.getDateTime();
		// Each signed entry is the parameter name joined directly to its value, for example uid
		// "12" gives "uid12"; entries are added in the order timeStamp, uid, type.
		List<String> list = new ArrayList<String>();
		list.add("timeStamp"+timeStamp);
		list.add("uid"+uid);
		list.add("type"+type);
		String sign = StringUtils.getSign(list);
		params.add(new Param("timeStamp",timeStamp));
		params.add(new Param("sign",sign));
		params.add(new Param("uid",uid));
		params.add(new Param("type",type));
		OkHttpUtils.post(url, callback, params);
	}

	@Override
	public void loadFastGoods(String url, String uid, String type, String hour_type, final OnLoadFastGoodsListener listener) {
		List<Param> params = new ArrayList<Param>();
		OkHttpUtils.ResultCallback<String> callback = new OkHttpUtils.ResultCallback<String>() {
			@Override
			public void onSuccess(String response) {
				FastBean.FastBuyGoodsBean goodsBean = FastJsonUtils.readJsonFastGoodsBeans(response);
				listener.onGoodsSuccess(goodsBean);
			}

			@Override
			public void onFailure(Exception e) {
				listener.onFailure("load home list failure.", e);
			}
		};
		params.add(new Param("uid", uid));
		params.add(new Param("type", type));
		params.add(new Param("hour_type", hour_type));
		String timeStamp = DateUtil.getDateTime();
		params.add(new Param("timeStamp",timeStamp));
		// The goods request signs hour_type as a fourth entry, after the same three entries used
		// for the hour list.
		List<String> list = new ArrayList<String>();
		list.add("timeStamp"+timeStamp);
		list.add("uid"+uid);
		list.add("type"+type);
		list.add("hour_type"+hour_type);
		String sign = StringUtils.getSign(list);
		params.add(new Param("sign",sign));
		OkHttpUtils.post(url, callback, params);

	}
}
