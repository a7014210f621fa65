// A replacement for android.arch.lifecycle:livedata-core (LiveData), not served here; the data
// binding runtime 9.x observes LiveData fields through observe and removeObserver.
package android.arch.lifecycle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps each observer until it is removed or its lifecycle is destroyed. Nothing in the app or the
 * runtime sets a value, so there is no value to hold or hand on. Used on the main thread.
 */
public abstract class LiveData<T> {
    private final Map<Observer<T>, LifecycleBoundObserver> mObservers = new LinkedHashMap<>();

    /**
     * There is no main-thread check here, unlike LiveData, which throws when observe is called off
     * the main thread.
     */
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
        owner.getLifecycle().addObserver(wrapper);
    }

    public void removeObserver(Observer<T> observer) {
        LifecycleBoundObserver removed = mObservers.remove(observer);
        if (removed != null) {
            removed.mOwner.getLifecycle().removeObserver(removed);
        }
    }

    class LifecycleBoundObserver implements GenericLifecycleObserver {
        final LifecycleOwner mOwner;
        final Observer<T> mObserver;

        LifecycleBoundObserver(LifecycleOwner owner, Observer<T> observer) {
            mOwner = owner;
            mObserver = observer;
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (mOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                removeObserver(mObserver);
            }
        }
    }
}
