// Stand-in for zhy TagAdapter (not served): the items of a TagFlowLayout and the view of each.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

public abstract class TagAdapter<T> {
    private final List<T> data;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public int getCount() {
        return data.size();
    }

    View view(FlowLayout parent, int position) {
        return getView(parent, position, data.get(position));
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
