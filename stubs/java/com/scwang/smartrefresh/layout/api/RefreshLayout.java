// Stand-in for SmartRefreshLayout (not served by any registry): what a refresh layout offers its callers.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    void setEnableRefresh(boolean enable);

    void setEnableLoadmore(boolean enable);

    /** With true, pulling up loads nothing more until a refresh starts. */
    void setLoadmoreFinished(boolean finished);

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadmoreListener(OnLoadmoreListener listener);

    boolean isRefreshing();

    boolean isLoading();

    void finishRefresh(boolean success);

    void finishLoadmore(boolean success);
}
