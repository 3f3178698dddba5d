/*
 * OkHttp interceptor that adds the headMap headers to each request, then reads the whole response
 * body into a String. It test-parses that String as JSON and rebuilds the response around a fresh
 * body, because the original body can be read only once.
 */
package com.rs.scan.dots.api;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DDHttpCommonInterceptor implements Interceptor {

    public static String TAG = "okhttp";
    public Map<String, Object> headMap = null;

    public DDHttpCommonInterceptor(Map<String, Object> map) {
        headMap = map;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(DDRequestHeaderHelper.getCommonHeaders(chain.request(), headMap).build());

        //获取json
        String responseContent = "";
        if (response != null) {
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                // string() consumes the body, so it cannot be handed on and must be replaced
                // below.
                responseContent = responseBody.string();//获取返回json数据
                try {
                    // The parsed object is discarded; non-JSON bodies only print a stack trace and
                    // still pass through.
                    new JSONObject(responseContent);//解析json对象是否有异常
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        //End 获取json
        Response.Builder responseBuilder = response.newBuilder();
        // Passing a null MediaType leaves the rebuilt body without a content type.
        responseBuilder.body(ResponseBody.create(null, responseContent));

        return responseBuilder.build();
    }
}
