/*
 * Builds a Retrofit service on each getService call. A fresh OkHttpClient gets the
 * common-parameter, logging and body-buffering interceptors and five-second connect and read
 * timeouts. Subclass changes come through handleBuilder, and then a Gson converter and the base
 * URL from getHost are added.
 */
package com.rs.scan.dots.api


import com.rs.scan.dots.util.DDAppUtils
import com.rs.scan.dots.util.DDDeviceUtils
import com.rs.scan.dots.util.MmkvUtilDD

import java.util.concurrent.TimeUnit

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.OkHttpClient
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * 创建基础的retrofit，其中通过抽象方法handleBuilder,让子类可以处理不同Builder
 */
abstract class DDBaseRetrofitClient {
	companion object {
		const val TIME_OUT = 5
	}

	private val mLoggingInterceptor = object : Interceptor {
		override fun intercept(chain: Interceptor.Chain): Response {
			val response: Response = chain.proceed(chain.request())
			val mediaType = response.body?.contentType()
			// string() reads and closes the body, so the response is rebuilt with a new body from
			// the same text and media type for downstream readers such as the Gson converter.
			val content = response.body?.string()
			return response.newBuilder()
				.body(content?.toResponseBody(mediaType))
				.build()
		}
	}

	/**
	 * 创建并获取OkHttpClient。
	 */
	private fun getClient(): OkHttpClient {
		val builder = OkHttpClient.Builder()
		val loggingInterceptor = HttpLoggingInterceptor()
		loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
		// Application interceptors run in the order they are added, so this one sees the request
		// before the logger does.
		builder.addInterceptor(DDHttpCommonInterceptor(getCommonHeadParams()))
		builder.addInterceptor(loggingInterceptor)
		builder.addInterceptor(mLoggingInterceptor)
		builder.connectTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
		builder.readTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
		// Called after the defaults so a subclass can add to them or override them.
		handleBuilder(builder)
		return builder.build()
	}

	/**
	 * 添加基础参数和有子类去决定要不要sp要的参数
	 */
	open fun getCommonHeadParams(): Map<String, Any> {
		val headParams: MutableMap<String, Any> = HashMap()
		val manufacturer: String = DDDeviceUtils.getManufacturer()
		val brand = manufacturer.lowercase()
		val time = System.currentTimeMillis()
		// Strips the dots and parses the rest, so "1.2.3" becomes 123. Any other non-digit
		// character makes toInt throw.
		val binaryVersionName = DDAppUtils.getAppVersionName().replace(".", "").toInt()
		headParams["brand"] = brand
		// The map is built once per getClient call, so this time is fixed when the client is
		// built.
		headParams["reqtime"] = time
		headParams["reqAppSource"] = "ddsmy"
		headParams["appver"] = binaryVersionName
		headParams["reqimei"] = ""

		val channelName = MmkvUtilDD.getString("dst_chl") ?: ""
		headParams["channel"] = channelName//上报渠道包名

		return headParams
	}


	abstract fun handleBuilder(builder: OkHttpClient.Builder)

	/**
	 * 为不同的domain域名构建retrofit和添加新的基础配置
	 */
	fun <S> getService(serviceClass: Class<S>, hostType: Int): S {
		val builder: Retrofit.Builder =
			Retrofit.Builder()
		builder.client(getClient())
		builder.addConverterFactory(GsonConverterFactory.create())
		builder.baseUrl(getHost(hostType))

		val retrofit = builder.build()
		return retrofit.create(serviceClass)
	}


}
