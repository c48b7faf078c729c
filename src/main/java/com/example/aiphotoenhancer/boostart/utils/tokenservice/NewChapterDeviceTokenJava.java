/*
 * Keeps a signed device token in shared preferences under one key and returns it, making a new
 * HMAC-SHA256 JWT when none is stored or the stored one has expired. getAccessToken reads the
 * cached value, decodes its payload with decodePayload and calls generateAccessToken to replace
 * it. The payload carries the device's ANDROID_ID and an expiry six hours ahead.
 */
package com.example.aiphotoenhancer.boostart.utils.tokenservice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.example.aiphotoenhancer.boostart.SuperApplication;
import com.example.learningandroidapp.TokenService.NewChapterSharedPrefsHelper;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

public class NewChapterDeviceTokenJava {
    private static final String SECRET_KEY = "YOUR_JWT_SECRET_KEY";
    private static final String tokenEZT = "tokenEZT";


    public static String getAccessToken(Context context){
        NewChapterSharedPrefsHelper helper = NewChapterSharedPrefsHelper.Companion.getInstance(context);

        // "failed" marks a missing key; generateAccessToken also returns "failed" when signing
        // throws, and that value is stored and then replaced on the next call.
        String value = helper.getValue(tokenEZT, "failed");
        if (value.equals("failed")){
            value = generateAccessToken();
            helper.setValue(tokenEZT,value);
        } else {
            String dataDecode = decodePayload(value);
            NewChapterDevice data = new Gson().fromJson(dataDecode, NewChapterDevice.class);
            if (data != null){
                // Both sides are epoch milliseconds, so the token is reused until its exp time is
                // reached.
                if (data.getExp() <= System.currentTimeMillis()){
                    value = generateAccessToken();
                    helper.setValue(tokenEZT,value);
                }
            } else {
                // A token that isn't three dot-separated parts decodes to "", which Gson reads as
                // null, so it is replaced too.
                value =  generateAccessToken();
                helper.setValue(tokenEZT,value);
            }
        }


        return value;
    }

    public static String generateAccessToken() {
        NewChapterDeviceDeviceData accountClass = new NewChapterDeviceDeviceData(getDeviceId());

        NewChapterDevice model = new NewChapterDevice();
        model.setDeviceData(accountClass);
        // 360 * 60 * 1000 = 21,600,000 ms, which is six hours.
        model.setExp(System.currentTimeMillis() + 360 * 60 * 1000);
        String data = new Gson().toJson(model);
        try {
            Algorithm algorithmAccess = Algorithm.HMAC256(SECRET_KEY);
            String rs = JWT.create().withPayload(data).sign(algorithmAccess);
            return rs;
        } catch (Exception e){
            return "failed";
        }


    }

    public static String decodePayload(String token) {
        String[] parts = token.split("\\.");
        if (parts.length != 3) {
            return "";
        }
        String payload = parts[1];
        // JWT segments are base64url, hence the URL_SAFE flag.
        byte[] decodedBytes = Base64.decode(payload, Base64.URL_SAFE);
        return new String(decodedBytes, StandardCharsets.UTF_8);
    }

    @SuppressLint("HardwareIds")
    private static String getDeviceId() {
        return Settings.Secure.getString(SuperApplication.Companion.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
