/*
 * Popup as wide as its parent, built from id_pop, with two option views reported to an optional
 * OnDialogClickListener and a cancel view that only closes it. It is shown and hidden with the
 * take_photo_anim style. showAsLocation sets background alpha to 0.5 before showing, and the
 * dismiss listener sets it back to 1.0 on every way out.
 */
package com.java.letao.utils.poputils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.java.letao.R;
import com.java.letao.utils.StringUtils;

public class IdPopWindow extends PopupWindow {
    private Context context;

    private View url_word;
    private View url_short;
    private View btn_camera_pop_cancel;
    private View view;
    private OnDialogClickListener dialogClickListener;
    public IdPopWindow(Context context) {
        super(context);
        this.context = context;
        initalize();
    }

    private void initalize() {
        view = LayoutInflater.from(context).inflate(R.layout.id_pop, null);
        setContentView(view);
        initWindow();
        url_word = view.findViewById(R.id.url_word);
        url_short= view.findViewById(R.id.url_short);
        btn_camera_pop_cancel = view.findViewById(R.id.btn_camera_pop_cancel);
        btn_camera_pop_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IdPopWindow.this.dismiss();
            }
        });
        url_word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // url_word closes the popup only when a listener is set; with none, the tap does
                // nothing.
                if (dialogClickListener!= null){
                    dialogClickListener.onOKClick();
                    IdPopWindow.this.dismiss();
                }

            }
        });
        url_short.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // url_short closes first in all cases and then notifies, so unlike url_word it
                // closes even without a listener.
                IdPopWindow.this.dismiss();
                if (dialogClickListener!= null){
                    dialogClickListener.onCancelClick();
                    IdPopWindow.this.dismiss();
                }
            }
        });
    }

    private void initWindow() {
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // MATCH_PARENT spans the parent's width; the height wraps the layout.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // Set before any show, so the style applies to both showing and dismissal.
        this.setAnimationStyle(R.style.take_photo_anim);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                StringUtils.setBackgroundAlpha(1.0f,context);
                IdPopWindow.this.dismiss();
            }
        });
    }

    public void showAsLocation(View parent, int gravity, int x, int y) {
        StringUtils.setBackgroundAlpha(0.5f,context);
        showAtLocation(parent, gravity, x, y);
    }
    /**
     * onOKClick answers url_word and onCancelClick answers url_short; the cancel view calls
     * neither.
     */
    public interface OnDialogClickListener {
        void onOKClick();
        void onCancelClick();
    }
    public void setOnDialogClickListener(OnDialogClickListener clickListener) {
        this.dialogClickListener = clickListener;
    }
}
