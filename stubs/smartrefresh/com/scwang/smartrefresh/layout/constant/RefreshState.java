// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout), written for this app (called members only).
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    PullUpToLoad,
    Refreshing,
    Loading
}
