// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout), written for this app (called members only).
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
