/*
 * Turns any Throwable from a network call into a ResponseThrowable carrying a numeric code, and
 * logs each case under the tag HTTP. A Retrofit HttpException keeps its HTTP status as the code,
 * and a 400 response also gets a message from its JSON error body. Other failures get fixed codes:
 * 1001 for parsing; 1002 for connection, host and socket errors; 1005 for SSL handshakes; 1006 for
 * timeouts and other SSL errors; 1007 for EOF and null pointers; 1000 for anything else. The
 * branches are tested in order, and the first instanceof match wins.
 */
package com.aldazo.vadiutor.http.help.error;

import com.google.gson.JsonParseException;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.exceptions.ProtocolViolationException;
import io.reactivex.exceptions.UndeliverableException;

import java.io.EOFException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

import unnamed.AppLog;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ExceptionHandle {
    // 对应HTTP的状态码
    public static final int BAD_REQUEST = 400;
    // 对应HTTP的状态码
    public static final int UNAUTHORIZED = 401;
    // 对应HTTP的状态码
    public static final int FORBIDDEN = 403;
    // 对应HTTP的状态码
    public static final int NOT_FOUND = 404;
    // 对应HTTP的状态码
    public static final int REQUEST_TIMEOUT = 408;
    // 对应HTTP的状态码
    public static final int INTERNAL_SERVER_ERROR = 500;
    // 对应HTTP的状态码
    public static final int BAD_GATEWAY = 502;
    // 对应HTTP的状态码
    public static final int SERVICE_UNAVAILABLE = 503;
    // 对应HTTP的状态码
    public static final int GATEWAY_TIMEOUT = 504;

    public static final int FAIL_QUEST = 406;

    /**
     * Each branch returns a new ResponseThrowable. For example, an HttpException with status 503
     * yields code 503 with message left null.
     */
    public static ResponseThrowable handleException(Throwable e) {
        ResponseThrowable ex;
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;

            ex = new ResponseThrowable(e, httpException.code());
            if(httpException.code() == BAD_REQUEST) {
                try {
                    // Reads the error body as text, so a body like {"message":"Name taken"} gives
                    // the message Name taken. A missing "message" key makes getString throw
                    // JSONException, which lands in the catch with the fallback text, as does a
                    // body that cannot be read.
                    String errorBody = httpException.response().errorBody().string();
                    JSONObject jsonObject = new JSONObject(errorBody);
                    String message = jsonObject.getString("message");
                    ex.message = message != null ? message : "错误的请求";
                } catch (IOException | JSONException exception) {
                    ex.message = "解析错误响应时出错";
                }
            }

            AppLog.e("HTTP", "onError[HttpException, code: " + httpException.code() + "]: " + e.getMessage());

            return ex;
        } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
            AppLog.e("HTTP", "onError[" + e.getClass().getSimpleName() + "]: " + e.getMessage());

            ex = new ResponseThrowable(e, 1001);

            return ex;
        } else if (e instanceof ConnectException) {
            AppLog.e("HTTP", "onError[ConnectException]: " + e.getMessage());

            ex = new ResponseThrowable(e, 1002);

            return ex;
        } else if (e instanceof SSLHandshakeException) {
            AppLog.e("HTTP", "onError[SSLHandshakeException]: " + e.getMessage());

            ex = new ResponseThrowable(e, 1005);

            return ex;
        } else if (e instanceof SocketTimeoutException) {
            AppLog.e("HTTP", "onError[SocketTimeoutException]: " + e.getMessage());

            ex = new ResponseThrowable(e, 1006);

            return ex;
        } else if (e instanceof UnknownHostException || e instanceof SocketException) {
            AppLog.e("HTTP", "onError[UnknownHostException]: " + e.getMessage());

            ex = new ResponseThrowable(e, 1002);

            return ex;
        } else if (e instanceof SSLException) {
            AppLog.e("HTTP", "onError[SSLException]: " + e.getMessage());

            ex = new ResponseThrowable(e, 1006);
            return ex;
        } else if (e instanceof EOFException) {
            AppLog.e("HTTP", "onError[EOFException]: " + e.getMessage());

            ex = new ResponseThrowable(e, 1007);
            return ex;
        }else if (e instanceof NullPointerException) {
            AppLog.e("HTTP", "onError[NullPointerException]: " + e.getMessage());

            ex = new ResponseThrowable(e, 1007);
            return ex;
        } else {
            // The logging is wrapped so that an exception thrown while building the message text
            // is caught and logged in a shorter form. The result code is 1000 either way.
            try {
                String typeMsg = "";

                // typeMsg stays empty unless the error is one of these five RxJava types, which
                // are then named explicitly in the log.
                if (e instanceof CompositeException) {
                    typeMsg = "CompositeException(msg=" + ((CompositeException) e).getMessage() + ")";
                } else if (e instanceof MissingBackpressureException) {
                    typeMsg = "MissingBackpressureException(msg=" + ((MissingBackpressureException) e).getMessage() + ")";
                } else if (e instanceof OnErrorNotImplementedException) {
                    typeMsg = "OnErrorNotImplementedException(msg=" + ((OnErrorNotImplementedException) e).getMessage() + ")";
                } else if (e instanceof ProtocolViolationException) {
                    typeMsg = "ProtocolViolationException(msg=" + ((ProtocolViolationException) e).getMessage() + ")";
                } else if (e instanceof UndeliverableException) {
                    typeMsg = "UndeliverableException(msg=" + ((UndeliverableException) e).getMessage() + ")";
                }

                AppLog.e("HTTP", "onError[" + e.getClass().getSimpleName() + "]: " + e.getMessage() + " ---> typeMsg: " + typeMsg);
            } catch (Throwable e2) {
                AppLog.e("HTTP", "onError["+e.getClass().getSimpleName()+"][e2: " + e2.getMessage() + "]: " + e.getMessage());
                e2.printStackTrace();
            }

            ex = new ResponseThrowable(e, 1000);

            return ex;
        }
    }


    /**
     * The message field is kept apart from the cause's detail message. It starts as null with the
     * Throwable constructor and is filled only by callers or by the 400 path.
     */
    public static class ResponseThrowable extends Exception {
        /**
         * Public and mutable, holding either an HTTP status or one of the codes from 1000 to 1007
         * set by handleException.
         */
        public int code;
        public String message;

        public ResponseThrowable(Throwable throwable, int code) {
            super(throwable);
            this.code = code;
        }

        /**
         * Builds an error with no cause, for cases that have a code and text but no underlying
         * exception.
         */
        public ResponseThrowable(String message, int code) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        /**
         * Returns the field rather than the wrapped cause's message, so a ResponseThrowable made
         * from a Throwable reports null here until message is assigned.
         */
        @Nullable
        @Override
        public String getMessage() {
            return message;
        }

        @NonNull
        @Override
        public String toString() {
            return "ResponseThrowable{" +
                    "code=" + code +
                    ", message='" + message + '\'' +
                    '}';
        }
    }
}
