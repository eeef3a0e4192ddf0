/*
 * Logs failed HTTP exchanges without changing them. intercept proceeds with the request and calls
 * logError on a thrown error or a reply outside the 2xx range. logError skips failures that
 * isIgnorableError names. It otherwise joins the stack trace, request line and text body, response
 * line and, for two exact UTF-8 types, a peeked response body into one apiException entry. Errors
 * are rethrown and responses returned as they came.
 */
package com.zalnetro.api;

import android.text.TextUtils;
import android.util.Log;

import com.zalnetro.utils.Logger;

import java.io.EOFException;
import java.io.IOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import retrofit2.HttpException;

/**
 * 记录错误日志的拦截器
 */
public class ErrorLoggingInterceptor implements Interceptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Looks at the first code points of the buffer for control characters.
     */
    private boolean isPlainText(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            // At most 64 bytes are copied, so the scan stays short and the caller's buffer keeps
            // its read position.
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            // Checks at most 16 code points and stops early once prefix.exhausted() is true.
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                // Tab, newline and carriage return pass as whitespace, while a code point such as
                // 0x00 or 0x1B marks the body as binary.
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            // A UTF-8 sequence that ends early raises EOFException, which is reported as binary.
            return false;
        }
    }

    protected String bodyToString(final RequestBody body) throws IOException {
        if (body == null) {
            return "body==null";
        }

        final Buffer buffer = new Buffer();
        // The whole body is written into memory before the 64-byte check.
        body.writeTo(buffer);
        Charset charset = UTF8;
        MediaType contentType = body.contentType();
        if (contentType != null) {
            // A charset named in the content type overrides UTF-8; application/json without one is
            // read as UTF-8.
            charset = contentType.charset(UTF8);
        }
        if (isPlainText(buffer)) {
            return buffer.readString(charset);
        }

        return "二进制 length" + body.contentLength();
    }

    protected void logError(final Request request, final Response response, final Throwable e) throws Exception {
        if (isIgnorableError(e)) {
            return;
        }
        // For a non-2xx response e is null, so the description carries no stack trace.
        String errMsg = Log.getStackTraceString(e);
        StringBuilder content = new StringBuilder();
        content.append("\n错误描述:" + errMsg);

        try {
            if (request != null) {
                // The rebuilt Request keeps the same body object, so bodyToString writes that body
                // again.
                final Request copy = request.newBuilder().build();
                content.append("\n[request_api]:\n" + copy)
                        .append("\n\n[request_body]:\n" + bodyToString(copy.body()));
            }

            if (response != null) {
                final Response copy = response.newBuilder().build();
                content.append("\n\n[response_api]:\n" + copy);
                if (copy.body() != null && copy.body().contentType() != null) {
                    String mimeType = copy.body().contentType().toString();
                    // Matched as exact strings: application/json; charset=utf-8, with a space or
                    // lower-case charset, does not match, and its body is left out.
                    if (TextUtils.equals(mimeType, "application/json;charset=UTF-8") ||
                            TextUtils.equals(mimeType, "text/plain;charset=UTF-8")) {
                        // A peek: the body stays unread for the caller, who gets this response.
                        content.append("\n\n[response_body]:\n" + copy.peekBody(Long.MAX_VALUE).string());
                    }
                }
            }
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            System.gc();
        }

        Logger.log("apiException", content.toString());
    }

    /**
     * 是否可以忽略的错误
     */
    protected boolean isIgnorableError(Throwable e) {
        // e is null for logged responses and then matches none of these, so those responses are
        // always logged; a 401 is ignored only when it arrives as an HttpException.
        return e instanceof UnknownHostException ||
                e instanceof SocketException ||
                e instanceof SSLHandshakeException ||
                (e instanceof HttpException && ((HttpException) e).code() == 401);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response response;
        try {
            response = chain.proceed(chain.request());
        } catch (Throwable e) {
            e.printStackTrace();
            try {
                logError(request, null, e);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // The original throwable is rethrown after logging, so callers see the same failure.
            throw e;
        }
        // Responses where response.isSuccessful() is true pass through unlogged. Every other response is
        // logged with no throwable.
        if (response == null || response.isSuccessful()) {
            return response;
        }
        try {
            logError(request, response, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }
}
