/*
 * Shows a full-width update prompt with a message, a title and an upgrade button. The button
 * closes the window and starts an UpdateApp with the given url. The constructor stores every
 * argument before initalize, because both the view setup and initWindow branch on isForceUpdate.
 * showAsLocation sets the background alpha to 0.5, and the dismiss listener returns it to 1.
 */
package com.java.letao.utils.poputils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.java.letao.R;
import com.java.letao.utils.StringUtils;
import com.java.letao.utils.UpdateApp;

public class UpdateAPPPopWindow extends PopupWindow {
    private Context context;
    private ImageView AppImg,dismissImageView;
    /**
     * isForceUpdate is compared as a string: "2" is the forced case and "0" the optional one; it
     * must not be null.
     */
    private String url,contentStr,titleStr,isForceUpdate;
    private Button activity_copy;

    public UpdateAPPPopWindow(Context context, String contentStr, String url, String titleStr, String isForceUpdate) {
        super(context);
        this.context = context;
        this.contentStr = contentStr;
        this.url = url;
        this.titleStr = titleStr;
        this.isForceUpdate = isForceUpdate;
        initalize();
    }

    private void initalize() {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_app, null);
        setContentView(view);
        initWindow();
        AppImg = view.findViewById(R.id.app_img);
        TextView content = view.findViewById(R.id.content);
        content.setText(contentStr);
        dismissImageView = view.findViewById(R.id.activity_gb);
        activity_copy = view.findViewById(R.id.activity_copy);
        activity_copy.setText("升级新版本");
        TextView title = view.findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        // In the forced case the close icon is hidden, and INVISIBLE keeps its space in the
        // layout. Values other than "2" and "0" keep the layout's own title text.
        if (isForceUpdate.equals("2")){
            title.setText("需要升级"+titleStr+"版本！");
            dismissImageView.setVisibility(View.INVISIBLE);
        }
        if (isForceUpdate.equals("0")){
            title.setText("是否升级"+titleStr+"版本？");
        }
        activity_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // The window is dismissed first, then the download is handed to UpdateApp; the dim
                // is cleared by the dismiss listener.
                new UpdateApp(url,context,"AB");
            }
        });
        dismissImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * 设置popupWindow的一些属性
     */
    private void initWindow() {
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        setWidth(d.widthPixels* 1);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        update();
        // Only the optional prompt closes on outside taps or the back key; otherwise the window
        // stays non-focusable and ignores them.
        if (isForceUpdate.equals("0")){
            setOutsideTouchable(true);
            setFocusable(true);
        }
        setOnDismissListener(new OnDismissListener() {
            public void onDismiss() {
                //恢复屏幕的正常亮度
                StringUtils.setBackgroundAlpha(1,context);
                dismiss();
            }
        });
    }


    public void showAsLocation(View parent, int gravity, int x, int y) {
        StringUtils.setBackgroundAlpha(0.5f,context);//设置屏幕透明度
        showAtLocation(parent, gravity, x, y);
    }

}
