// Stand-in for SmartRefreshLayout 1.1 (not served): a footer view, told when a load-more starts and ends.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
    void setLoading(boolean loading);
}
