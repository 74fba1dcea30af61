/*
 * Full-screen dialog built on ProgressDialog that asks whether to search for contentStr, plus a
 * close icon. One button opens SearchGoodsActivity and the other opens SearchJDGoodsActivity, each
 * getting contentStr as KEYWORD. show sets background alpha to 0.5 and then clears the
 * FLAG_NOT_FOCUSABLE that initWindow sets. dismiss copies contentStr with StringUtils.copyText and
 * sets alpha back to 1.0, and both search buttons and the close icon leave through it.
 */
package com.java.letao.utils.poputils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.java.letao.R;
import com.java.letao.home.widget.SearchGoodsActivity;
import com.java.letao.home.widget.SearchJDGoodsActivity;
import com.java.letao.utils.StringUtils;

public class SearchPopWindow extends ProgressDialog{
    private Context context;
    private String contentStr;
    private TextView content;
    private TextView title;
    private ImageView AppImg;
    private Button activity_copy;
    private Button activity_copy1;
    private ImageView dismissImageView;
    public SearchPopWindow(Context context,String contentStr,int theme) {
        super(context,theme);
        this.context = context;
        // contentStr is shown as the content text, sent as KEYWORD and copied on dismiss.
        this.contentStr = contentStr;
        initalize();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initalize();
    }
    private void initalize() {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_search, null);
        setContentView(view);
        initWindow();
        AppImg= (ImageView) view.findViewById(R.id.app_img);
        // The app image gets a fixed drawable as its background, not as image content.
        AppImg.setBackgroundResource(R.drawable.dp);
        content= (TextView)view.findViewById(R.id.content);
        dismissImageView = (ImageView) view.findViewById(R.id.activity_gb);
        activity_copy =(Button) view.findViewById(R.id.activity_copy) ;
        activity_copy1 = (Button) view.findViewById(R.id.activity_copy1);
        // The button texts and the title are fixed here, which replaces the layout's own text.
        activity_copy1.setText("京东搜索");
        content.setText(contentStr);
        activity_copy.setText("淘宝搜索");
        title  = (TextView) view.findViewById(R.id.title);
        title.setText("您是否要找");
        // The title is made VISIBLE explicitly, so it shows whatever visibility the layout gives
        // it.
        title.setVisibility(View.VISIBLE);
        activity_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before starting the activity, so the copy and the alpha reset happen
                // first.
                dismiss();
                Intent intent =new Intent();
                intent.setClass(context, SearchGoodsActivity.class);
                // TYPE "1" goes with SearchGoodsActivity; the other button sends "2" to
                // SearchJDGoodsActivity.
                intent.putExtra("TYPE","1");
                intent.putExtra("KEYWORD",contentStr);
                context.startActivity(intent);
            }
        });
        activity_copy1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                Intent intent =new Intent();
                intent.setClass(context, SearchJDGoodsActivity.class);
                intent.putExtra("TYPE","2");
                intent.putExtra("KEYWORD",contentStr);
                context.startActivity(intent);
            }
        });
        dismissImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchPopWindow.this.dismiss();
            }
        });
    }
    private void initWindow() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // MATCH_PARENT both ways makes the window cover the screen, unlike the WRAP_CONTENT sizing
        // in HomeCodePopWindow.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

    }

    @Override
    public void show() {
        // Dims before showing; dismiss() restores opacity. The flag is cleared after the first
        // show's onCreate has set it again, so the dialog takes focus and the back key.
        StringUtils.setBackgroundAlpha(0.5f,context);
        super.show();
       getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    @Override
    public void dismiss() {
        // Every way out copies contentStr, whichever view closed the dialog, before the alpha goes
        // back to 1.0.
        StringUtils.copyText(context,"",contentStr);
        StringUtils.setBackgroundAlpha(1.0f,context);
        super.dismiss();
    }
}
