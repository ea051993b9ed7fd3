/*
 * Logs task.e() through Utils.logException when task.g() returns false and task.e() is non-null;
 * otherwise it does nothing.
 */
package com.zoho.zanalytics;

import h5.a_2;
import h5.r_2;

class RateUsErrorLogListener implements a_2<Object> {
    @Override
    public void a(r_2<Object> task) {
        if(task.g()){
            return;
        }else{
            Exception e = task.e() ;
            if(e != null){
                Utils.logException(e);
            }
        }
    }
}
