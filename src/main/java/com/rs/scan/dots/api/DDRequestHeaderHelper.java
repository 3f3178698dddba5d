/*
 * Builds a copy of a request with each headMap entry appended as a header, using the value's
 * toString().
 */
package com.rs.scan.dots.api;

import java.util.Map;
import java.util.Objects;

import okhttp3.Request;

/**
 * 发起网络请求时，初始化 header
 */
public class DDRequestHeaderHelper {

    public static Request.Builder getCommonHeaders(Request original, Map<String, Object> headMap) {

        // A null request yields null instead of a builder.
        if (original == null) return null;

        Request.Builder requestBuilder = original.newBuilder();

        if (headMap != null && headMap.size() > 0) {

            for (String key : headMap.keySet()) {
                // addHeader appends instead of replacing, so a header of the same name already on
                // the request is kept alongside; a null value throws NullPointerException.
                requestBuilder.addHeader(key, Objects.requireNonNull(headMap.get(key)).toString());
            }
        }

        requestBuilder.method(original.method(), original.body());
        return requestBuilder;
    }
}
