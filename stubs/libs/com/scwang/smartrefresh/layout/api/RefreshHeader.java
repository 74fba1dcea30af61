// Stand-in for SmartRefreshLayout 1.1 (not served): a header view, told when a refresh starts and ends.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
    void setRefreshing(boolean refreshing);
}
