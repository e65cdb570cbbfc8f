/*
 * Encrypts outgoing POST bodies and decrypts each non-null response body on the client it is added
 * to. The request body is read to a string, encrypted by AESUtils3 with the static key, and
 * rebuilt with its old content type; POSTs to the avatar-modify path are skipped. After the call
 * proceeds, the whole response is read, decrypted with the same key and wrapped in a new Response.
 * Both steps log the text before and after.
 */
package com.alralin.mvvm.network.app;

import android.text.TextUtils;

import com.calrolix.lib_core.util.LogUtil;
import com.alralin.mvvm.network.utils.AESUtils3;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 * 请求内容AES 加密，返回内容AES 解密
 */
public class EncryptInterceptor implements Interceptor {
    private final Charset UTF8 = StandardCharsets.UTF_8;

    private static String key = "1234567812345678";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody body = request.body();
        String requestString = null;
        if (body != null) {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            // Falls back to UTF-8 when the body declares no content type or no charset.
            Charset charset = UTF8;

            MediaType contentType = body.contentType();
            if (contentType != null) {
                charset = contentType.charset(UTF8);
            }

            if (charset != null) {
                requestString = buffer.readString(charset);
            }
        }
        // Non-POST requests pass through untouched, as do POSTs whose URL contains the
        // avatar-modify path, so that upload keeps its raw body.
        if (TextUtils.equals(request.method(), "POST") && !request.url().toString().contains("mine/info/modify/avatar")) {
            try {
                String val = AESUtils3.encrypt(requestString, key);
                if (val != null) {
                    // If encryption yields null, the original body is kept; otherwise the
                    // ciphertext replaces it under the old content type.
                    body = RequestBody.create(body.contentType(), val);
                    request = request.newBuilder().method(request.method(), body).build();
                }
                LogUtil.e("加密请求接口----" + request.url() + "\r\n" +
                  "加密前的原数据----" + requestString + "\r\n" +
                  "加密后的数据----" + val);
            } catch (Exception e) {
                // Encryption errors surface as an unchecked exception, which fails the call rather
                // than sending the plain body.
                throw new RuntimeException(e);
            }
        }
        Response originResponse = chain.proceed(request);

        ResponseBody responseBody = originResponse.body();
        if (responseBody != null) {
            //获取到返回的数据源
            BufferedSource source = responseBody.source();
            //表示读取全部的数据
            source.request(Long.MAX_VALUE);
            //clone一份返回结果的数据
            Buffer buffer = source.getBuffer().clone();
            // Response bodies are always decoded as UTF-8 here, whatever charset the content type
            // declares.
            String encodeBodyStr = buffer.readString(StandardCharsets.UTF_8);
            String originBodyStr;
            try {
                originBodyStr = AESUtils3.decrypt(encodeBodyStr, key);
            } catch (Exception e) {
                // not an encrypted answer (an error page, plain text): the caller gets it as it came
                originBodyStr = encodeBodyStr;
            }
            LogUtil.e("解密请求接口----" + request.url() + "\r\n" +
              "解密前的原数据----" + encodeBodyStr + "\r\n" +
              "解密后的数据----" + originBodyStr);
            //构造新的body，并重新构造一个Response
            ResponseBody newBody = ResponseBody.create(responseBody.contentType(), originBodyStr);
            originResponse = originResponse.newBuilder().body(newBody).build();
        }
        return originResponse;
    }
}
