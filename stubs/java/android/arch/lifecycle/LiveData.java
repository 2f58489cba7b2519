// Stand-in for android.arch.lifecycle.LiveData (lifecycle 1.1.1, not served): what support 28.0.0 calls.
// Observers get each value while their owner is at least STARTED.
package android.arch.lifecycle;

import android.os.Handler;
import android.os.Looper;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class LiveData<T> {
    private final Map<Observer<? super T>, LifecycleOwner> observers = new LinkedHashMap<>();
    private T value;
    private int version;

    public void observe(final LifecycleOwner owner, final Observer<? super T> observer) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        boolean wasActive = hasActiveObservers();
        // Observing again with another owner just swaps the owner in this stub, where the library
        // throws IllegalArgumentException.
        observers.put(observer, owner);
        owner.getLifecycle().addObserver(new GenericLifecycleObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    removeObserver(observer);
                } else if (event == Lifecycle.Event.ON_START && version > 0) {
                    observer.onChanged(value);
                }
            }
        });
        if (!wasActive && hasActiveObservers()) {
            onActive();
        }
        if (version > 0 && isActive(owner)) {
            observer.onChanged(value);
        }
    }

    public void removeObserver(Observer<? super T> observer) {
        boolean wasActive = hasActiveObservers();
        observers.remove(observer);
        if (wasActive && !hasActiveObservers()) {
            onInactive();
        }
    }

    protected void postValue(final T newValue) {
        // Each call posts its own task, so every value is delivered; the library dispatches only
        // the latest value posted before its task runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setValue(newValue);
            }
        });
    }

    protected void setValue(T newValue) {
        value = newValue;
        version++;
        for (Map.Entry<Observer<? super T>, LifecycleOwner> entry : new LinkedHashMap<>(observers).entrySet()) {
            if (isActive(entry.getValue())) {
                entry.getKey().onChanged(newValue);
            }
        }
    }

    public T getValue() {
        return value;
    }

    public boolean hasActiveObservers() {
        for (LifecycleOwner owner : observers.values()) {
            if (isActive(owner)) {
                return true;
            }
        }
        return false;
    }

    protected void onActive() {
    }

    protected void onInactive() {
    }

    private static boolean isActive(LifecycleOwner owner) {
        return owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }
}
