// A replacement for android.arch.lifecycle:livedata-core (Observer), not served here; the data
// binding runtime 9.x refers to it.
package android.arch.lifecycle;

/**
 * Receives the values of a LiveData it observes.
 */
public interface Observer<T> {
    void onChanged(T t);
}
