// Stand-in for the camera sensor behind CameraX (androidx.camera), which no registry serves here: the "sensor" sees
// the image file named by the system property dots.camera.image (or a blank white page when unset).
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Size;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class CameraSensor {
    public static final String PROPERTY = "dots.camera.image";
    static final Size BLANK = new Size(1080, 1920);
    static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "camera-sensor");
        t.setDaemon(true);
        return t;
    });
    private static String cachedKey;
    private static byte[] cachedY;
    private static int cachedW, cachedH;

    private CameraSensor() {}

    static File source() {
        String path = System.getProperty(PROPERTY);
        return path == null || path.isEmpty() ? null : new File(path);
    }

    static Bitmap frame() {
        File f = source();
        Bitmap bmp = f != null ? BitmapFactory.decodeFile(f.getAbsolutePath()) : null;
        if (bmp == null) {
            bmp = Bitmap.createBitmap(BLANK.getWidth(), BLANK.getHeight(), Bitmap.Config.ARGB_8888);
            bmp.eraseColor(Color.WHITE);
        }
        return bmp;
    }

    static void capture(File out) throws IOException {
        File f = source();
        if (f != null && f.isFile()) {
            Files.copy(f.toPath(), out.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            return;
        }
        try (OutputStream os = new FileOutputStream(out)) {
            if (!frame().compress(Bitmap.CompressFormat.JPEG, 95, os)) throw new IOException("encode failed");
        }
    }

    /** Luminance of the current picture as a tightly packed Y plane: {width, height} in dims. */
    static synchronized byte[] luminance(int[] dims) {
        File f = source();
        String key = f == null ? "" : f.getAbsolutePath() + ":" + f.lastModified();
        if (!key.equals(cachedKey)) {
            Bitmap bmp = frame();
            int w = bmp.getWidth(), h = bmp.getHeight();
            int[] px = new int[w * h];
            bmp.getPixels(px, 0, w, 0, 0, w, h);
            byte[] y = new byte[w * h];
            for (int i = 0; i < px.length; i++) {
                int c = px[i];
                // CameraX analysis frames take their Y plane from the camera, but here it is
                // computed from the decoded picture with weights 77, 150 and 29. These sum to 256,
                // so after the shift white (255, 255, 255) gives 255.
                y[i] = (byte) ((77 * Color.red(c) + 150 * Color.green(c) + 29 * Color.blue(c)) >> 8);
            }
            cachedKey = key;
            cachedY = y;
            cachedW = w;
            cachedH = h;
        }
        dims[0] = cachedW;
        dims[1] = cachedH;
        return cachedY;
    }
}
