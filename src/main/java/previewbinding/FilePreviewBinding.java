/*
 * Base binding of the file preview layout. It holds the download and share buttons, the file icon,
 * the progress bar, the file name text and the included state layout. A subclass finds these views
 * and passes them into the constructor.
 */
package previewbinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import app.databinding.AvatarMessageBinding;

public abstract class FilePreviewBinding extends q5.h_2 {
    public final MaterialButton downloadButton;
    /**
     * This is the binding of an included layout rather than a plain view, so the views inside it
     * are reached through this object.
     */
    public final AvatarMessageBinding stateLayout;
    public final AppCompatImageView fileIcon;
    public final MaterialButton shareButton;
    public final ProgressBar progressBar;
    public final MaterialTextView fileNameView;

    protected FilePreviewBinding(Object bindingComponent, View root, int localFieldCount, MaterialButton downloadButton,
            AvatarMessageBinding stateLayout, AppCompatImageView fileIcon, MaterialButton shareButton, ProgressBar progressBar,
            MaterialTextView fileNameView) {
        // The component, root view and field count go to q5.h_2 unchanged before the views are
        // stored.
        super(bindingComponent, root, localFieldCount);
        this.downloadButton = downloadButton;
        this.stateLayout = stateLayout;
        this.fileIcon = fileIcon;
        this.shareButton = shareButton;
        this.progressBar = progressBar;
        this.fileNameView = fileNameView;
    }
}
