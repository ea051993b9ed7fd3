/*
 * Inverse-binding listener for the advanced search screen. On each change of the binding's search
 * field, it takes a string from that field through s7_2.a and writes it into the binding's query
 * LiveData.
 */
package listeners;

import androidx.databinding.InverseBindingListener;
import androidx.lifecycle.MutableLiveData;

import app.data.s7_2;
import app.ui.databinding2.AdvanceSearchBinding;

public final class DbKey implements InverseBindingListener {
    public final AdvanceSearchBinding binding;
    public final int caseId;

    public DbKey(AdvanceSearchBinding binding, int caseId) {
        this.binding = binding;
        this.caseId = caseId;
    }

    @Override
    public void onChange() {
        String text = s7_2.a(binding.searchField);
        MutableLiveData query = binding.mLifecycleQuery;
        // If no query LiveData is bound, the change is dropped instead of throwing.
        if (query != null) {
            query.setValue(text);
        }
    }
}
