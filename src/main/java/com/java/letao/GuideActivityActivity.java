package com.java.letao;

import android.content.Intent;
import android.view.View;

import com.java.letao.home.widget.SplashActivity;

/**
 * First-launch guide. "立即体验" goes on the normal start path (splash, then the main screen);
 * StartActivity has already written the isFirstUse flag.
 */
public class GuideActivityActivity extends BaseActivity {
    private View guideStart;

    @Override
    public void beforeInitView() {
        setContentView(R.layout.activity_guide);
        setContext(this);
    }

    @Override
    public void initView() {
        guideStart = findViewById(R.id.guide_start);
    }

    @Override
    public void afterInitView() {
        guideStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(GuideActivityActivity.this, SplashActivity.class));
                finish();
            }
        });
    }
}
