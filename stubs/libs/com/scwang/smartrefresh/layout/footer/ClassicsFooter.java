// Stand-in for SmartRefreshLayout 1.1 (not served): a text footer shown while more is loading.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class ClassicsFooter extends TextView implements RefreshFooter {
    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(0, 20, 0, 20);
        setText("正在加载...");
    }

    /** The text footer has no arrow drawable; the size is accepted as is. */
    public ClassicsFooter setDrawableSize(float size) {
        return this;
    }

    @Override
    public void setLoading(boolean loading) {
        setVisibility(loading ? VISIBLE : GONE);
    }
}
