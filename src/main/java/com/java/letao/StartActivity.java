/*
 * Routes app launch: the first run goes to GuideActivityActivity and later runs go to
 * SplashActivity. It then finishes itself and records in SharedPreferences that the app has been
 * opened.
 */
package com.java.letao;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.java.letao.home.widget.SplashActivity;

public class StartActivity extends BaseActivity  {
    private SharedPreferences preferences;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView(){

    }
    @Override
    public void afterInitView(){

    }

    @Override
    public void beforeInitView() {
        setContext(this);
        preferences = this.getSharedPreferences("isFirstUse", Context.MODE_PRIVATE);
        // Defaults to true when the key is absent, as it is on a fresh install.
        Boolean isFirstUse = preferences.getBoolean("isFirstUse", true);
        if (isFirstUse) {
            Intent intent = new Intent(StartActivity.this, GuideActivityActivity.class);
            startActivity(intent);
        } else {
            //如果不是第一次启动app，则正常显示启动屏
            Intent intent = new Intent(StartActivity.this, SplashActivity.class);
            startActivity(intent);
        }
        // finish() only schedules closing, so the preference write below still runs; commit()
        // writes synchronously before beforeInitView returns.
        finish();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isFirstUse", false);
        editor.commit();
    }
}
