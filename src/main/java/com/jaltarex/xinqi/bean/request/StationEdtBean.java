/*
 * Request body for editing a station. It has the creation form's fields plus StationID, but no
 * email and no SN list. Values go in only through setters, and numbers are held as strings.
 */
package com.jaltarex.xinqi.bean.request;

import com.jaltarex.xinqi.base.BaseBean;

/**
 * 类描述：编辑电站请求参数
 *
 */
public class StationEdtBean implements BaseBean {
    /**
     * Names the station being changed; the other fields carry its new values.
     */
    private String StationID;
    private String StationName;
    private String Capacity;
    private String Price;
    private String TimeZoneID;
    private String Address;
    private String Lat;
    private String Lng;
    private String IsPublic;
    private String Currency;
    private String CountryID;
    private String ProvinceID;
    private String City;
    /**
     * The station picture as a Base64 string.
     */
    private String Base64Img;

    public void setStationID(String StationID) {
        this.StationID = StationID;
    }

    public void setStationName(String StationName) {
        this.StationName = StationName;
    }

    public void setCapacity(String Capacity) {
        this.Capacity = Capacity;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }

    public void setTimeZoneID(String TimeZoneID) {
        this.TimeZoneID = TimeZoneID;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public void setLat(String lat) {
        Lat = lat;
    }

    public void setLng(String lng) {
        Lng = lng;
    }

    public void setIsPublic(String isPublic) {
        IsPublic = isPublic;
    }

    public void setCurrency(String Currency) {
        this.Currency = Currency;
    }

    public void setCountryID(String CountryID) {
        this.CountryID = CountryID;
    }

    public void setProvinceID(String ProvinceID) {
        this.ProvinceID = ProvinceID;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public void setBase64Img(String base64Img) {
        Base64Img = base64Img;
    }
}
