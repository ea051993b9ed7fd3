/*
 * A RelativeLayout that restyles six text views inside it, looked up by id: the title and
 * description of the crash, stats and email rows. One method sets the title color, one the
 * description color and one the typeface of all six.
 */
package com.zoho.zanalytics;

import android.graphics.Typeface;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ZAnalyticsWidget extends RelativeLayout {

    protected ZAnalyticsWidget(){
        super(null);
    }

    /**
     * Each lookup requires a view with that id inside this layout; otherwise findViewById returns
     * null and the chained call throws a NullPointerException.
     */
    public void setTitleTextColor(int color){

        ((TextView)findViewById(com.calvodex.pmp.R.id.share_crash_title)).setTextColor(color);
        ((TextView)findViewById(com.calvodex.pmp.R.id.share_stats_title)).setTextColor(color);
        ((TextView)findViewById(com.calvodex.pmp.R.id.share_email_title)).setTextColor(color);
    }
    public void setHintTextColor(int color){

        ((TextView)findViewById(com.calvodex.pmp.R.id.share_crash_desc)).setTextColor(color);
        ((TextView)findViewById(com.calvodex.pmp.R.id.share_stats_desc)).setTextColor(color);
        ((TextView)findViewById(com.calvodex.pmp.R.id.share_email_desc)).setTextColor(color);
    }

    public void setTypeFace(Typeface typeFace){

        ((TextView)findViewById(com.calvodex.pmp.R.id.share_crash_desc)).setTypeface(typeFace);
        ((TextView)findViewById(com.calvodex.pmp.R.id.share_stats_desc)).setTypeface(typeFace);
        ((TextView)findViewById(com.calvodex.pmp.R.id.share_email_desc)).setTypeface(typeFace);
        ((TextView)findViewById(com.calvodex.pmp.R.id.share_crash_title)).setTypeface(typeFace);
        ((TextView)findViewById(com.calvodex.pmp.R.id.share_email_title)).setTypeface(typeFace);
        ((TextView)findViewById(com.calvodex.pmp.R.id.share_stats_title)).setTypeface(typeFace);

    }
}
