// Stand-in for androidx.camera.core.UseCase (CameraX, not served): a use case is live between bind and unbind.
package androidx.camera.core;

public abstract class UseCase {
    private volatile boolean bound;

    public boolean isBound() {
        return bound;
    }

    public void onBind() {
        bound = true;
    }

    public void onUnbind() {
        bound = false;
    }
}
