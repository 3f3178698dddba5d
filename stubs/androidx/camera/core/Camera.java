// Stand-in for androidx.camera.core.Camera (CameraX, not served): the handle bindToLifecycle returns.
package androidx.camera.core;

public interface Camera {
}
