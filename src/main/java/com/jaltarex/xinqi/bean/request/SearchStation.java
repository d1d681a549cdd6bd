/*
 * Parameters for listing or searching stations. Name, SN, status, sort field and the public flag
 * are strings, and page number and page size are ints.
 */
package com.jaltarex.xinqi.bean.request;

import com.jaltarex.xinqi.base.BaseBean;

/**
 * 类描述：电站列表/搜索请求参数
 *
 */
public class SearchStation implements BaseBean {
    private String StationName;
    private String SN;
    private String Status;
    private String OrderByField;
    private String IsPub;
    /**
     * Page and PerPage are ints, so when unset they are 0 rather than null; only these two and
     * IsPub have getters.
     */
    private int Page;
    private int PerPage;

    public void setStationName(String StationName) {
        this.StationName = StationName;
    }

    public void setSN(String SN) {
        this.SN = SN;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public void setOrderByField(String OrderByField) {
        this.OrderByField = OrderByField;
    }

    public String getIsPub() {
        return IsPub;
    }

    public void setIsPub(String isPub) {
        IsPub = isPub;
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
