/*
 * Carries the create-station form as a request body. The caller fills it through setters, and
 * nothing in this class reads the values back. Numbers such as capacity, price and coordinates are
 * held as strings. The field names keep their leading capitals, and a serializer that reads fields
 * would use them as the key names.
 */
package com.jaltarex.xinqi.bean.request;

import com.jaltarex.xinqi.base.BaseBean;

import java.util.List;

/**
 * 类描述：创建电站请求参数
 *
 */
public class CreateStationBean implements BaseBean {
    private String StationName;
    private String Email;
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
     * The serial numbers from the form's SN rows; the list reference is stored as passed in.
     */
    private List<String> SNs;
    /**
     * The station picture as a Base64 string.
     */
    private String Base64Img;

    public void setStationName(String StationName) {
        this.StationName = StationName;
    }

    public void setEmail(String Email) {
        this.Email = Email;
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

    public void setSNs(List<String> SNs) {
        this.SNs = SNs;
    }

    public void setBase64Img(String base64Img) {
        Base64Img = base64Img;
    }
}
