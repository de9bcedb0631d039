/*
 * Holds the login state, session id, user id and last location and city name by delegating every
 * read and write to SharedpreferencesUtils with one retained Context. It keeps no values of its
 * own, so each getter reflects the latest setter call.
 */
package com.calmero.xinfenbao.utils;

import android.content.Context;

public class UserController {

    private Context mContext;
    private static UserController mInstance = null;

    private UserController(Context context) {
        this.mContext = context;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; the first Context
     * passed is kept and later arguments are ignored.
     */
    public static synchronized UserController getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new UserController(context);
        }
        return mInstance;
    }

    public boolean isLogin() {
        return SharedpreferencesUtils.getIsLogin(mContext);
    }

    public void changeSid(String sid) {
        SharedpreferencesUtils.setSid(mContext, sid);
    }

    public String getSid() {
        return SharedpreferencesUtils.getSid(mContext);
    }

    public String getUid() {
        return SharedpreferencesUtils.getUid(mContext);
    }

    public void putUid(String uid) {
        SharedpreferencesUtils.setUid(mContext, uid);
    }

    /**
     * Clears the login flag and stores a null sid, but leaves the uid, coordinates and city name
     * untouched.
     */
    public void loginOut() {
        SharedpreferencesUtils.setIsLogin(mContext, false);
        SharedpreferencesUtils.setSid(mContext, null);
    }

    public void changeLoginStatus(boolean isLogin) {
        SharedpreferencesUtils.setIsLogin(mContext, isLogin);
    }

    public void setLat(String lat) {
        SharedpreferencesUtils.setLat(mContext, lat);
    }

    public String getLat() {
        return SharedpreferencesUtils.getLat(mContext);
    }

    public void setLng(String lng) {
        SharedpreferencesUtils.setLng(mContext, lng);
    }

    public String getLng() {
        return SharedpreferencesUtils.getLng(mContext);
    }

    public void setCityName(String name) {
        SharedpreferencesUtils.setCityName(mContext, name);
    }

    public String getCityName() {
        return SharedpreferencesUtils.getCityName(mContext);
    }
}
