/*
 * Binds one Attachment to a row that shows its name and size, using data binding's dirty-flag
 * scheme. Observable changes to the attachment, or a new one passed to bindAttachment, set bits in
 * dirtyFlags and request a rebind. executeBindings then takes and clears those bits under the lock
 * and rewrites only the text views whose bits are set. Bit 0x1 means the whole attachment changed,
 * 0x2 refreshes the name, 0x4 refreshes the size and 0x8 means everything is invalid. The size
 * step also rewrites the attachment's description, so the formatting it applies happens only once.
 */
package com.zoho.zanalytics;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.calvodex.pmp.R;

public class SingleAttachmentBindingImpl extends SingleAttachmentBinding  {

    /**
     * Gives the two image views fixed slots 3 and 4 in the array that mapBindings fills. Slots 0
     * to 2 hold the tagged views whose tags the constructor clears.
     */
    public static final SparseIntArray viewIndexMap;
    
    static {
        viewIndexMap = new SparseIntArray();
        viewIndexMap.put(R.id.attachment, 3);
        viewIndexMap.put(R.id.remove_attachment, 4);
        
    }
    
    /**
     * Starts as -1 (every bit set), so hasPendingBindings is true even before the constructor's
     * invalidateAll narrows the flags to 0x8.
     */
    public long dirtyFlags = -1;

    
    public SingleAttachmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 5 is the length of the bindings array, slots 0 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, viewIndexMap));
    }

    
    private SingleAttachmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order: 0 is the root layout, 1 the name text, 2 the size text, 3 and 4 the image
        // views. The 1 matches the single observed field, which uses local id 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ImageView) bindings[4]
            );
            
        this.nameText.setTag(null);
        this.sizeText.setTag(null);
        this.rootLayout.setTag(null);
        
        root.setTag(R.id.dataBinding, this);
        
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 is part of both the 0xb and 0xd masks, so a full invalidation rewrites both
            // texts.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAttachment((com.zoho.zanalytics.Attachment) object, fieldId);
        }
        return false;
    }

    /**
     * Field 0 means the whole object changed. Fields 38 and 12 mark only the name or only the size
     * as dirty. Any other field returns false and triggers no rebind.
     */
    private boolean onChangeAttachment(Attachment Attachment, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 38) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 12) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void bindAttachment(com.zoho.zanalytics.Attachment Attachment) {
        // Moves the observer for local field 0 to the new attachment, so its later property
        // changes arrive in onFieldChange.
        updateRegistration(0, Attachment);
        this.attachment = Attachment;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any Attachment is accepted whatever variableId is passed. Other types return false.
        if (variable instanceof Attachment) {
            bindAttachment((Attachment) variable);
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock. A change that lands while the views are
        // being updated sets its bit again and schedules another pass, so it is not lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String attachmentName = null;
        com.zoho.zanalytics.Attachment attachment = this.attachment;
        java.lang.String size1 = null;
        java.lang.String attachmentDescription = null;

        // 0xf covers all four bits. With a null attachment both strings stay null, and setText
        // clears both views.
        if ((dirtyFlags & 0xfL) != 0) {
            // read attachment != null
            boolean attachmentJavaLangObjectNull = (attachment) != (null);


            if (attachmentJavaLangObjectNull) {

                    if ((dirtyFlags & 0xbL) != 0) {

                            // read attachment.name
                            attachmentName = attachment.name;
                    }
                    if ((dirtyFlags & 0xdL) != 0) {

                            // read attachment.description
                            attachmentDescription = attachment.description;


                            // read attachment.description.contains("KB")
                            boolean attachmentDescriptionContainsKB = attachmentDescription.contains("KB");


                            // read !attachment.description.contains("KB")
                            boolean attachmentDescriptionContainsKBJavaLangObjectNull = !attachmentDescriptionContainsKB;


                            // A description without "KB" is read as a raw number and divided by
                            // 1000: "2048" becomes 2.048 and is shown as "2.048 KB". If parsing
                            // fails, -0.1f stays in place as the marker and "-" is shown instead.
                            if (attachmentDescriptionContainsKBJavaLangObjectNull) {
                                    // a size that cannot be parsed is shown as "-"
                                    float appUsageSize = -0.1f;

                                    try {
                                        float sizeInKb = Float.parseFloat(attachment.description) / 1000f;
                                        appUsageSize = sizeInKb;
                                    } catch (Exception e) {
                                        Utils.logException(e);
                                    }

                                    if (appUsageSize == -0.1f) {
                                        size1 = "-";
                                    } else {
                                        size1 = appUsageSize + " KB";
                                    }
                                    // Writing the formatted text back means the next pass takes
                                    // the "KB" branch and shows it unchanged, instead of dividing
                                    // again.
                                    attachment.description = size1;
                            } 
                            else {
                                    size1 = attachment.description;
                            }
                    }
            }
        }
        // 0xb is 0x1, 0x2 or 0x8. 0xd below is 0x1, 0x4 or 0x8. A name-only change therefore
        // leaves the size text alone.
        if ((dirtyFlags & 0xbL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, attachmentName);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sizeText, size1);
        }
    }
}
