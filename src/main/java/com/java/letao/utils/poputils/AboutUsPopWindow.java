/*
 * Builds a popup from the aboutus_dialog layout with an optional replacement title, an OK button
 * that can be hidden and a cancel button, and passes clicks to an optional OnDialogClickListener.
 * Each constructor stores its arguments and then calls initalize, which inflates the layout, sizes
 * the window through initWindow and binds the buttons. showAsLocation sets background alpha to 0.5
 * before showing, and the dismiss listener sets it back to 1.0 on every way out.
 */
package com.java.letao.utils.poputils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.java.letao.R;
import com.java.letao.utils.StringUtils;

public class AboutUsPopWindow extends PopupWindow {
    private Context context;
    private OnDialogClickListener dialogClickListener;

    private View cancelBtn;
    private View okBtn;
    /**
     * Decides whether the OK button and its divider stay visible; the initializer keeps it true
     * for the constructors that take no btn_ok.
     */
    private Boolean ok = true;
    private String str = "";
    public AboutUsPopWindow(Context context) {
        super(context);
        this.context = context;
        this.ok = true ;
        this.str = "";
        initalize();
    }

    public   AboutUsPopWindow(Context context,Boolean btn_ok,String content) {
        super(context);
        this.context = context;
        this.ok = btn_ok;
        this.str = content;
        initalize();
    }

    public   AboutUsPopWindow(Context context,String content) {
        super(context);
        this.context = context;
        this.str = content;
        initalize();
    }
    private void initalize() {
        View view = LayoutInflater.from(context).inflate(R.layout.aboutus_dialog, null);
        setContentView(view);
        initWindow();
        TextView titleName = (TextView)view.findViewById(R.id.title_name);
         // The layout's own title text stays unless str is non-empty; only a replaced title gets
         // text size 16.
         if (StringUtils.isNotEmpty(str)){
             titleName.setText(str);
             titleName.setTextSize(16);
         }
        okBtn = view.findViewById(R.id.btn_ok);
        cancelBtn = view.findViewById(R.id.btn_cancel);
        // With ok false, OK and the divider are GONE, so only cancel is left.
        if (!(ok)) {
            okBtn.setVisibility(view.GONE);
            view.findViewById(R.id.divider).setVisibility(view.GONE);
        }
        // OK only notifies the listener and does not dismiss; with no listener set, the tap does
        // nothing.
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogClickListener != null) {
                    dialogClickListener.onOKClick();
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel dismisses before it notifies, so the alpha is already 1.0 when
                // onCancelClick runs.
                AboutUsPopWindow.this.dismiss();
                if (dialogClickListener != null) {
                    dialogClickListener.onCancelClick();
                }
            }
        });
    }
    private void initWindow() {
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // Uses 80% of the screen width, truncated by the cast: 1080 px gives 864.
        setWidth((int)(d.widthPixels*0.8));
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new BitmapDrawable());
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs for outside touches and back as well as cancel, so each way out resets the
                // alpha to 1.0.
                StringUtils.setBackgroundAlpha(1.0f,context);
                AboutUsPopWindow.this.dismiss();
            }
        });
    }

    public void setOnDialogClickListener(OnDialogClickListener clickListener) {
        this.dialogClickListener = clickListener;
    }
    public interface OnDialogClickListener {
        void onOKClick();
        void onCancelClick();
    }


    public void showAsLocation(View parent, int gravity, int x, int y) {
        StringUtils.setBackgroundAlpha(0.5f,context);
        showAtLocation(parent, gravity, x, y);
    }

}
