// Stand-in for androidx.camera.core.CameraSelector (CameraX, not served).
package androidx.camera.core;

public final class CameraSelector {
    /**
     * Carries no lens choice in this stub, unlike CameraX, where it selects the back lens.
     */
    public static final CameraSelector DEFAULT_BACK_CAMERA = new CameraSelector();

    private CameraSelector() {
    }
}
