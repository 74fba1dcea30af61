/*
 * Shows the user's profile, commission and order figures, with links to the orders and about
 * screens. The inflated view is kept in a field and reused on later onCreateView calls. So
 * initView runs once per fragment instance, creating the presenter, requesting the user for the
 * stored UID and binding views and click handlers. The presenter delivers the user through
 * showUser, which fills every label and loads the avatar. No later call re-requests the user, so
 * the figures shown are those from the first load.
 */
package com.java.letao.my.widget;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.java.letao.R;
import com.java.letao.beans.UserBean;
import com.java.letao.my.presenter.UserPresenter;
import com.java.letao.my.presenter.UserPresenterImpl;
import com.java.letao.my.view.UserView;
import com.java.letao.utils.ImageLoaderUtils;
import com.java.letao.utils.SPUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserFragment extends Fragment implements UserView {
    private UserPresenter userPresenter;
    private TextView nickName;
    private TextView userDesc;
    private CircleImageView userPicture;
    private TextView title;
    private TextView title_left;
    private TextView title_right;
    private TextView okCommission;
    private TextView checkCommission;
    private TextView userOrderMoney;
    private TextView goodOderCount;
    private TextView goodMonthCount;
    private TextView goodTomonthCount;
    private TextView goodInvitationCode;
    /**
     * Cached root view, non-null after the first onCreateView. It keeps the same child views and
     * their text for the fragment's lifetime.
     */
    private View view;
    private LinearLayout goodOrdermore;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //如果view第一次为空  因为此处只有在第一次使用是为空，之后都不会为空，第一次加载完后会赋值，
        //然后加载时不在此处加载，而是通过getparent().remove()来移除这个view,
        // 所以如果这个view在parent中，在下次加载是，就一直是那个view，不需要更新了（因为在父级里，）。
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_my, null);
            initView();
        }
        //缓存的rootview需要判断是否已经被加过parent
        //如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * Creates the presenter and asks for the stored UID's user on the first view only.
     */
    private void initView() {
        userPresenter = new UserPresenterImpl(this);
        // The request is sent before the labels are looked up, so showUser must run after initView
        // returns. The UID falls back to "" when none is stored.
        userPresenter.loadUser(SPUtils.get(getContext(),"UID","").toString());
        nickName = (TextView) view.findViewById(R.id.nickName);
        userPicture = (CircleImageView) view.findViewById(R.id.userPicture);
        title = (TextView) view.findViewById(R.id.title);
        title_left = (TextView) view.findViewById(R.id.title_left);
        title_right = (TextView) view.findViewById(R.id.title_right);
        okCommission = (TextView) view.findViewById(R.id.okCommission);
        checkCommission = (TextView) view.findViewById(R.id.checkCommission);
        userDesc = (TextView) view.findViewById(R.id.user_desc);
        userOrderMoney = (TextView) view.findViewById(R.id.user_ordermoney);
        goodOderCount = (TextView) view.findViewById(R.id.good_ordercount);
        goodMonthCount = (TextView) view.findViewById(R.id.good_monthcount);
        goodTomonthCount = (TextView) view.findViewById(R.id.good_tomonthcount);
        goodInvitationCode = (TextView) view.findViewById(R.id.good_invitationcode);
        goodOrdermore = (LinearLayout) view.findViewById(R.id.good_ordermore);
        title.setText(R.string.title_my);
        title_left.setText("设置");
        title_right.setText("提现");
        goodOrdermore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), OrderActivity.class));
            }
        });
        RelativeLayout about_us = (RelativeLayout) view.findViewById(R.id.about_us);
        about_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
            }
        });
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showUser(UserBean userBean) {
        nickName.setText(userBean.getNickName());
        // The avatar is loaded from the user's picture value into the circular image view.
        ImageLoaderUtils.displayCircleImageView(getContext(), userPicture, userBean.getUserPicture());
        okCommission.setText(userBean.getOkCommission());
        checkCommission.setText(userBean.getCheckCommission());
        userDesc.setText(userBean.getDesc());
        // The user's getOrder() must be non-null, because four labels read from it.
        userOrderMoney.setText(userBean.getOrder().getOrderMoney());
        goodOderCount.setText(userBean.getOrder().getOrderCount());
        goodMonthCount.setText(userBean.getOrder().getMonthCount());
        goodTomonthCount.setText(userBean.getOrder().getTomonthCount());
        goodInvitationCode.setText(userBean.getInvitationCode());
    }

    @Override
    public void hideProgress() {

    }
}
