/*
 * Shows the splash layout fading in and, one second later, opens MainTypeActivity and closes
 * itself. When started with FLAG_ACTIVITY_BROUGHT_TO_FRONT, it finishes at once without setting a
 * layout.
 */
package com.java.letao.home.widget;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import com.java.letao.BaseActivity;
import com.java.letao.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Description:启动页
 */
public class SplashActivity extends BaseActivity {

    private LinearLayout r1_splash;
    private Timer timer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void beforeInitView() {
        // Window features and full-screen flags are applied here, before setContentView, which is
        // when the window accepts them.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int dispatchFlags = this.getIntent().getFlags();
        // An intent carrying this flag means an existing task was brought forward, so the splash
        // closes instead of starting the app again.
        if ((dispatchFlags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            this.finish();
            return;
        }
        setContentView(R.layout.activity_splash);
        setContext(this);
    }

    @Override
    public void initView() {
        r1_splash = (LinearLayout) findViewById(R.id.r1_splash);
    }

    @Override
    public void afterInitView() {
        //动画
        AlphaAnimation animation = new AlphaAnimation(0.3f, 1.0f);
        animation.setDuration(1000);
        r1_splash.startAnimation(animation);
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // This runs on the timer's thread, not the UI thread; it starts the main screen
                // and finishes the splash so that Back does not return to it.
                Intent intent = new Intent();
                intent.setClass(SplashActivity.this, MainTypeActivity.class);
                startActivity(intent);
                finish();
            }
        };
        timer.schedule(timerTask, 1000);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash, by the timer or by Back, ends the timer and its thread.
        timer.cancel();
        super.onDestroy();
    }


}
