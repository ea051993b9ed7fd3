package com.zoho.zanalytics;

import h5.a_2;
import h5.r_2;

import java.util.Objects;

class RateUsErrorPrintVoidListener implements a_2<Void> {

    public RateUsErrorPrintListener parent ;

    @Override
    public void a(r_2<Void> task) {
        // When g() is false, a non-null exception from e() is printed. parent must be set.
        if(!task.g()){
            Exception e = task.e() ;
            if(e != null){
                e.printStackTrace();
            }
        }
        Objects.requireNonNull(parent);
    }
}
