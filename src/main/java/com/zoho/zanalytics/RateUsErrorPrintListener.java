package com.zoho.zanalytics;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class RateUsErrorPrintListener implements OnCompleteListener<Object> {
    @Override
    public void onComplete(Task<Object> task) {
        // When isSuccessful() is false, a non-null exception from getException() is printed.
        if(task.isSuccessful()){
            return;
        }else{
            Exception e = task.getException() ;
            if(e != null){
                e.printStackTrace();
            }
        }
    }
}
