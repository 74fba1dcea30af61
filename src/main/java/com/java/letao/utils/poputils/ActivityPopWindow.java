/*
 * Full-width popup, acting as an ActivityView, that shows a round head image, text loaded for a
 * uid by ActivityPresenter, a copy button and a close icon. showAsLocation does not show the
 * popup: it asks the presenter to load content and saves the anchor, gravity and offsets.
 * showFloatContent fills the text. hideProgress closes the loading CustomDialog and then shows the
 * popup at the saved place, so the popup appears only once that callback runs.
 */
package com.java.letao.utils.poputils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.java.letao.R;
import com.java.letao.user.presenter.ActivityPresenter;
import com.java.letao.user.presenter.ActivityPresenterImpl;
import com.java.letao.user.view.ActivityView;
import com.java.letao.utils.StringUtils;
import com.java.letao.utils.viewutils.CustomRoundAngleImageView;

public class ActivityPopWindow extends PopupWindow implements ActivityView{
    private Context context;
    private String content;
    private String uid;
    private TextView contentTextView;
    private Button activity_copy;
    private ImageView dismissImageView;
    private CustomRoundAngleImageView headImg;
    private Bitmap headBitmap;
    private final ActivityPresenter presenter;
    private final CustomDialog customDialog ;
    public  ActivityPopWindow(Context context,Bitmap headBitmap,String uid) {
        super(context);
        this.context = context;
        this.headBitmap = headBitmap;
        this.uid = uid;
        this.presenter = new ActivityPresenterImpl(this,context);
        // One loading dialog per popup; its own show and dismiss set the alpha to 0.5 and 1.0.
        this.customDialog = new CustomDialog(context, R.style.CustomDialog,"红包马上来了，请稍等");
        initalize();
    }

    private void initalize() {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_activity, null);
        setContentView(view);
        initWindow();
        headImg= (CustomRoundAngleImageView) view.findViewById(R.id.activity_img);
        // The bitmap is used as passed; a null one leaves the image empty.
        headImg.setImageBitmap(this.headBitmap);
        contentTextView= (TextView)view.findViewById(R.id.content);
        dismissImageView = (ImageView) view.findViewById(R.id.activity_gb);
        activity_copy = (Button) view.findViewById(R.id.activity_copy);
        activity_copy.setText("一键复制");
        activity_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the text shown at click time; appending "" turns the CharSequence into a
                // String.
                StringUtils.copyText(context,"复制成功",contentTextView.getText()+"");

            }
        });
        dismissImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityPopWindow.this.dismiss();
            }
        });
    }
    private void initWindow() {

        // Sets a fully transparent background, so only the layout draws while the window still has
        // a background set.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // Uses the full screen width in pixels; multiplying by 1 leaves it as is.
        this.setWidth(d.widthPixels * 1);
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                StringUtils.setBackgroundAlpha(1.0f,context);
                ActivityPopWindow.this.dismiss();
            }
        });
    }
    /**
     * Placement saved by showAsLocation and read by hideProgress; view stays null until
     * showAsLocation runs.
     */
    private View view;
    private int x;
    private int gravity;
    private int y;
    // The popup is shown from hideProgress() once the content has been loaded.
    public void showAsLocation(View parent, int gravity, int x, int y) {
        presenter.loadgetFloatContent(uid);
        this .view = parent;
        this.gravity = gravity;
        this.x = x;
        this.y = y;
    }

    @Override
    public void showProgress() {
        customDialog.show();
    }

    @Override
    public void showFloatContent(String msg) {
        contentTextView.setText(msg);
    }

    @Override
    public void hideProgress() {
        customDialog.dismiss();
        // customDialog.dismiss has just set the alpha to 1.0, so it is lowered to 0.5 again before
        // the popup shows.
        StringUtils.setBackgroundAlpha(0.5f,context);
        showAtLocation(view, gravity, x, y);
    }
}
