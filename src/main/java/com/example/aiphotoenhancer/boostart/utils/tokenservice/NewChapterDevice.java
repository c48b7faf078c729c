/*
 * Gson model for a token payload: a device record under "data" and an expiry under "exp".
 * NewChapterDeviceTokenJava writes it into each token and reads it back to check the expiry.
 */
package com.example.aiphotoenhancer.boostart.utils.tokenservice;

import com.google.gson.annotations.SerializedName;

public class NewChapterDevice {

    @SerializedName("data")
    private NewChapterDeviceDeviceData newChapterDeviceDeviceData;
    @SerializedName("exp")
    private Long exp = 0L;

    public NewChapterDeviceDeviceData getDeviceData() {
        return newChapterDeviceDeviceData;
    }

    public void setDeviceData(NewChapterDeviceDeviceData newChapterDeviceDeviceData) {
        this.newChapterDeviceDeviceData = newChapterDeviceDeviceData;
    }

    public Long getExp() {
        return exp;
    }

    public void setExp(Long exp) {
        this.exp = exp;
    }
}
