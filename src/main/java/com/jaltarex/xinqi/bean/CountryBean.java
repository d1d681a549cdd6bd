/*
 * Holds one chosen region level with a Chinese name, an English name and an id. It is Serializable
 * so lists of it can travel in an Intent, and the no-argument constructor leaves every field null.
 */
package com.jaltarex.xinqi.bean;

import com.jaltarex.xinqi.base.BaseBean;

import java.io.Serializable;

/**
 * 类描述：已选区域（国家、省、市）中的一级，随 Intent 传递
 */
public class CountryBean implements BaseBean, Serializable {
    private String cnName;
    private String enName;
    private String id;

    public CountryBean() {
    }

    /**
     * Adapters pick cnName or enName by the app language, so both names should be filled in.
     */
    public CountryBean(String cnName, String enName, String id) {
        this.cnName = cnName;
        this.enName = enName;
        this.id = id;
    }

    public String getCnName() {
        return cnName;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
