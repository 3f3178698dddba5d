/*
 * Builds one-element iterators holding the Android main-dispatcher factory and exception
 * pre-handler, creating each object directly on every call and wrapping any construction failure
 * in a ServiceConfigurationError.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;
import kotlinx.coroutines.android.AndroidDispatcherFactory;

public final class ServiceLoaders {
    public static Iterator<MainDispatcherFactory> loadMainDispatcherFactories() {
        try {
            return Arrays.asList(new MainDispatcherFactory[]{new AndroidDispatcherFactory()}).iterator();
        } catch (Throwable t) {
            // Any Throwable, Errors included, is rethrown as ServiceConfigurationError with the
            // original as its cause, the same error type ServiceLoader iteration reports.
            throw new ServiceConfigurationError(t.getMessage(), t);
        }
    }

    public static Iterator<CoroutineExceptionHandler> loadExceptionHandlers() {
        try {
            // The iterator comes from a fixed-size list, so calling its remove throws
            // UnsupportedOperationException.
            return Arrays.asList(new CoroutineExceptionHandler[]{new AndroidExceptionPreHandler()}).iterator();
        } catch (Throwable t) {
            throw new ServiceConfigurationError(t.getMessage(), t);
        }
    }
}
