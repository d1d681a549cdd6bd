/*
 * Paging parameters for a station's alarm query; all three are ints, so any left unset stay 0.
 */
package com.jaltarex.xinqi.bean.request;

import com.jaltarex.xinqi.base.BaseBean;

/**
 * 类描述：告警查询请求参数
 *
 */
public class WarningBean implements BaseBean {
    private int StationID;
    private int Page;
    private int PerPage;

    public int getStationID() {
        return StationID;
    }

    public void setStationID(int StationID) {
        this.StationID = StationID;
    }

    public int getPage() {
        return Page;
    }

    public void setPage(int Page) {
        this.Page = Page;
    }

    public int getPerPage() {
        return PerPage;
    }

    public void setPerPage(int PerPage) {
        this.PerPage = PerPage;
    }
}
