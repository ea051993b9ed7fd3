/*
 * Concrete binding for the update alert layout. The constructor looks up nine views from root,
 * stores them, tags root with this binding and calls s() to mark everything dirty. setAlertUi sets
 * a dirty bit. n() later snapshots and clears the bits and, when bit 1 or 2 is set, copies the
 * colors and the icon from alertUi onto the views.
 */
package com.zoho.zanalytics.inappupdates.databinding;

import android.graphics.drawable.ColorDrawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calvodex.pmp.R;
import com.zoho.zanalytics.inappupdates.AppUpdateAlertUI;

public class VersionAlertBindingImpl extends VersionAlertBinding{
    public final ScrollView scrollView;
    public VersionAlertBindingImpl(DataBindingComponent bindingComponent,View root){
        // mapBindings fills a nine-slot array, and viewIndexes supplies slots 7 and 8 by view id.
        this(bindingComponent,root,ViewDataBinding.mapBindings(bindingComponent,root,9,null,viewIndexes));
    }

    private VersionAlertBindingImpl(DataBindingComponent bindingComponent,View root,Object[] bindings){
        super(bindingComponent,root,0,(LinearLayout)bindings[8],(ScrollView)bindings[7],(TextView)bindings[6],(TextView)bindings[5],(TextView)bindings[4],(TextView)bindings[3],(ImageView)bindings[1],(TextView)bindings[2]);
        headerText.setTag(null);
        // Slot 0 is the scrolling root container, kept here because the base class has no field
        // for it.
        scrollView=(ScrollView)bindings[0];
        scrollView.setTag(null);
        bodyText.setTag(null);
        secondaryButton.setTag(null);
        primaryButton.setTag(null);
        iconView.setTag(null);
        descriptionText.setTag(null);
        root.setTag(R.id.dataBinding,this);
        s();
    }

    public static final SparseIntArray viewIndexes;
    public long dirtyFlags=-1L;
    static {
        viewIndexes=new SparseIntArray();
        viewIndexes.put(R.id.alert_desc,7);
        viewIndexes.put(R.id.actions,8);
    }

    @Override
    public void n(){
        long dirtyFlags;
        // Taking and clearing the flags under the lock means that a setAlertUi arriving during the
        // update sets a fresh bit for the next pass instead of being lost.
        synchronized (this){
            dirtyFlags=this.dirtyFlags;
            this.dirtyFlags=0;
        }
        AppUpdateAlertUI alertUi=this.alertUi;
        int ui_buttonTextColor=0;
        int ui_accentColor=0;
        int ui_backgroundColor=0;
        int ui_iconRes=0;
        int ui_textColor=0;
        int ui_secondaryTextColor=0;
        long flagBits=dirtyFlags&3L;
        if(flagBits!=0L){
            // With a null alertUi, every color and the icon resource id stay 0.
            if (alertUi != null) {
                ui_buttonTextColor = alertUi.buttonTextColor;
                ui_accentColor=alertUi.accentColor;
                ui_backgroundColor=alertUi.backgroundColor;
                ui_iconRes=alertUi.iconRes;
                ui_textColor=alertUi.textColor;
                ui_secondaryTextColor=alertUi.secondaryTextColor;
            }
        }
        if((dirtyFlags&3L)!=0){
            this.headerText.setTextColor(ui_accentColor);
            this.scrollView.setBackground(new ColorDrawable(ui_backgroundColor));
            this.bodyText.setTextColor(ui_accentColor);
            this.secondaryButton.setTextColor(ui_buttonTextColor);
            this.primaryButton.setTextColor(ui_secondaryTextColor);
            ImageView iconView=this.iconView;
            iconView.setImageDrawable(iconView.getContext().getResources().getDrawable(ui_iconRes));
            this.descriptionText.setTextColor(ui_textColor);
        }
    }

    @Override
    public void setAlertUi(AppUpdateAlertUI alertUi){
        this.alertUi=alertUi;
        synchronized (this){
            // Bit 1 records a new alertUi; n() tests it together with bit 2 through the mask 3.
            dirtyFlags|=1L;
        }
        notifyPropertyChanged(39);
        z();
    }

    @Override
    public boolean q(){
        synchronized (this){
            // True while any change is still waiting for n() to apply it.
            if(dirtyFlags!=0){
                return true;
            }
        }
        return false;
    }

    @Override
    public void s(){
        synchronized (this){
            // Bit 2 forces a full refresh whether or not alertUi changed.
            dirtyFlags=2;
        }
        z();
    }

    @Override
    public boolean w(int fieldId,Object object,int index){
        // No observable fields are tracked, so a field change never marks the binding dirty.
        return false;
    }
}
