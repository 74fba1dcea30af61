/*
 * Builds share pictures and writes them as JPEG files. build() is the core step. It first fixes
 * one file path per item, in order, and puts those paths into PosterXQImgCache in place of its old
 * contents. A background thread then downloads each picture, turns the three-part items into
 * posters (picture, text, QR code), and writes the files. When a done callback is given, it runs
 * on the main thread after the last file. The public variants only turn beans or URL lists into
 * items; the detail-page variant also closes the dialog and starts sharing.
 */
package com.java.letao.wxapi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.java.letao.App;
import com.java.letao.beans.BoutiqueBean;
import com.java.letao.beans.FastBean;
import com.java.letao.beans.GoodDetailBean;
import com.java.letao.beans.GoodsBean;
import com.java.letao.utils.poputils.CustomDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Saves share pictures as JPEG files in the public Pictures/letao folder, announced to the
 * gallery, and builds posters: the good's picture, its texts and a QR code of its code or link.
 * The multi-image variants put the file paths into PosterXQImgCache at once, in share order, and
 * download and write the files in the background.
 */
public class ImgFileUtils {
    /**
     * build's background thread writes files through this context, not through the context passed
     * to the public methods.
     */
    private final Context context;

    public ImgFileUtils(Context context) {
        this.context = context;
    }

    // 保存图片到相册，返回路径（bitmap 为空时返回 null）
    public String saveImageToGallery(Context context, Bitmap bitmap) {
        // newFile(0) gives a timestamped name, so each call creates a new file.
        return write(context, bitmap, newFile(0));
    }

    public static void saveBitmap(Context context, Bitmap bitmap, String fileName) {
        // A fixed name means a second save under the same fileName overwrites the earlier file.
        String path = write(context, bitmap, new File(dir(), fileName + ".jpg"));
        Toast.makeText(context, path == null ? "保存失败" : "已保存到相册", Toast.LENGTH_SHORT).show();
    }

    // 生成二维码（内容为空时返回 null）
    public Bitmap getCodeCreator(Context context, String content) {
        return qrCode(content, 300);
    }

    // 把未显示的布局画成图片，宽度为屏幕宽度
    public Bitmap getViewBitmapShareApp(View view, Context context) {
        // The width is fixed to the screen width, while the height is left unspecified so the view
        // takes its natural height.
        view.measure(View.MeasureSpec.makeMeasureSpec(context.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Bitmap.createBitmap throws on a zero dimension, so an empty view yields null instead.
        if (view.getMeasuredWidth() == 0 || view.getMeasuredHeight() == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    // 快抢单品海报，开抢时间画在海报上
    public String setSaveShareBitmap(Context context, FastBean.FastBuyGoodsBean.Data data, String hourTitle) {
        // The returned path is known at once, but the file is written later on the background
        // thread. The hour title is added as an extra text line.
        return build(Collections.singletonList(new String[]{data.getPicUrl(), data.getTBCode(),
                text(data.getTitle(), data.getAfterCouponMoney(), data.getPrice()) + "\n" + hourTitle}), null).get(0);
    }

    // 快抢多图：分享图（逗号分隔），没有时用主图
    public void setSaveShareBitmap(FastBean.FastBuyGoodsBean.Data data, Context context) {
        // The share images are used when present; a null or empty value falls back to the main
        // picture.
        String images = data.getShareImage() == null || data.getShareImage().isEmpty() ? data.getPicUrl() : data.getShareImage();
        setSaveBitmap(Arrays.asList(images.split(",")), context);
    }

    public void setSaveBitmap(List<String> imageUrls, Context context) {
        List<String[]> items = new ArrayList<>();
        for (String url : imageUrls) {
            // A one-element item is saved as it is, without a poster.
            items.add(new String[]{url});
        }
        build(items, null);
    }

    // 每个商品一张海报
    public void setSaveBitmapMore(List<GoodsBean> goods, Context context) {
        List<String[]> items = new ArrayList<>();
        for (GoodsBean good : goods) {
            items.add(new String[]{good.getPicUrl(), good.getTbCode(), text(good.getTitle(), good.getAfterCouponMoney(), good.getPrice())});
        }
        build(items, null);
    }

    public void setSaveBitmap(BoutiqueBean boutique, Context context) {
        List<String[]> items = new ArrayList<>();
        for (BoutiqueBean.Goods good : boutique.getGoods()) {
            // The post's own picture, put into the grid by BoutiqueFragment, has no good behind it.
            items.add(good.getGid() == null || good.getGid().isEmpty() ? new String[]{good.getPicUrl()}
                    : new String[]{good.getPicUrl(), good.getTbCode(), good.getTitle()});
        }
        build(items, null);
    }

    /**
     * The first chosen picture becomes the poster of the code (淘口令 or JD short link), the others
     * stay as they are. Once the files are written the dialog closes and they are shared: more 0 to
     * a friend (all), 1 to Moments (the poster), 3 only saved.
     */
    public void setSaveBitmap(GoodDetailBean.Data data, final Context context, String code, List<String> imageUrls, final int more, final CustomDialog dialog) {
        // ShareActivity has already asked for a picture when none is chosen.
        if (imageUrls.isEmpty()) {
            // With no picture there is nothing to build, so only the dialog is closed.
            dialog.dismiss();
            return;
        }
        // Mode 3 only saves the files, so only the sharing modes need WeChat installed.
        if (more != 3 && !App.mWxApi.isWXAppInstalled()) {
            dialog.dismiss();
            Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        List<String[]> items = new ArrayList<>();
        // The poster goes first, so its path is first in the cache and comes first in the share
        // order.
        items.add(new String[]{imageUrls.get(0), code, text(data.getTitle(), data.getAfterCouponMoney(), data.getPrice())});
        for (int i = 1; i < imageUrls.size(); i++) {
            items.add(new String[]{imageUrls.get(i)});
        }
        // done runs only after every file has been attempted, so sharing starts with the files in
        // place.
        build(items, new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                if (more == 3) {
                    Toast.makeText(context, "已保存到相册", Toast.LENGTH_SHORT).show();
                } else if (more == 0) {
                    ShareUtils.shareWXSomeImg(context, ShareUtils.initUri());
                } else {
                    ShareUtils.shareweipyqSomeImg(context, ShareUtils.initUri());
                }
            }
        });
    }

    /**
     * Each item is {picture url} or {picture url, code, text} for a poster. The paths replace the
     * cache now; the files follow in the background, then done runs on the main thread.
     */
    private List<String> build(final List<String[]> items, final Runnable done) {
        final List<String> paths = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            // The paths are fixed before any download. Each name combines the current time with
            // the index, so names stay distinct within one call.
            paths.add(newFile(i).getPath());
        }
        // The cache is replaced, not added to. It lists a path even if the write for that item
        // later fails.
        PosterXQImgCache.getInstance().getImgCache().clear();
        PosterXQImgCache.getInstance().getImgCache().addAll(paths);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < items.size(); i++) {
                    String[] item = items.get(i);
                    // Downloads run one at a time. A failed download gives null: a plain item is
                    // then skipped by write, while a poster is still drawn with a white picture
                    // area.
                    Bitmap picture = download(item[0]);
                    write(context, item.length > 1 ? poster(picture, item[1], item[2]) : picture, new File(paths.get(i)));
                }
                if (done != null) {
                    // The dialog and toasts in done need the main thread.
                    new Handler(Looper.getMainLooper()).post(done);
                }
            }
        }).start();
        return paths;
    }

    private static String text(String title, String afterCouponMoney, String price) {
        // For example, ("Cup", "9.9", "19.9") gives "Cup", then a new line, then "券后价 ¥9.9  原价
        // ¥19.9".
        return title + "\n券后价 ¥" + afterCouponMoney + "  原价 ¥" + price;
    }

    // 海报：上方商品图，下方文字，右下二维码
    private static Bitmap poster(Bitmap picture, String code, String text) {
        int width = 750;
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(30);
        // The text wraps at 450px, which leaves the right 300px of the poster for the QR code.
        StaticLayout layout = new StaticLayout(text == null ? "" : text, paint, width - 300, Layout.Alignment.ALIGN_NORMAL, 1.2f, 0, false);
        // The height is the 750px picture plus the taller of the text and the 240px QR code, plus
        // 40px. Text 180px tall gives 750 + 240 + 40 = 1030.
        Bitmap bitmap = Bitmap.createBitmap(width, width + Math.max(layout.getHeight(), 240) + 40, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        if (picture != null) {
            canvas.drawBitmap(picture, null, new Rect(0, 0, width, width), null);
        }
        Bitmap qr = qrCode(code, 240);
        if (qr != null) {
            // The QR code sits at x = 490 and y = 770, which leaves a 20px margin on the right
            // (490 + 240 = 730).
            canvas.drawBitmap(qr, width - 260, width + 20, null);
        }
        // The text starts 20px in from the left and 20px below the picture, level with the top of
        // the QR code.
        canvas.translate(20, width + 20);
        layout.draw(canvas);
        return bitmap;
    }

    private static Bitmap qrCode(String content, int size) {
        try {
            // The UTF-8 hint lets Chinese text and links be encoded correctly.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "utf-8"));
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Pixels are stored row by row, which matches the row-major layout
                    // Bitmap.createBitmap expects.
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            // An empty or missing content has no code.
            return null;
        }
    }

    private static Bitmap download(String url) {
        // This is a blocking read, which is why it is only called on build's background thread;
        // any failure returns null.
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    private static File dir() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "letao");
        dir.mkdirs();
        return dir;
    }

    private static File newFile(int index) {
        return new File(dir(), System.currentTimeMillis() + "_" + index + ".jpg");
    }

    private static String write(Context context, Bitmap bitmap, File file) {
        if (bitmap == null) {
            return null;
        }
        // The picture is compressed to JPEG at quality 90; a write error returns null and skips
        // the gallery broadcast.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // 通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        // The path is returned only after the file is written and the gallery has been notified.
        return file.getPath();
    }
}
