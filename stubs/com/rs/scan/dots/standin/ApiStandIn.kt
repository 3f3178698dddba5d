// Stand-in for the app's backend (DApiService at https://app-api.service.example/), which can't be had here:
// an HTTP server on 127.0.0.1 doing the work of the three endpoints in the DDApiResult JSON shape, and serving the
// APK the update dialog downloads and the agreement pages. Its update configuration and agreement links come from
// stubs/standin/api.json (or the file named by the system property dots.standin.data). start() points the app's
// getHost at it through the system property dots.api.host.
package com.rs.scan.dots.standin

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.rs.scan.dots.bean.DDSupAgreementConfig
import com.rs.scan.dots.bean.DDSupFeedbackBean
import com.rs.scan.dots.bean.DDSupUpdateBean
import com.rs.scan.dots.bean.DDSupUpdateInfoBean
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class ApiStandIn private constructor(private val server: HttpServer, data: JsonObject) {
    val url = "http://127.0.0.1:${server.address.port}/"
    val feedbacks: MutableList<DDSupFeedbackBean> = CopyOnWriteArrayList()
    private val gson = Gson()
    private val executor: ExecutorService = Executors.newCachedThreadPool { Thread(it, "api-stand-in").apply { isDaemon = true } }
    private val update: JsonObject = data.getAsJsonObject("update")
    private val agreements: JsonArray = data.getAsJsonArray("agreements")

    init {
        server.createContext("/") { ex -> ex.use { handle(it) } }
        server.executor = executor
        server.start()
    }

    /** Sets the version the update check answers (status 1 = update offered). */
    @Synchronized
    fun setUpdate(versionId: String, mustUpdate: Boolean = false, status: Int = 1) {
        update.addProperty("versionId", versionId)
        update.addProperty("mustUpdate", mustUpdate.toString())
        update.addProperty("status", status)
    }

    fun stop() {
        server.stop(0)
        executor.shutdownNow()
        if (System.getProperty(HOST_PROPERTY) == url) System.clearProperty(HOST_PROPERTY)
    }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path.removePrefix("/")
        val isPost = ex.requestMethod == "POST"
        when {
            path == FEEDBACK && isPost -> answer(ex, feedback(ex.requestBody.reader(Charsets.UTF_8).readText()))
            path == UPDATE && isPost -> answer(ex, result(200, "success", updateBean()))
            path == AGREEMENTS && isPost -> answer(ex, result(200, "success", agreementList()))
            path == update.get("downloadUrl").asString -> send(ex, 200, "application/vnd.android.package-archive", apk())
            agreement(path) != null -> send(ex, 200, "text/html; charset=utf-8", page(agreement(path)!!).toByteArray())
            path in listOf(FEEDBACK, UPDATE, AGREEMENTS) -> send(ex, 405, "text/plain", "Method Not Allowed".toByteArray())
            else -> send(ex, 404, "text/plain", "Not Found".toByteArray())
        }
    }

    private fun feedback(body: String): Map<String, Any?> {
        val bean = runCatching { gson.fromJson(body, DDSupFeedbackBean::class.java) }.getOrNull()
            ?: return result(400, "请求参数错误", null)
        if (bean.content.isNullOrBlank() || bean.contactInformation.isNullOrBlank()) {
            return result(400, "反馈内容或者联系人不能为空", null)
        }
        if (!bean.contactInformation!!.matches(Regex("^1[3-9]\\d{9}$"))) return result(400, "联系方式格式不正确", null)
        feedbacks.add(bean)
        return result(200, "success", "提交成功，感谢您的反馈")
    }

    @Synchronized
    private fun updateBean() = DDSupUpdateBean().apply {
        status = update.get("status").asInt
        configValue = gson.toJson(DDSupUpdateInfoBean().apply {
            versionId = update.get("versionId").asString
            versionBody = update.get("versionBody").asString
            downloadUrl = absolute(update.get("downloadUrl").asString)
            mustUpdate = update.get("mustUpdate").asString
        })
    }

    private fun agreementList() = agreements.map { it.asJsonObject }.map {
        DDSupAgreementConfig().apply {
            protocolType = it.get("protocolType").asInt
            protocolUrl = absolute(it.get("path").asString)
        }
    }

    private fun agreement(path: String) = agreements.map { it.asJsonObject }.firstOrNull { it.get("path").asString == path }

    private fun page(a: JsonObject): String {
        val title = a.get("title").asString
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>$title</title></head>" +
            "<body><h1>$title</h1><p>${a.get("text").asString}</p></body></html>"
    }

    private fun apk(): ByteArray {
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { zip ->
            zip.putNextEntry(ZipEntry("AndroidManifest.xml"))
            zip.write("<manifest package=\"com.rs.scan.dots\" android:versionName=\"${update.get("versionId").asString}\"/>".toByteArray())
            zip.closeEntry()
        }
        return out.toByteArray()
    }

    private fun absolute(link: String) = if (link.startsWith("http")) link else url + link

    private fun result(code: Int, message: String, data: Any?) = mapOf("code" to code, "message" to message, "data" to data)

    private fun answer(ex: HttpExchange, result: Map<String, Any?>) =
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(result).toByteArray())

    private fun send(ex: HttpExchange, status: Int, type: String, body: ByteArray) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(status, body.size.toLong())
        ex.responseBody.write(body)
    }

    companion object {
        const val HOST_PROPERTY = "dots.api.host"
        const val FEEDBACK = "ntyyap/agmbrv/feedback/add.json"
        const val UPDATE = "ntyyap/agmbrv/configInfo/list.json"
        const val AGREEMENTS = "ntyyap/agmbrv/protocol/config/getConfig.json"

        /** Starts the server on 127.0.0.1 (port 0 = any free port) and points the app's API host at it. */
        @JvmStatic
        @JvmOverloads
        fun start(port: Int = 0, dataFile: File = File(System.getProperty("dots.standin.data") ?: "stubs/standin/api.json")): ApiStandIn {
            val data = JsonParser.parseString(dataFile.readText()).asJsonObject
            val standIn = ApiStandIn(HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0), data)
            System.setProperty(HOST_PROPERTY, standIn.url)
            return standIn
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val standIn = start(args.firstOrNull()?.toInt() ?: 8080)
            println("API stand-in at ${standIn.url}")
            Thread.currentThread().join()
        }
    }
}
