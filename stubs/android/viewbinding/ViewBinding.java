// A replacement for androidx.databinding:viewbinding (android.viewbinding.ViewBinding), not served
// here; the data binding runtime 9.x ViewDataBinding implements it.
package android.viewbinding;

import android.view.View;

/**
 * A binding of a layout, giving its root view.
 */
public interface ViewBinding {
    View getRoot();
}
