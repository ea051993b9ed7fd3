package com.zoho.zanalytics;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Objects;

class RateUsErrorPrintVoidListener implements OnCompleteListener<Void> {

    public RateUsErrorPrintListener parent ;

    @Override
    public void onComplete(Task<Void> task) {
        // When isSuccessful() is false, a non-null exception from getException() is printed. parent must be set.
        if(!task.isSuccessful()){
            Exception e = task.getException() ;
            if(e != null){
                e.printStackTrace();
            }
        }
        Objects.requireNonNull(parent);
    }
}
