/*
 * Popup at 80% of screen width that shows a waiter's name and QR code image, with views to copy
 * the name, save the image and close. The constructor stores the UserBean.Waiter and calls
 * initalize, which inflates contact_dialog, sizes the window and binds data and clicks.
 * showAsLocation sets background alpha to 0.5 before showing, and the dismiss listener sets it
 * back to 1.0.
 */
package com.java.letao.utils.poputils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.java.letao.R;
import com.java.letao.beans.UserBean;
import com.java.letao.utils.ImageLoaderUtils;
import com.java.letao.utils.StringUtils;
import com.java.letao.wxapi.ImgFileUtils;

public class ContactPopWindow extends PopupWindow {
    private Context context;

    private View cancelBtn;
    private View code_copy;
    private View code_save;
    private TextView code_name;
    private ImageView code_image;
    private Bitmap codeImageBitmap;
    private UserBean.Waiter waiter;
    public ContactPopWindow(Context context, UserBean.Waiter waiter) {
        super(context);
        this.context = context;
        // initalize reads the waiter right away and the copy click reads it later, so a null
        // waiter fails in the constructor.
        this.waiter=waiter;
        initalize();
    }

    private void initalize() {
        View view = LayoutInflater.from(context).inflate(R.layout.contact_dialog, null);
        setContentView(view);
        initWindow();
        code_image = (ImageView) view.findViewById(R.id.code_image);
        code_name= (TextView) view.findViewById(R.id.code_name);
        code_name.setText("微信号:"+waiter.getName());
        // The save click captures whatever code_image draws at that moment.
        ImageLoaderUtils.display(context, code_image, waiter.getQrcode());
        cancelBtn = view.findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    ContactPopWindow.this.dismiss();
            }
        });
        code_copy = view.findViewById(R.id.code_copy);
        code_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the bare name, without the label prefix shown in code_name.
                StringUtils.copyText(context,"复制微信号成功",waiter.getName());
            }
        });
        code_save = view.findViewById(R.id.code_save);
        code_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The drawing cache is switched on just to read a bitmap of the view, which is
                // handed to saveBitmap with "letaojie_wx", and is switched off again afterwards.
                code_image.setDrawingCacheEnabled(true);
                Bitmap bmp=code_image.getDrawingCache();
                ImgFileUtils.saveBitmap(context,bmp,"letaojie_wx");
                code_image.setDrawingCacheEnabled(false);
            }
        });
    }
    private void initWindow() {
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // Truncated 80% of the width: a 720 px wide screen gives 576.
        this.setWidth((int) (d.widthPixels * 0.8));
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs for outside touches and back as well as cancel, so each way out resets the
                // alpha.
                StringUtils.setBackgroundAlpha(1.0f,context);
                ContactPopWindow.this.dismiss();
            }
        });
    }


    public void showAsLocation(View parent, int gravity, int x, int y) {
        StringUtils.setBackgroundAlpha(0.5f,context);
        showAtLocation(parent, gravity, x, y);
    }

}
