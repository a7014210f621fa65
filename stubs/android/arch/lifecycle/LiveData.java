// A replacement for android.arch.lifecycle:livedata-core (LiveData), not served here; the data
// binding runtime 9.x observes LiveData fields through observe and removeObserver.
package android.arch.lifecycle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds a value and hands each new value to its observers while their lifecycle is at least
 * STARTED. An observer that becomes active gets the latest value it has not seen yet, and is
 * removed when its lifecycle is destroyed. Used on the main thread.
 */
public abstract class LiveData<T> {
    private static final int START_VERSION = -1;

    private final Map<Observer<T>, LifecycleBoundObserver> mObservers = new LinkedHashMap<>();
    private T mData;
    private int mVersion = START_VERSION;

    public void observe(LifecycleOwner owner, Observer<T> observer) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        LifecycleBoundObserver existing = mObservers.get(observer);
        if (existing != null) {
            if (existing.mOwner != owner) {
                throw new IllegalArgumentException("Cannot add the same observer with different lifecycles");
            }
            return;
        }
        LifecycleBoundObserver wrapper = new LifecycleBoundObserver(owner, observer);
        mObservers.put(observer, wrapper);
        // The lifecycle replays its events up to the current state, which activates the wrapper.
        owner.getLifecycle().addObserver(wrapper);
    }

    public void removeObserver(Observer<T> observer) {
        LifecycleBoundObserver removed = mObservers.remove(observer);
        if (removed != null) {
            removed.mOwner.getLifecycle().removeObserver(removed);
        }
    }

    protected void setValue(T value) {
        mVersion++;
        mData = value;
        for (LifecycleBoundObserver wrapper : new ArrayList<>(mObservers.values())) {
            considerNotify(wrapper);
        }
    }

    public T getValue() {
        return mData;
    }

    private void considerNotify(LifecycleBoundObserver wrapper) {
        if (!wrapper.mActive || wrapper.mLastVersion >= mVersion || mObservers.get(wrapper.mObserver) != wrapper) {
            return;
        }
        wrapper.mLastVersion = mVersion;
        wrapper.mObserver.onChanged(mData);
    }

    class LifecycleBoundObserver implements GenericLifecycleObserver {
        final LifecycleOwner mOwner;
        final Observer<T> mObserver;
        boolean mActive;
        int mLastVersion = START_VERSION;

        LifecycleBoundObserver(LifecycleOwner owner, Observer<T> observer) {
            mOwner = owner;
            mObserver = observer;
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            Lifecycle.State state = mOwner.getLifecycle().getCurrentState();
            if (state == Lifecycle.State.DESTROYED) {
                removeObserver(mObserver);
                return;
            }
            boolean active = state.isAtLeast(Lifecycle.State.STARTED);
            if (active != mActive) {
                mActive = active;
                considerNotify(this);
            }
        }
    }
}
