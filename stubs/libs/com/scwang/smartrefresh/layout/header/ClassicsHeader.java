// Stand-in for SmartRefreshLayout 1.1 (not served): a text header showing the refresh state and
// the last refresh time in the given format.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

import java.text.DateFormat;
import java.util.Date;

public class ClassicsHeader extends TextView implements RefreshHeader {
    private DateFormat timeFormat;
    private Date lastTime;

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(0, 20, 0, 20);
    }

    public ClassicsHeader setTimeFormat(DateFormat format) {
        timeFormat = format;
        return this;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            setText(lastTime == null || timeFormat == null ? "正在刷新..." : "正在刷新...\n" + timeFormat.format(lastTime));
        } else {
            lastTime = new Date();
        }
        setVisibility(refreshing ? VISIBLE : GONE);
    }
}
