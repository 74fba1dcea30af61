/*
 * Lets the user pick one of three share formats, stores the choice and updates a label on the
 * settings screen. Each option writes its key ("url_word", "url_short" or "url_code") under
 * "shareType" through SPUtils. It then sets the static SettingActivity.type text to the matching
 * caption and dismisses. showAsLocation sets the background alpha to 0.5, and the dismiss listener
 * returns it to 1.
 */
package com.java.letao.utils.poputils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.java.letao.R;
import com.java.letao.user.widget.SettingActivity;
import com.java.letao.utils.SPUtils;
import com.java.letao.utils.StringUtils;

public class ShareTypePopWindow extends PopupWindow {
    private Context context;
    private View view , url_word, url_short ,url_code,btn_camera_pop_cancel;

    public ShareTypePopWindow(Context context) {
        super(context);
        this.context = context;
        initalize();
    }

    private void initalize() {
        view = LayoutInflater.from(context).inflate(R.layout.share_type_pop, null);
        setContentView(view);
        // Window settings are applied before the option views are looked up and wired.
        initWindow();
        url_word = view.findViewById(R.id.url_word);
        url_short = view.findViewById(R.id.url_short);
        url_code = view.findViewById(R.id.url_code);
        btn_camera_pop_cancel = view.findViewById(R.id.btn_camera_pop_cancel);

        btn_camera_pop_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击取消
                dismiss();
            }
        });

        url_word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText is called directly on the static SettingActivity.type, so that field
                // must hold a view whenever an option is tapped.
                SPUtils.put(context,"shareType","url_word");
                SettingActivity.type.setText("淘口令   ");
                dismiss();
            }
        });

        url_short.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtils.put(context,"shareType","url_short");
                SettingActivity.type.setText("短链接   ");
                dismiss();
            }
        });

        url_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SPUtils.put(context,"shareType","url_code");
                SettingActivity.type.setText("仅文案   ");
                dismiss();
            }
        });
    }

    /**
     * 设置popupWindow的一些属性
     */
    private void initWindow() {
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Focusable and outside-touchable, so a tap outside or the back key closes the window
        // without changing the stored type.
        setOutsideTouchable(true);
        update();
        setAnimationStyle(R.style.take_photo_anim);
        // Runs on every dismissal, including the three option taps and cancel, so the dim set in
        // showAsLocation is cleared each time.
        setOnDismissListener(new OnDismissListener() {
            public void onDismiss() {
                //恢复屏幕的正常亮度
                StringUtils.setBackgroundAlpha(1,context);
                dismiss();
            }
        });
    }



    /**
     * dialog弹出在宿主view的位置
     *
     * @param parent  宿主view
     * @param gravity 重力
     * @param x       x轴方向的偏移
     * @param y       y轴方向的偏移
     */
    public void showAsLocation(View parent, int gravity, int x, int y) {
        // The dim is applied before the window appears.
        StringUtils.setBackgroundAlpha(0.5f,context);//设置屏幕透明度
        showAtLocation(parent, gravity, x, y);
    }


}
