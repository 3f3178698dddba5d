// Stand-in for com.baidu.ocr.sdk.OCR (Baidu OCR SDK, which no registry serves). Sign-in answers a local token;
// general text recognition runs Debian's `tesseract` (language from system property dots.ocr.lang, default eng)
// and answers Baidu's JSON shape {"log_id", "words_result_num", "words_result": [{"words": line}]}.
// Callbacks run on a worker thread, as in the SDK; requests are answered in the order they were made.
package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OCR {
    public static final int ERROR_IMAGE = 216201;
    public static final int ERROR_SERVICE = 282000;
    private static OCR instance;
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "ocr-worker");
        t.setDaemon(true);
        return t;
    });

    private OCR() {}

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) instance = new OCR();
        return instance;
    }

    /**
     * The keys are ignored and a random local token is always returned, whereas the SDK checks
     * them with the Baidu service and can report an error.
     */
    public void initAccessTokenWithAkSk(OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        worker.execute(() -> listener.onResult(new AccessToken("24." + UUID.randomUUID().toString().replace("-", ""))));
    }

    public void recognizeGeneralBasic(GeneralBasicParams params, OnResultListener<GeneralResult> listener) {
        worker.execute(() -> {
            // Only the image file is read from the params, so any other recognition settings they
            // carry have no effect here, unlike in the SDK.
            File image = params.getImageFile();
            if (image == null || !image.isFile()) {
                listener.onError(new OCRError(ERROR_IMAGE, "image file not found: " + image));
                return;
            }
            try {
                Process p = new ProcessBuilder("tesseract", image.getAbsolutePath(), "stdout", "-l",
                        System.getProperty("dots.ocr.lang", "eng")).redirectErrorStream(false).start();
                String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                String err = new String(p.getErrorStream().readAllBytes(), StandardCharsets.UTF_8);
                if (p.waitFor() != 0) {
                    listener.onError(new OCRError(ERROR_SERVICE, "tesseract failed: " + err.trim()));
                    return;
                }
                JsonArray words = new JsonArray();
                for (String line : out.split("\\R")) {
                    if (line.trim().isEmpty()) continue;
                    JsonObject w = new JsonObject();
                    w.addProperty("words", line.trim());
                    words.add(w);
                }
                JsonObject json = new JsonObject();
                json.addProperty("log_id", System.currentTimeMillis());
                json.addProperty("words_result_num", words.size());
                json.add("words_result", words);
                listener.onResult(new GeneralResult(json.toString()));
            } catch (IOException | InterruptedException e) {
                listener.onError(new OCRError(ERROR_SERVICE, "tesseract failed: " + e.getMessage()));
            }
        });
    }
}
