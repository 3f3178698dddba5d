// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), which no registry serves: asks the activity's real
// permission request for the permissions not yet granted and emits each answer on RxJava2.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RxPermissions {
    private static final AtomicInteger REQUESTS = new AtomicInteger();
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).all(permission -> permission.granted).toObservable();
    }

    public Observable<Permission> requestEach(String... permissions) {
        return Observable.create(emitter -> {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (!isGranted(permission)) missing.add(permission);
            }
            // With no permissions given, this completes without emitting anything, and request()
            // then gives true; RxPermissions throws IllegalArgumentException when called with no
            // permissions.
            if (missing.isEmpty()) {
                emit(emitter, permissions, null);
                return;
            }
            List<ActivityResultLauncher<String[]>> launcher = new ArrayList<>(1);
            launcher.add(activity.getActivityResultRegistry().register("rx_permissions_" + REQUESTS.incrementAndGet(),
                    new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                        launcher.get(0).unregister();
                        emit(emitter, permissions, result);
                    }));
            launcher.get(0).launch(missing.toArray(new String[0]));
        });
    }

    private void emit(ObservableEmitter<Permission> emitter, String[] permissions, Map<String, Boolean> answers) {
        for (String permission : permissions) {
            boolean granted = isGranted(permission) || (answers != null && Boolean.TRUE.equals(answers.get(permission)));
            emitter.onNext(new Permission(permission, granted,
                    !granted && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)));
        }
        emitter.onComplete();
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
