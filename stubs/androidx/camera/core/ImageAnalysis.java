// Stand-in for androidx.camera.core.ImageAnalysis (CameraX, not served): while bound, feeds the sensor picture to the
// analyzer as YUV_420_888 frames (Y = luminance, U/V neutral), one at a time: the next comes after the last is closed.
package androidx.camera.core;

import android.graphics.ImageFormat;
import android.util.Size;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

public final class ImageAnalysis extends UseCase {
    static final long FRAME_INTERVAL_MS = 100;

    private Executor executor;
    private Analyzer analyzer;
    private boolean inFlight;

    private ImageAnalysis() {
    }

    public synchronized void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
        schedule(0);
    }

    public synchronized void clearAnalyzer() {
        analyzer = null;
    }

    @Override
    public void onBind() {
        super.onBind();
        schedule(0);
    }

    private void schedule(long delayMs) {
        CameraSensor.TIMER.schedule(this::deliver, delayMs, TimeUnit.MILLISECONDS);
    }

    private void deliver() {
        Executor ex;
        Analyzer an;
        synchronized (this) {
            if (!isBound() || analyzer == null || inFlight) return;
            inFlight = true;
            ex = executor;
            an = analyzer;
        }
        int[] dims = new int[2];
        byte[] y = CameraSensor.luminance(dims);
        Frame frame = new Frame(y, dims[0], dims[1]);
        try {
            ex.execute(() -> an.analyze(frame));
        } catch (RejectedExecutionException e) {
            synchronized (this) {
                inFlight = false;
            }
        }
    }

    private void frameClosed() {
        synchronized (this) {
            inFlight = false;
        }
        schedule(FRAME_INTERVAL_MS);
    }

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    private final class Frame implements ImageProxy, ImageInfo {
        private final int width, height;
        private final PlaneProxy[] planes;
        private boolean closed;

        Frame(byte[] y, int width, int height) {
            this.width = width;
            this.height = height;
            byte[] chroma = new byte[((width + 1) / 2) * ((height + 1) / 2)];
            Arrays.fill(chroma, (byte) 128);
            planes = new PlaneProxy[]{plane(y.clone(), width), plane(chroma, (width + 1) / 2), plane(chroma.clone(), (width + 1) / 2)};
        }

        private PlaneProxy plane(byte[] data, int rowStride) {
            ByteBuffer buffer = ByteBuffer.wrap(data);
            return new PlaneProxy() {
                public int getRowStride() {
                    return rowStride;
                }

                public ByteBuffer getBuffer() {
                    return buffer;
                }
            };
        }

        @Override
        public void close() {
            synchronized (this) {
                if (closed) return;
                closed = true;
            }
            frameClosed();
        }

        public int getFormat() {
            return ImageFormat.YUV_420_888;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public PlaneProxy[] getPlanes() {
            return planes;
        }

        public ImageInfo getImageInfo() {
            return this;
        }

        public int getRotationDegrees() {
            return 0; // the sensor picture is upright
        }
    }

    public static final class Builder {
        /**
         * Rotation is ignored in this stub, unlike CameraX, which applies it; getRotationDegrees
         * always gives 0 here.
         */
        public Builder setTargetRotation(int rotation) {
            return this;
        }

        /**
         * The size is ignored, unlike CameraX, which uses it to choose the analysis resolution.
         * Frames keep the sensor picture's own size, which is 1080x1920 when blank.
         */
        public Builder setTargetResolution(Size size) {
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }
}
