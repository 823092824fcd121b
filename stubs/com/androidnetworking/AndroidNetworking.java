// Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking), which no
// registry here serves. Only the members the app calls: it keeps the OkHttp client that requests
// without their own client use.
package com.androidnetworking;

import android.content.Context;

import okhttp3.OkHttpClient;

public class AndroidNetworking {
    private static OkHttpClient client;

    private AndroidNetworking() {
    }

    public static void initialize(Context context, OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
