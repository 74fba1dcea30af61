/*
 * Shows an about screen with the app's cache size and version, and lets the user clear the cache
 * after confirming in a pop-up. onCreate sets the layout and then intoView looks up the views and
 * wires every listener. The cache size is read from DataManager once when the screen opens and
 * read again after each confirmed clear, so the label shows what is left. The back arrow finishes
 * the activity.
 */
package com.java.letao.my.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.java.letao.R;
import com.java.letao.utils.ConfirmPopWindow;
import com.java.letao.utils.DataManager;

public class AboutUsActivity extends AppCompatActivity {
    private TextView title_left_img;
    private TextView textView;
    private TextView tvVersions;
    private LinearLayout linearLayout;
    private RelativeLayout clear;
    private ConfirmPopWindow popWindow;
    private String cachesSize;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        // Makes the status bar translucent so the layout can extend behind it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        intoView();
    }

    private void intoView() {
        textView = (TextView) findViewById(R.id.caches_size);
        try {
            // If this throws, cachesSize keeps its previous value, which is null on the first
            // call.
            cachesSize = DataManager.getTotalCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        textView.setText(cachesSize);
        title_left_img = (TextView) findViewById(R.id.title_left_img);
        title_left_img.setBackgroundResource(R.drawable.fh);
        TextView title_name = (TextView) findViewById(R.id.title);
        title_name.setText("关于乐淘街");
        tvVersions = (TextView) findViewById(R.id.versions);
        String versions="当前版本"+DataManager.getVerName(this);
        tvVersions.setText(versions);
        linearLayout = (LinearLayout) findViewById(R.id.about_us);
        title_left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //实例化自定义按钮点击事件
        popWindow = new ConfirmPopWindow(this);
        clear = (RelativeLayout) findViewById(R.id.clear);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //设置展示位置
                popWindow.showAsLocation(linearLayout, Gravity.CENTER,0,0);
            }
        });

        popWindow.setOnDialogClickListener(new ConfirmPopWindow.OnDialogClickListener() {
            @Override
            public void onOKClick() {
                try {
                    // The size is read again after clearing, so the label reflects what remains.
                    // If either call throws, the label keeps its old text.
                    DataManager.clearAllCache(getApplicationContext());
                    cachesSize = DataManager.getTotalCacheSize(getApplicationContext());
                    textView.setText(cachesSize);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelClick() {

            }
        });
    }
}
