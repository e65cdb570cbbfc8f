/*
 * Lazily builds one shared OkHttpManager that owns two OkHttp clients with 30-second timeouts,
 * connection retry and a 100 MiB disk cache under the app cache directory. The main client runs
 * HeaderInterceptor, then LogInterceptor when either debug flag is set, then EncryptInterceptor.
 * The second client is derived from the main one and keeps its settings and cache but drops
 * HeaderInterceptor. LibCore.mContext must be set before the first getInstance call.
 */
package com.alralin.mvvm.network.app;

import com.calrolix.lib_core.LibCore;
import com.calrolix.lib_core.config.AppConfig;
import com.calrolix.lib_core.util.LogUtil;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class OkHttpManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built manager to
     * other threads.
     */
    private volatile static OkHttpManager instance;
    /**
     * 超时时间
     */
    private static final int TIME_OUT = 30;
    /**
     * 缓存文件大小
     */
    private static final int CACHE_SIZE = 100 * 1024 * 1024;
    private OkHttpClient mOkHttpClient;
    private OkHttpClient mOtherOkHttpClient;

    private OkHttpManager() {
        File cacheFile = new File(LibCore.mContext.getCacheDir(), "cache");
        Cache cache = new Cache(cacheFile, CACHE_SIZE);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        try {
            builder.readTimeout(TIME_OUT, TimeUnit.SECONDS)
                    //写操作 超时时间
                    .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                    //连接超时时间
                    .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                    //失败重连
                    .retryOnConnectionFailure(true)
                    .cache(cache);
        } catch (Exception e) {
            e.printStackTrace();
        }

        builder.addInterceptor(new HeaderInterceptor());
        if (AppConfig.isDebug || LogUtil.isDebug) {
            builder.addInterceptor(new LogInterceptor());
        }
        // Added last, so LogInterceptor sees the plaintext request and the already decrypted
        // response.
        builder.addInterceptor(new EncryptInterceptor());
        mOkHttpClient = builder.build();

        // Must follow build(), since the second client is derived from mOkHttpClient.
        createOtherOkHttpClient();
    }

    private void createOtherOkHttpClient() {
        OkHttpClient.Builder newBuilder = mOkHttpClient.newBuilder();
        try {
            // Without this clear, the copied interceptors would stay and the re-added ones would
            // run twice.
            newBuilder.interceptors().clear();
            if (AppConfig.isDebug || LogUtil.isDebug) {
                newBuilder.addInterceptor(new LogInterceptor());
            }
            newBuilder.addInterceptor(new EncryptInterceptor());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mOtherOkHttpClient = newBuilder.build();
    }


    public static OkHttpManager getInstance() {
        if (instance == null) {
            synchronized (OkHttpManager.class) {
                if (instance == null) {
                    instance = new OkHttpManager();
                }
            }
        }
        return instance;
    }


    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

}
