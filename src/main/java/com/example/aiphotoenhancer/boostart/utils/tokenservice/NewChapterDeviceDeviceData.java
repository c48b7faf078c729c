/*
 * Device record serialized into the token payload under snake_case keys; the caller sets only the
 * client id, and the other fields keep their defaults.
 */
package com.example.aiphotoenhancer.boostart.utils.tokenservice;

import android.os.Build;

import com.google.gson.annotations.SerializedName;

public class NewChapterDeviceDeviceData {

    @SerializedName("client_id")
    private String clientId = "";

    @SerializedName("type")
    private int type = 2;

    @SerializedName("device_id")
    private int deviceId = 0;

    @SerializedName("user_id")
    private int userId = 0;

    /**
     * Device model, read when the object is built.
     */
    @SerializedName("name")
    private String name = Build.MODEL;

    public NewChapterDeviceDeviceData(String clientId){
        this.clientId = clientId;
    }

}
