/*
 * Non-cancelable loading dialog whose text comes from loadStr; show sets background alpha to 0.5
 * and dismiss sets it to 1.0 around the platform calls. The layout is set in onCreate, which runs
 * on the first show, so textView exists only from then on.
 */
package com.java.letao.utils.poputils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.java.letao.R;
import com.java.letao.utils.StringUtils;

public class CustomDialog extends ProgressDialog {
    private Context context;
    private String loadStr;
    private TextView textView;
    /**
     * loadStr stays null here, so the text view shows no text.
     */
    public CustomDialog(Context context) {
        super(context);
        this.context = context;
    }

    public CustomDialog(Context context, int theme,String loadStr) {
        super(context, theme);
        this.loadStr = loadStr;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // Back and outside touches can't close it; only dismiss does, which keeps the alpha reset
        // paired with show.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.load_dialog);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        textView = (TextView) findViewById(R.id.tv_load_dialog);
        textView.setText(loadStr);
        getWindow().setAttributes(params);
    }
    @Override
    public void show() {
        StringUtils.setBackgroundAlpha(0.5f,context);
        super.show();
    }

    @Override
    public void dismiss() {
        StringUtils.setBackgroundAlpha(1.0f,context);
        super.dismiss();
    }
}
