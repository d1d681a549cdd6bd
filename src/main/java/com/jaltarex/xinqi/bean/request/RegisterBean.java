/*
 * Holds the parameters of a registration request. It pairs account credentials with a station's
 * details: name, location, contact data, region ids, time zone, visibility, capacity, price,
 * currency and an image. Every field is a String except SNs. The class only stores and returns
 * values and checks none of them.
 */
package com.jaltarex.xinqi.bean.request;

import com.jaltarex.xinqi.base.BaseBean;

import java.util.List;

/**
 * 类描述：注册请求参数
 *
 */
public class RegisterBean implements BaseBean {
    private String UserName;
    /**
     * Stored exactly as given; the bean neither hashes nor encodes it.
     */
    private String Pwd;
    /**
     * setSNs keeps the caller's list reference and getSNs returns that same list, so changes made
     * to it after setting show up in the bean.
     */
    private List<String> SNs;
    private String StationName;
    /**
     * Coordinates are stored as text, so their format is whatever the caller supplies.
     */
    private String Lat;
    private String Lng;
    private String Email;
    private String ContactTel;
    private String CountryID;
    private String ProvinceID;
    private String City;
    private String Address;
    private String TimeZoneID;
    /**
     * Held as a String rather than a boolean, so the accepted values are left to the caller and
     * the receiving side.
     */
    private String IsPublic;
    private String Capacity;
    private String Price;
    private String Currency;
    /**
     * Holds the image as Base64 text, so the whole encoded image stays in memory with the bean.
     */
    private String Base64Img;

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getPwd() {
        return Pwd;
    }

    public void setPwd(String Pwd) {
        this.Pwd = Pwd;
    }

    public String getStationName() {
        return StationName;
    }

    public void setStationName(String StationName) {
        this.StationName = StationName;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getContactTel() {
        return ContactTel;
    }

    public void setContactTel(String ContactTel) {
        this.ContactTel = ContactTel;
    }

    public String getCapacity() {
        return Capacity;
    }

    public void setCapacity(String Capacity) {
        this.Capacity = Capacity;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }

    public String getCurrency() {
        return Currency;
    }

    public void setCurrency(String Currency) {
        this.Currency = Currency;
    }

    public String getTimeZoneID() {
        return TimeZoneID;
    }

    public void setTimeZoneID(String TimeZoneID) {
        this.TimeZoneID = TimeZoneID;
    }

    public String getCountryID() {
        return CountryID;
    }

    public void setCountryID(String CountryID) {
        this.CountryID = CountryID;
    }

    public String getProvinceID() {
        return ProvinceID;
    }

    public void setProvinceID(String ProvinceID) {
        this.ProvinceID = ProvinceID;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getLat() {
        return Lat;
    }

    public void setLat(String lat) {
        Lat = lat;
    }

    public List<String> getSNs() {
        return SNs;
    }

    public void setSNs(List<String> SNs) {
        this.SNs = SNs;
    }

    public String getLng() {
        return Lng;
    }

    public void setLng(String lng) {
        Lng = lng;
    }

    public String getIsPublic() {
        return IsPublic;
    }

    public void setIsPublic(String isPublic) {
        IsPublic = isPublic;
    }

    public String getBase64Img() {
        return Base64Img;
    }

    public void setBase64Img(String base64Img) {
        Base64Img = base64Img;
    }
}
