/*
 * Builds the "my" profile tab: nickname, avatar, commission figures, order counts and invitation
 * code, plus links to settings, orders, sharing, course, support and payment screens. The view is
 * inflated and wired once and reused across onCreateView calls. The first inflation triggers an
 * automatic refresh whose listener reads openId, UID and deposit from SPUtils and asks the
 * presenter to load the user only when an openId is stored. showUser keeps the returned UserBean
 * in mUserBean, fills the views, writes UID and agency back to SPUtils and sets up the floating
 * promo icon. Several click handlers refuse to continue until both a stored UID and mUserBean
 * exist.
 */
package com.java.letao.user.widget;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.java.letao.R;
import com.java.letao.beans.OrderBean;
import com.java.letao.beans.UserBean;
import com.java.letao.home.widget.MainTypeActivity;
import com.java.letao.user.presenter.UserPresenter;
import com.java.letao.user.presenter.UserPresenterImpl;
import com.java.letao.user.view.UserView;
import com.java.letao.utils.ImageLoaderUtils;
import com.java.letao.utils.SPUtils;
import com.java.letao.utils.StringUtils;
import com.java.letao.utils.poputils.ActivityPopWindow;
import com.java.letao.utils.poputils.ContactPopWindow;
import com.java.letao.wxapi.Logged;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserFragment extends Fragment implements UserView, View.OnClickListener {

    private TextView title;
    private TextView nickName,agency_text,userDesc,userOrderMoney,goodOderCount,goodMonthCount,goodTomonthCount,goodInvitationCode;
    private TextView copy_text;
    private TextView title_left;
    private TextView title_right;
    private View view;
    private LinearLayout goodOrdermore,commission,login;
    private ImageView controlFloat;
    private SmartRefreshLayout refreshLayout;
    private CircleImageView userPicture;
    private UserPresenter userPresenter;
    private TextView okCommission, checkCommission;
    private UserBean mUserBean;
    /**
     * Both values are re-read from SPUtils on every refresh; uid is later passed to the promo
     * popup.
     */
    private String uid,deposit;
    /**
     * Reused for the three order-tile clicks; each click replaces it with a new instance before
     * sending it.
     */
    private OrderBean.MoreOrderBean bean;
    /**
     * Ensures the automatic refresh in initView happens only on the first inflation.
     */
    private Boolean isFirstEnter=true;



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached in a field, so initView and its listener wiring run only
        // once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_my, null);
            initView();
        }
        // A cached view can still be attached to its previous container; detaching it first avoids
        // the parent-already-set error when it is returned again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // The host activity must be MainTypeActivity, or this cast fails; its tab bar is hidden
        // while this tab is shown.
        MainTypeActivity mMainTypeActivity = (MainTypeActivity) getActivity();
        mMainTypeActivity.tabLayout.setVisibility(View.GONE);
        return view;
    }

    private void initView() {
        // Created before any refresh can fire, because the autoRefresh below ends up calling
        // loadUser on it.
        userPresenter = new UserPresenterImpl(this, getContext());
        nickName= view.findViewById(R.id.nickName);
        userPicture= view.findViewById(R.id.userPicture);
        title = view.findViewById(R.id.title);
        title_left = view.findViewById(R.id.title_left);
        title_right = view.findViewById(R.id.title_right);
        okCommission = view.findViewById(R.id.okCommission);
        checkCommission = view.findViewById(R.id.checkCommission);
        userDesc = view.findViewById(R.id.user_desc);
        userOrderMoney = view.findViewById(R.id.user_ordermoney);
        goodOderCount = view.findViewById(R.id.good_ordercount);
        goodMonthCount = view.findViewById(R.id.good_monthcount);
        goodTomonthCount = view.findViewById(R.id.good_tomonthcount);
        goodInvitationCode = view.findViewById(R.id.good_invitationcode);
        goodOrdermore = view.findViewById(R.id.good_ordermore);
        title.setText(R.string.title_my);
        title_left.setText("设置");
        title_left.setOnClickListener(this);
        agency_text = view.findViewById(R.id.agency);
        commission = view.findViewById(R.id.commission);
        title_right.setOnClickListener(this);
        goodOrdermore.setOnClickListener(this);
        controlFloat = view.findViewById(R.id.controlFloat);
        RelativeLayout about_us =  view.findViewById(R.id.about_us);
        about_us.setOnClickListener(this);
        RelativeLayout share_app =  view.findViewById(R.id.share_app);
        share_app.setOnClickListener(this);
        RelativeLayout course =  view.findViewById(R.id.course);
        course.setOnClickListener(this);
        RelativeLayout waiter =  view.findViewById(R.id.waiter);
        waiter.setOnClickListener(this);
        copy_text = view.findViewById(R.id.copy_text);
        refreshLayout = view.findViewById(R.id.swipe_refresh_widget);
        refreshLayout.setOnRefreshListener(new mOnRefreshListener());
        RelativeLayout collect =  view.findViewById(R.id.collect);
        collect.setOnClickListener(this);
        RelativeLayout more =  view.findViewById(R.id.more);
        more.setOnClickListener(this);
        LinearLayout today_order =  view.findViewById(R.id.today_order);
        today_order.setOnClickListener(this);
        LinearLayout this_month_order =  view.findViewById(R.id.this_month_order);
        this_month_order.setOnClickListener(this);
        LinearLayout last_month_order = view.findViewById(R.id.last_month_order);
        last_month_order.setOnClickListener(this);
        if (isFirstEnter){
            isFirstEnter=false;
            // autoRefresh triggers mOnRefreshListener, which starts the first user load.
            refreshLayout.autoRefresh();
        }

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showUser(UserBean userBean) {
        // Kept so click handlers can read course, share and waiter data later; until this runs
        // they show the refresh-needed toast.
        mUserBean=userBean;
        // Agency "1" reveals the agency label, commission and order sections and labels the right
        // title button that opens PaymentActivity.
        if("1".equals(userBean.getAgency())){
            agency_text.setVisibility(View.VISIBLE);
            commission.setVisibility(View.VISIBLE);
            goodOrdermore.setVisibility(View.VISIBLE);
            title_right.setText("提现");
        }
        nickName.setText(userBean.getNickName());
        ImageLoaderUtils.displayCircleImageView(getContext(),userPicture,userBean.getUserPicture());
        okCommission.setText(userBean.getOkCommission());
        checkCommission.setText(userBean.getCheckCommission());
        userDesc.setText(userBean.getDesc());
        // The nested order object is read four times, so the returned bean must carry one.
        userOrderMoney.setText(userBean.getOrder().getOrderMoney());
        goodOderCount.setText(userBean.getOrder().getOrderCount());
        goodMonthCount.setText(userBean.getOrder().getMonthCount());
        goodTomonthCount.setText(userBean.getOrder().getTomonthCount());
        goodInvitationCode.setText(userBean.getInvitationCode());
        copy_text.setOnClickListener(this);
        // Stored here so click handlers and the agency check below read the values from this
        // response.
        SPUtils.put(getContext(),"UID",userBean.getUid());
        SPUtils.put(getContext(),"agency",userBean.getAgency());
        // With power "1", limit picks the audience: "1" shows the icon to everyone, "2" only to
        // agency "1", "3" only to others. Any other limit leaves visibility unchanged. A power
        // other than "1" hides it.
        if (userBean.getControlFloat()!=null){
            if (userBean.getControlFloat().getPower().equals("1")){
                String limit = userBean.getControlFloat().getLimit();
                if (limit.equals("1")){
                    controlFloat.setVisibility(View.VISIBLE);
                }else if(limit.equals("2")) {
                    // Reads back the agency just written above, so it matches
                    // userBean.getAgency().
                    String agency = SPUtils.get(getContext(),"agency","").toString();
                    if(agency.equals("1")){
                        controlFloat.setVisibility(View.VISIBLE);
                    }
                }else if (limit.equals("3")){
                    String agency = SPUtils.get(getContext(),"agency","").toString();
                    if(!agency.equals("1")){
                        controlFloat.setVisibility(View.VISIBLE);
                    }
                }
                // The icon is loaded whenever power is "1", even if the limit rule kept it hidden.
                ImageLoaderUtils.display(getContext(),controlFloat,userBean.getControlFloat().getIcon());
                // The leaflet is fetched as a bitmap with a placeholder and error image. The click
                // listener is attached only once the bitmap arrives, so taps before that do
                // nothing.
                Glide.with(getContext())
                        .asBitmap()
                        .load(userBean.getControlFloat().getLeaflets())
                        .apply(new RequestOptions().placeholder(R.drawable.dhl).error(R.drawable.dhl))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                controlFloat.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View views) {
                                        // Uses the uid field from the most recent refresh, not the
                                        // one just written by showUser.
                                        ActivityPopWindow activityPopWindow = new ActivityPopWindow(getContext(),resource,uid);
                                        activityPopWindow.showAsLocation(view.findViewById(R.id.fragment_my), Gravity.CENTER,0,0);
                                    }
                                });
                            }
                        });
            }else {
                controlFloat.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void hideProgress() {
        // Stops the pull indicator at once and resets no-more-data so later refreshes behave
        // normally.
        refreshLayout.finishRefresh(0);
        refreshLayout.setNoMoreData(false);
    }
    @Override
    public void onClick(View view) {
        // One Intent is shared across cases; the order-tile cases replace it with one built for
        // OrderDetailsActivity.
        Intent intent = new Intent();
        switch (view.getId()){
            case R.id.title_left:
                intent.setClass(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.about_us:
                intent.setClass(getActivity(), AboutUsActivity.class);
                startActivity(intent);
                break;
            case R.id.course:
                // An empty stored UID means not logged in. mUserBean is null until a load has
                // succeeded, so the course URL can only come from a loaded user.
                String uid = SPUtils.get(getActivity(),"UID","").toString();
                if("".equals(uid)){
                    Toast.makeText(getContext(),"请登陆",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(mUserBean==null){
                    Toast.makeText(getContext(),"加载信息失败,请刷新个人信息",Toast.LENGTH_SHORT).show();
                    return;
                }
                intent.setClass(getActivity(), CourseActivity.class);
                intent.putExtra("courseUrl",mUserBean.getCourseUrl());
                startActivity(intent);
                break;
            case R.id.waiter:
                String uids = SPUtils.get(getActivity(),"UID","").toString();
                if("".equals(uids)){
                    Toast.makeText(getContext(),"请登陆",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(mUserBean==null){
                    Toast.makeText(getContext(),"加载信息失败,请刷新个人信息",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Support contact opens only when a waiter with a non-empty name was returned.
                if(mUserBean.getWaiter()!=null&&!mUserBean.getWaiter().getName().equals("")) {
                    ContactPopWindow contactPopWindow = new ContactPopWindow(getContext(), mUserBean.getWaiter());
                    contactPopWindow.showAsLocation(this.view.findViewById(R.id.fragment_my), Gravity.CENTER, 0, 0);
                }else{
                    Toast.makeText(getContext(),"未设置客服",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.copy_text:
                // Copies whatever invitation code is currently displayed, which is the layout
                // default if no user has loaded.
                StringUtils.copyText(getActivity(),"复制邀请码成功",goodInvitationCode.getText().toString());
                break;
            case R.id.share_app:
                String Uids = SPUtils.get(getActivity(),"UID","").toString();
                if("".equals(Uids)){
                    Toast.makeText(getContext(),"请登陆",Toast.LENGTH_SHORT).show();
                    return;
                }
                // A missing user or share URL means showUser has not run with complete data, so
                // the user is asked to refresh.
                if(mUserBean==null||mUserBean.getShareAppUrl()==null||mUserBean.getShareAppUrl().equals("")){
                    Toast.makeText(getContext(),"加载信息失败,请刷新个人信息",Toast.LENGTH_SHORT).show();
                    return;
                }
                intent.setClass(getActivity(), ShareAppActivity.class);
                intent.putExtra("shareAppUrl",mUserBean.getShareAppUrl());
                startActivity(intent);
                break;
            case R.id.more:
                intent.setClass(getActivity(), OrderTypeActivity.class);
                startActivity(intent);
                break;
            case R.id.collect:
                intent.setClass(getActivity(), CollectActivity.class);
                startActivity(intent);
                break;
            case R.id.title_right:
                // Read fresh like the UID above, as the deposit field is null until the first
                // refresh has run. "2" blocks PaymentActivity, the same value that shows the
                // frozen-account toast on refresh.
                String deposits = SPUtils.get(getActivity(),"deposit","").toString();
                if(deposits.equals("2")){
                    Toast.makeText(getContext(),"你的账号已冻结,请联系导师。",Toast.LENGTH_SHORT).show();
                    return;
                }
                intent.setClass(getContext(), PaymentActivity.class);
                startActivity(intent);
                break;
            case R.id.today_order:
                // The three order tiles differ only in subscript: 0, 2 and 3, matching today, this
                // month and last month by their ids. Each uses type "0" and the stored UID.
                bean = new OrderBean.MoreOrderBean();
                bean.setUid(SPUtils.get(getActivity(),"UID","").toString());
                bean.setSubscript(0);
                bean.setType("0");
                intent= new Intent(getActivity(), OrderDetailsActivity.class);
                // The bean travels as an Intent extra, so it must be Serializable or Parcelable.
                intent.putExtra("MoreOrder",bean);
                ActivityCompat.startActivity(getActivity(),intent, null);
                break;
            case R.id.this_month_order:
                bean = new OrderBean.MoreOrderBean();
                bean.setUid(SPUtils.get(getActivity(),"UID","").toString());
                bean.setSubscript(2);
                bean.setType("0");
                intent= new Intent(getActivity(), OrderDetailsActivity.class);
                intent.putExtra("MoreOrder",bean);
                ActivityCompat.startActivity(getActivity(),intent, null);
                break;
            case R.id.last_month_order:
                bean = new OrderBean.MoreOrderBean();
                bean.setUid(SPUtils.get(getActivity(),"UID","").toString());
                bean.setSubscript(3);
                bean.setType("0");
                intent= new Intent(getActivity(), OrderDetailsActivity.class);
                intent.putExtra("MoreOrder",bean);
                ActivityCompat.startActivity(getActivity(),intent, null);
                break;
            case R.id.login:
                // Reached only when the refresh listener attached this handler, which happens when
                // no UID is stored.
                Logged logged = new Logged();
                logged.checkLogged(getActivity(),null);
                break;
            default:
                break;

        }
    }

    class mOnRefreshListener implements OnRefreshListener {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // openId decides whether a load is possible; without it no request is made.
            String openId = (String) SPUtils.get(getActivity(),"openId","");
            uid= SPUtils.get(getContext(),"UID","").toString();
            deposit = SPUtils.get(getActivity(),"deposit","").toString();
            // Looked up on each refresh so the login handler below can be attached.
            login=view.findViewById(R.id.login);
            // Deposit "2" marks a frozen account; the toast is shown on each refresh, but loading
            // continues.
            if(deposit.equals("2")){
                Toast.makeText(getContext(),"你的账号已冻结,请联系导师。",Toast.LENGTH_SHORT).show();
            }
            if(openId.equals("")){
                // With no openId nothing is requested, so the indicator is stopped here instead of
                // in hideProgress.
                refreshLayout.finishRefresh(0);
                refreshLayout.setNoMoreData(false);
            }else{
                userPresenter.loadUser(openId);
            }
            // The login row becomes tappable only when no UID is stored at refresh time.
            if(uid.equals("")){
                login.setOnClickListener(UserFragment.this);
            }
        }
    }
}
