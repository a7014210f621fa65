package android.databinding;

/**
 * The component interface the binding compiler generates for the app; it is empty because the app
 * declares no binding adapters that need an instance.
 */
public interface DataBindingComponent {
}
