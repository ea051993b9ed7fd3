/*
 * Background thread that submits one support ticket: it saves the ticket locally through
 * DataWrapper, posts it with ApiEngine and, on success, uploads each attachment. The caller fills
 * the public fields before calling start(). Finishing the activity, listener callbacks and the
 * toast are all posted to the activity's UI thread. The local record is deleted when the ticket
 * fails or when no attachment paths remain, so a record that survives still has attachment paths
 * listed.
 */
package com.zoho.zanalytics;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.calvodex.pmp.R;

import org.json.JSONObject;

class SendTicketThread extends Thread {
    public Ticket ticket;
    public UInfo userInfo;
    public DInfo deviceInfo;
    public Activity activity;
    /**
     * A boxed Boolean that is unboxed inside the UI callbacks, so it must be non-null before
     * start(). The activity is finished when it is false.
     */
    public Boolean finishOnSuccess;
    public SupportStatus supportStatusListener;
    public AttachmentStatus attachmentStatusListener;

    @Override
    public void run() {
        ApiEngine api = ApiEngine.INSTANCE;
        // If addTicket throws, id stays "-1", and that is the value the catch block passes to
        // deleteTicket.
        String id = "-1";
        try {
            // The ticket is saved locally before the network request, so a record exists while the
            // request is in flight.
            id = String.valueOf(DataWrapper.addTicket(ticket));
            String response = api.addFeedback(ticket, deviceInfo, userInfo);
            if (response != null) {
                JSONObject r = new JSONObject(response);
                if (Validator.instance.isSuccessStatus(r)) {
                    // The success callback is posted before any attachment is uploaded, so it
                    // reports the ticket alone, whatever happens to the attachments.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!finishOnSuccess)
                                activity.finish();
                            if (supportStatusListener != null) {
                                supportStatusListener.onSuccess();
                            } else {
                                Toast.makeText(activity, activity.getResources().getString(R.string.zanalytics_feedback_success_alert_description), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // The server's "data" value becomes the ticket subject and is stored as
                    // "feedid"; every addAttachment call below uses it as the ticket reference.
                    ticket.subject = String.valueOf(r.getLong("data"));
                    DataWrapper.updateTicket(id,"feedid",ticket.subject);
                    for (int it = 0; it < ticket.attachments.size(); it++) {
                        // Each upload has its own try block, so an exception on one attachment is
                        // logged and the loop moves on to the next.
                        try{
                            String res = api.addAttachment(ticket.subject,ticket.attachments.get(it));
                            if (res != null) {
                                JSONObject atRes = new JSONObject(res);
                                if (Validator.instance.isSuccessStatus(atRes)) {
                                    if (attachmentStatusListener != null) {
                                        attachmentStatusListener.onSuccess(ticket.bitmapCaptions.get(ticket.attachments.get(it)));
                                    }
                                } else {
                                    if (attachmentStatusListener != null) {
                                        attachmentStatusListener.onFailure(ticket.attachmentPaths.get(it));
                                    }                            }
                                // After any non-null response, the caption mapped to this
                                // attachment is removed from attachmentPaths. The remaining paths
                                // are then saved, joined with commas.
                                ticket.attachmentPaths.remove(ticket.bitmapCaptions.get(ticket.attachments.get(it)));
                                DataWrapper.updateTicket(id,"attachments", TextUtils.join(",",ticket.attachmentPaths));
                            }else {
                                if (attachmentStatusListener != null) {
                                    attachmentStatusListener.onFailure(ticket.attachmentPaths.get(it));
                                }                            }
                        }catch (Exception e){
                            Utils.logException(e);
                        }
                    }
                    // The local record is deleted once attachmentPaths is empty.
                    if(ticket.attachmentPaths.size() == 0){
                        DataWrapper.deleteTicket(id);
                    }
                } else {
                    // When the server rejects the ticket, the local record is deleted before the
                    // failure is reported.
                    DataWrapper.deleteTicket(id);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!finishOnSuccess)
                                activity.finish();
                            if (supportStatusListener != null)
                                supportStatusListener.onFailure();
                        }
                    });
                }
            } else {
                // A null response reports failure but leaves the local record in place.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!finishOnSuccess)
                            activity.finish();
                        if (supportStatusListener != null)
                            supportStatusListener.onFailure();
                    }
                });
            }

        } catch (Exception e) {
            // Any exception is logged, the local record for id is deleted and failure is reported
            // on the UI thread.
            Utils.logException(e);
            DataWrapper.deleteTicket(id);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!finishOnSuccess)
                        activity.finish();
                    if (supportStatusListener != null)
                        supportStatusListener.onFailure();
                }
            });
        }
    }
}
