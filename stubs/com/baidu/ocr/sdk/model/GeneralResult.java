// Stand-in for com.baidu.ocr.sdk.model.GeneralResult (Baidu OCR SDK, which no registry serves): the raw JSON answer.
package com.baidu.ocr.sdk.model;

public class GeneralResult {
    private final String jsonRes;

    public GeneralResult(String jsonRes) {
        this.jsonRes = jsonRes;
    }

    public String getJsonRes() {
        return jsonRes;
    }
}
