package com.java.letao.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.java.letao.App;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

/**
 * Shares a web page or a video through the WeChat SDK (App.mWxApi). scene 0 is a friend chat,
 * 1 the Moments timeline; WXEntryActivity finishes on the reply.
 */
public class WXShare {
    private final Context context;

    public WXShare(Context context) {
        this.context = context;
    }

    public void shareWebPage(int scene, Bitmap thumb, String title, String description, String url) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        send(scene, webpage, title, description, thumb);
    }

    public void shareVideo(int scene, String videoUrl, String title, String description, Bitmap thumb) {
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = videoUrl;
        send(scene, video, title, description, thumb);
    }

    private void send(int scene, WXMediaMessage.IMediaObject object, String title, String description, Bitmap thumb) {
        if (!App.mWxApi.isWXAppInstalled()) {
            Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        WXMediaMessage msg = new WXMediaMessage(object);
        msg.title = title;
        // WeChat refuses a description over 1 KB.
        msg.description = description != null && description.length() > 200 ? description.substring(0, 200) : description;
        // The thumbnail must stay under 32 KB, so it is shrunk first; it may still be missing.
        if (thumb != null) {
            msg.setThumbImage(Bitmap.createScaledBitmap(thumb, 120, 120, true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // WXSceneSession is 0 and WXSceneTimeline 1, the same values the callers pass.
        req.scene = scene;
        App.mWxApi.sendReq(req);
    }
}
