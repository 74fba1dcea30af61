/*
 * Completes a WeChat sign-in or share round trip: the SDK delivers a response to onResp, an auth
 * code is exchanged over HTTP for an access token and openid, the profile is fetched, and its
 * cleaned values are stored through SPUtils before wxLoginPresenter is asked to log in by openid.
 * The presenter answers in showWxLogin, which either stores the account ids and opens
 * MainTypeActivity or, when a saved password exists, registers through mRegisterPresenter, whose
 * answer arrives in showRegister. Each network step runs in a callback chained from the previous
 * one, and the instance fields are shared state that getPersonMessage fills for the later view
 * callbacks.
 */
package com.java.letao.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.java.letao.R;
import com.java.letao.WeChatLogin;
import com.java.letao.beans.LoginBean;
import com.java.letao.beans.RegisterBean;
import com.java.letao.home.widget.MainTypeActivity;
import com.java.letao.user.presenter.RegisterPresenter;
import com.java.letao.user.presenter.RegisterPresenterImpl;
import com.java.letao.user.presenter.WxLoginPresenter;
import com.java.letao.user.presenter.WxLoginPresenterImpl;
import com.java.letao.user.view.RegisterView;
import com.java.letao.user.view.WxloginView;
import com.java.letao.utils.OkHttpUtils;
import com.java.letao.utils.SPUtils;
import com.java.letao.utils.StringUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler,RegisterView,WxloginView {
	private IWXAPI api;
	private RegisterPresenter mRegisterPresenter;
	private WxLoginPresenter wxLoginPresenter;
	/**
	 * Filled in getPersonMessage just before loadWxLogin, so showWxLogin can build the
	 * registration request from them.
	 */
	private String openId,unionId, nickName, userPicture, phoneStr, passwordStr;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// handleIntent passes the launching intent to the SDK, which dispatches it to onReq or
		// onResp of this handler.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		api.handleIntent(getIntent(), this);
		mRegisterPresenter = new RegisterPresenterImpl(this,this);
		wxLoginPresenter = new WxLoginPresenterImpl(this,this);
	}

	@Override
	public void onReq(BaseReq baseReq) {
		Toast.makeText(this, "onReq" + baseReq.getType(), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResp(BaseResp baseResp) {
		// Only ERR_OK continues the flow; a cancel or any unlisted error closes the activity,
		// while denied and unsupported results do nothing.
		switch(baseResp.errCode){
		case BaseResp.ErrCode.ERR_OK:
			if(baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){//分享
				finish();
			}else{
				// Any successful response that is not a share is handled as an auth response, so
				// the cast expects a SendAuth.Resp here.
				String code = ((SendAuth.Resp) baseResp).code;
				getAccessToken(code);
			}
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED://拒绝授权
			break;
		case BaseResp.ErrCode.ERR_UNSUPPORT:
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
			finish();
			break;
		default:
			finish();
			break;
		}
	}

	private void getAccessToken(String code) {
		OkHttpUtils.ResultCallback<String> mCallback = new OkHttpUtils.ResultCallback<String>()
		{
			@Override
			public void onSuccess(String response)
			{
				try {
					JSONObject jsonObject = new JSONObject(response);
					// getString throws JSONException when the key is absent, for example in a
					// reply without access_token, which lands in the catch and closes the
					// activity.
					String access_token = jsonObject.getString("access_token");
					String openid = jsonObject.getString("openid");
					// Stored here and read back in getPersonMessage's callback to fill the openId
					// field.
					SPUtils.put(getApplication(),"openId", openid);
					getPersonMessage(access_token, openid);
				} catch (JSONException e) {
					e.printStackTrace();
					finish();
				}
			}
			@Override
			public void onFailure(Exception e)
			{
				Toast.makeText(getApplication(), R.string.message_error, Toast.LENGTH_SHORT).show();
				finish();
			}
		};
		String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="+
				"YOUR_WECHAT_APP_ID" +"&secret="+ "YOUR_WECHAT_APP_SECRET" +"&code="+ code +"&grant_type=authorization_code";
		OkHttpUtils.get(url, mCallback);
	}

	private void getPersonMessage(String access_token, String openid) {
		OkHttpUtils.ResultCallback<String> mCallback = new OkHttpUtils.ResultCallback<String>()
		{
			@Override
			public void onSuccess(String response)
			{
			    //finish掉登录界面
                WeChatLogin.instance.finish();
				try {
					JSONObject jsonObject = new JSONObject(response);
					//获取用户微信昵称
                    String weChatNickName = jsonObject.getString("nickname");
                    //去掉表情符号
                    weChatNickName = weChatNickName.replaceAll("[^(a-zA-Z0-9\\u4e00-\\u9fa5)]","");
                    // The stored nickname keeps only ASCII letters, digits, parentheses and
                    // characters from U+4E00 to U+9FA5; for example "Tom😀_1" becomes "Tom1".
                    SPUtils.put(getApplication(),"nickname", weChatNickName);
                    //用户头像
                    String weChatPicture = jsonObject.getString("headimgurl");
                    //去掉引号
                    weChatPicture = weChatPicture.replace("\"","");
                    SPUtils.put(getApplication(),"userPicture", weChatPicture);
					//unionid
					SPUtils.put(getApplication(),"unionId", jsonObject.optString("unionid"));
					//调用wxlogin
                    openId = (String) SPUtils.get(getApplication(),"openId","");
					// unionid is read with optString, so a profile without it stores an empty
					// string instead of failing; phoneStr and passwordStr come from keys this
					// class never writes.
					unionId = (String) SPUtils.get(getApplication(),"unionId","");
					nickName = (String)SPUtils.get(getApplication(),"nickname","");
					userPicture = (String) SPUtils.get(getApplication(),"userPicture","");
					phoneStr = (String)SPUtils.get(getApplication(),"phoneStr","");
					passwordStr = (String)SPUtils.get(getApplication(),"passwordStr","");
					// The answer arrives in showWxLogin, which reads the fields assigned just
					// above, so they must be set before this call.
					wxLoginPresenter.loadWxLogin(openId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Exception e)
			{
				Toast.makeText(getApplication(), R.string.message_error, Toast.LENGTH_SHORT).show();
				finish();
			}
		};
		String url = "https://api.weixin.qq.com/sns/userinfo?access_token="+ access_token +"&openid="+ openid;
		OkHttpUtils.get(url, mCallback);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// setIntent keeps getIntent current; handleIntent returns false for an intent the SDK does
		// not recognise, and then the activity closes.
		if (!api.handleIntent(intent, this))
		{
			finish();
		}
	}
    /**
     * Progress callbacks from the presenters are ignored here.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showWxLogin(LoginBean loginBean) {
        // Code 1 is handled as a successful login: UID, invitation code and agency are stored and
        // MainTypeActivity opens with value "4".
        if( loginBean.getCode() == 1){//注册登录成功
            //sp存储uid invitationcode agency
            SPUtils.put(this,"UID", loginBean.getData().getUid());
            SPUtils.put(this,"invitationCode", loginBean.getData().getInvitationCode());
            SPUtils.put(this,"agency", loginBean.getData().getAgency());
            Intent intent = new Intent();
            intent.putExtra("value","4");
            intent.setClass(this,MainTypeActivity.class);
            startActivity(intent);
            WeChatLogin.instance.finish();
            finish();
        }else {//注册
            // With no saved password the main screen opens without the value extra and nothing is
            // registered; otherwise the password is sent as its MD5 digest and the nickname is
            // filtered again with the pattern used when it was stored.
            if(passwordStr.equals("")) {//密码没有保存,直接登录
                Intent intent = new Intent();
                intent.setClass(this,MainTypeActivity.class);
                startActivity(intent);
                WeChatLogin.instance.finish();
                finish();
            }else{
                mRegisterPresenter.loadRegister(openId,unionId,phoneStr,nickName.replaceAll("[^(a-zA-Z0-9\\u4e00-\\u9fa5)]",""),userPicture,"", StringUtils.MD5Encode(passwordStr, "utf-8"));
            }
        }
    }

    @Override
    public void showRegister(RegisterBean registerBean) {
        // Code 6 is handled as register-and-login success; the returned openId replaces the one
        // stored earlier.
        if(registerBean.getCode() == 6){//注册成功,登录成功
            SPUtils.put(getApplication(),"openId", registerBean.getData().getOpenId());
            SPUtils.put(getApplication(),"UID",registerBean.getData().getUid());
            SPUtils.put(getApplication(),"invitationCode",registerBean.getData().getInvitationCode());
            SPUtils.put(getApplication(),"agency",registerBean.getData().getAgency());
            Toast.makeText(getApplication(), "登录成功", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.putExtra("value","4");
            intent.setClass(this,MainTypeActivity.class);
            startActivity(intent);
            WeChatLogin.instance.finish();
            finish();
        }else{
            // On any other code the server message is shown and SPUtils.clear empties the stored
            // values, including the openId and profile saved earlier in this flow.
            Toast.makeText(getApplication(),registerBean.getMsg(), Toast.LENGTH_SHORT).show();
            WeChatLogin.instance.finish();
            SPUtils.clear(getApplication());
            finish();
        }
    }
}
