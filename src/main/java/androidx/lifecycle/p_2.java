/*
 * Contract for supplying a ViewModel factory and its creation extras.
 */
package androidx.lifecycle;

import androidx.lifecycle.viewmodel.CreationExtras;

public interface p_2 {
    ViewModelProvider.Factory e();

    CreationExtras f();
}
