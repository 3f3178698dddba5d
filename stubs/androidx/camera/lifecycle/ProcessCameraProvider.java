// Stand-in for androidx.camera.lifecycle.ProcessCameraProvider (CameraX, not served): binds use cases to the
// stand-in sensor until they are unbound or the owner is destroyed.
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;

public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();
    private final List<UseCase> bound = new ArrayList<>();

    private ProcessCameraProvider() {}

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return Futures.immediateFuture(INSTANCE);
    }

    /**
     * The selector is ignored and an empty Camera is returned, and already bound use cases are
     * skipped silently; CameraX uses the selector to pick the device camera and returns that
     * camera.
     */
    public synchronized Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            throw new IllegalArgumentException("Trying to bind to a destroyed lifecycle owner");
        }
        List<UseCase> mine = new ArrayList<>();
        for (UseCase u : useCases) {
            if (u != null && !bound.contains(u)) {
                bound.add(u);
                mine.add(u);
                u.onBind();
            }
        }
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) unbind(mine.toArray(new UseCase[0]));
        });
        return new Camera() {};
    }

    public synchronized void unbind(UseCase... useCases) {
        for (UseCase u : useCases) {
            if (bound.remove(u)) u.onUnbind();
        }
    }

    public synchronized void unbindAll() {
        unbind(bound.toArray(new UseCase[0]));
    }
}
