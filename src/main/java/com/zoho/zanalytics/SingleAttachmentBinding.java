/*
 * Abstract data-binding base for one attachment row: it holds the name, size, thumbnail, root
 * layout and delete-icon views, and subclasses fill them from an Attachment in bindAttachment.
 */
package com.zoho.zanalytics;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SingleAttachmentBinding extends ViewDataBinding {
    public final TextView nameText;
    public final TextView sizeText;
    public final ImageView thumbnailView;
    public final RelativeLayout rootLayout;
    public final ImageView deleteIcon;

    /**
     * This class never assigns this field.
     */
    public Attachment attachment;

    /**
     * The first three arguments go to ViewDataBinding; the views are kept as final references.
     */
    public SingleAttachmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   TextView nameText, TextView sizeText, ImageView thumbnailView, RelativeLayout rootLayout,
                                   ImageView deleteIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameText = nameText;
        this.sizeText = sizeText;
        this.thumbnailView = thumbnailView;
        this.rootLayout = rootLayout;
        this.deleteIcon = deleteIcon;
    }

    public abstract void bindAttachment(Attachment attachment);
}
