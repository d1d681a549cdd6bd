/*
 * Login reply holder: one Data object with Token and Role strings. There are no setters, so only
 * reflection-based mapping fills it.
 */
package com.jaltarex.xinqi.bean.result;

import com.jaltarex.xinqi.base.BaseBean;

/**
 * 类描述：登录结果
 */
public class LoginResult implements BaseBean {
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean implements BaseBean {
        private String Token;
        private String Role;

        public String getToken() {
            return Token;
        }

        public String getRole() {
            return Role;
        }
    }
}
