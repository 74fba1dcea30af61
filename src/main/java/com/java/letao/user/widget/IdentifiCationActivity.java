/*
 * Real-name verification screen. beforeInitView sets the layout and presenter, initView binds the
 * views, and afterInitView wires the clicks and the one photo popup, so it needs the views
 * initView found. Tapping a photo remembers it in mTarget and opens the popup. The camera or album
 * reply then arrives in onActivityResult, which scales and compresses the picture and stores it as
 * that photo's tag. Submit goes ahead only with a non-empty name and both tags set; showId then
 * reports the reply and closes the screen.
 */
package com.java.letao.user.widget;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.java.letao.BaseActivity;
import com.java.letao.R;
import com.java.letao.user.presenter.IdPresenter;
import com.java.letao.user.presenter.IdPresenterImpl;
import com.java.letao.user.view.IdView;
import com.java.letao.utils.SPUtils;
import com.java.letao.utils.poputils.IdPopWindow;

import java.io.ByteArrayOutputStream;

/**
 * @Description 实名认证: real name plus the two ID-card photos, each taken with the camera or
 * picked from the album through IdPopWindow, sent as base64 JPEG through IdPresenter.
 */
public class IdentifiCationActivity extends BaseActivity implements IdView, View.OnClickListener {

    private ImageView title_left;
    private TextView title;
    private EditText name;
    private ImageView idFront;
    private ImageView idBack;
    private View submit;
    private IdPopWindow popWindow;
    /**
     * The photo being chosen; its tag holds the base64 of its picture once one is set.
     */
    private ImageView mTarget;
    private IdPresenter mPresenter;

    @Override
    public void beforeInitView() {
        setContentView(R.layout.activity_identification);
        setContext(this);
        mPresenter = new IdPresenterImpl(this, this);
    }

    @Override
    public void initView() {
        title_left = (ImageView) findViewById(R.id.title_left_img);
        title = (TextView) findViewById(R.id.title);
        name = (EditText) findViewById(R.id.name);
        idFront = (ImageView) findViewById(R.id.id_front);
        idBack = (ImageView) findViewById(R.id.id_back);
        submit = findViewById(R.id.submit);
    }

    @Override
    public void afterInitView() {
        title.setText("实名认证");
        title_left.setVisibility(View.VISIBLE);
        title_left.setOnClickListener(this);
        idFront.setOnClickListener(this);
        idBack.setOnClickListener(this);
        submit.setOnClickListener(this);
        // One popup serves both photos; which one gets filled is decided by mTarget, set just
        // before the popup is shown.
        popWindow = new IdPopWindow(this);
        // First choice: camera (1), second: album (2).
        popWindow.setOnDialogClickListener(new IdPopWindow.OnDialogClickListener() {
            @Override
            public void onOKClick() {
                // onActivityResult reads request code 1 as a camera thumbnail and any other code
                // as an album Uri, so these two codes must stay in step with it.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
            }

            @Override
            public void onCancelClick() {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_img:
                finish();
                break;
            case R.id.submit:
                String nameStr = name.getText().toString().trim();
                // The name was trimmed, so a name made only of spaces is rejected too.
                if (nameStr.equals("")) {
                    Toast.makeText(getApplication(), "请输入真实姓名", Toast.LENGTH_SHORT).show();
                } else if (idFront.getTag() == null || idBack.getTag() == null) {
                    // A tag is set only after a picture has been read, so a null tag means that
                    // side has no photo yet.
                    Toast.makeText(getApplication(), "请上传身份证正反面照片", Toast.LENGTH_SHORT).show();
                } else {
                    // Sends the stored UID, the trimmed name and the two base64 strings, front
                    // before back.
                    mPresenter.loadId(SPUtils.get(this, "UID", "1").toString(), nameStr,
                            idFront.getTag().toString(), idBack.getTag().toString());
                }
                break;
            default:
                // Among the views given this listener, only idFront and idBack reach this branch,
                // so the cast holds and mTarget is always one of the two photos.
                mTarget = (ImageView) v;
                popWindow.showAsLocation(v, Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty reply leaves the current photo and its tag as they were.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        // A missing extras bundle or an unreadable Uri throws here; bitmap then stays null and the
        // toast below is shown instead.
        try {
            // The camera returns a thumbnail in the "data" extra; the album returns the picture's Uri.
            bitmap = requestCode == 1 ? (Bitmap) data.getExtras().get("data")
                    : BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            Toast.makeText(getApplication(), "图片读取失败,请重试", Toast.LENGTH_SHORT).show();
            return;
        }
        // Wider pictures are scaled to 800 pixels wide, keeping the ratio with integer maths:
        // 3000x4000 becomes 800x1066, since 4000*800/3000 is 1066.67 truncated. Pictures 800 or
        // narrower keep their size.
        if (bitmap.getWidth() > 800) {
            bitmap = Bitmap.createScaledBitmap(bitmap, 800, bitmap.getHeight() * 800 / bitmap.getWidth(), true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 80; these bytes, not the bitmap, become the base64 that is uploaded.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        mTarget.setImageBitmap(bitmap);
        // NO_WRAP gives base64 without line breaks; this tag is what submit checks and sends.
        mTarget.setTag(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
    }

    /**
     * Left empty: this screen shows no progress indicator.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void showId(String msg) {
        // The reply's msg is shown whatever its code; the request has been accepted.
        Toast.makeText(getApplication(), msg, Toast.LENGTH_SHORT).show();
        // The toast uses the application context, so it stays visible after finish closes the
        // screen.
        finish();
    }

    @Override
    public void hideProgress() {

    }
}
