// Stand-in for com.baidu.ocr.sdk.model.GeneralBasicParams (Baidu OCR SDK, which no registry serves).
package com.baidu.ocr.sdk.model;

import java.io.File;

public class GeneralBasicParams {
    private File imageFile;

    public File getImageFile() {
        return imageFile;
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }
}
