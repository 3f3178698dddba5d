// Stand-in for androidx.camera.core.Preview (CameraX, not served): hands the sensor picture to the surface provider.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.util.Size;

public final class Preview extends UseCase {
    private SurfaceProvider surfaceProvider;

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider provider) {
        surfaceProvider = provider;
        show();
    }

    @Override
    public void onBind() {
        super.onBind();
        show();
    }

    /**
     * Delivers one frame per call, unlike CameraX, which streams frames into a requested surface.
     */
    private void show() {
        SurfaceProvider p = surfaceProvider;
        if (p != null && isBound()) CameraSensor.TIMER.execute(() -> p.onSurfaceRequested(CameraSensor.frame()));
    }

    public interface SurfaceProvider {
        void onSurfaceRequested(Bitmap frame);
    }

    public static final class Builder {
        public Builder setTargetRotation(int rotation) {
            return this;
        }

        public Builder setTargetResolution(Size size) {
            return this;
        }

        public Preview build() {
            return new Preview();
        }
    }
}
