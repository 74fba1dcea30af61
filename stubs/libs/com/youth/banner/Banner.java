// Stand-in for youth Banner 1.4 (com.youth.banner, not served): start() pages through the images
// it was given in a ViewPager, each page made and filled by the image loader; a tap on a page is
// reported to the OnBannerListener. Pages change by swiping only: autoplay is not run.
package com.youth.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.List;

public class Banner extends FrameLayout {
    private final ViewPager pager;
    private List<?> images;
    private ImageLoaderInterface loader;
    private OnBannerListener listener;

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setImages(List<?> images) {
        this.images = images;
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface loader) {
        this.loader = loader;
        return this;
    }

    /**
     * The delay is ignored in this stub; in the library it sets the autoplay interval in
     * milliseconds.
     */
    public Banner setDelayTime(int delayTime) {
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public void startAutoPlay() {
    }

    public void stopAutoPlay() {
    }

    public Banner start() {
        final List<?> data = images;
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                View page = loader.createImageView(getContext());
                loader.displayImage(getContext(), data.get(position), page);
                page.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.OnBannerClick(position);
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        return this;
    }
}
