/*
 * Wraps a FilePreviewActivity as a Kotlin Function0 whose invoke returns one of the activity's
 * ViewModel pieces, chosen by the index fixed at construction. Index 0 gives the default provider
 * factory, 1 the ViewModel store, and anything else the default creation extras.
 */
package filepreview;

import com.calvodex.pam360.feature.filepreview.FilePreviewActivity;

import kotlin.jvm.functions.Function0;

public final class FilePreviewSupplier implements Function0 {
    public final int index;
    public final FilePreviewActivity activity;

    public FilePreviewSupplier(
        FilePreviewActivity activity,
        int i) {
        this.index = i;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return this.activity.getDefaultViewModelProviderFactory();
            case 1:
                return this.activity.getViewModelStore();
            // Any index other than 0 or 1, negatives included, ends up here.
            default:
                return this.activity.getDefaultViewModelCreationExtras();
        }
    }
}
