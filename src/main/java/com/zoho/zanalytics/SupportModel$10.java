/*
 * Click handler that opens an attachment from the feedback list for annotation on the report-bug
 * screen. On the UI thread it shows a cancelable loader dialog, which is stored in the model. If
 * no load is already running, it submits a background task to the model's executor. That task
 * decodes the image, re-encodes and downsamples it, and stores it through PrefWrapper under the
 * "bitmap"/"sff" keys that bindReportBug later loads. After a successful save it returns to the UI
 * thread to record the edited attachment and start a ReportBug fragment; any failure clears
 * isLoadingReport and dismisses the loader.
 */
package com.zoho.zanalytics;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calvodex.pmp.R;

import java.io.ByteArrayOutputStream;

class SupportModel$10 implements View.OnClickListener {
    public final AttachmentAdapter.AttachmentHolder holder;
    public final SupportModel model;

    public SupportModel$10(SupportModel model, AttachmentAdapter.AttachmentHolder attachmentHolder) {
        this.model = model;
        this.holder = attachmentHolder;
    }

    @Override
    public void onClick(View v) {
        try {
            this.model.hideKeyboard(v);
            this.model.dialogBuilder = new AlertDialog.Builder(this.model.activity);
            LayoutInflater inflater = LayoutInflater.from(this.model.activity);
            // A loader layout id of -1 means none was configured, so the default report-bug loader
            // layout is inflated.
            View dialogView = inflater.inflate(this.model.reportBugLoaderLayoutId == -1 ? R.layout.loader_view_report_bug : this.model.reportBugLoaderLayoutId, null);
            this.model.dialogBuilder.setView(dialogView);
            this.model.progressDialog = this.model.dialogBuilder.create();
            if (this.model.progressDialog != null) {
                // This loader is cancelable, unlike the non-cancelable loaders in
                // SupportModel.submitFeedback and showReportBugLoader.
                this.model.progressDialog.setCancelable(true);
            }
            if (this.model.progressDialog != null) {
                this.model.progressDialog.show();
            }
            // While a load is in progress, further taps only show the loader. bindReportBug, or a
            // load that fails, resets the flag to false.
            if (!this.model.isLoadingReport.booleanValue()) {
                this.model.isLoadingReport = true;
                // pendingTask is shared with SupportModel.bindOtherDetails, so a log-reading task
                // started there is cancelled, with interruption, before this task replaces the
                // handle.
                if (this.model.pendingTask != null) {
                    this.model.pendingTask.cancel(true);
                }
                // Captured as a final local so the background task and the later UI runnable both
                // look up the same list index.
                final int position = this.holder.f();
                this.model.pendingTask = this.model.executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        // A null bitmap ends the load: the flag is cleared so the next tap can
                        // retry, and the loader is closed.
                        Bitmap compressedBitmap = SupportUtils.getBitmapFromUri(model.activity, Uri.parse(((Attachment) model.attachments.get(position)).imageUrl));
                        if (compressedBitmap == null) {
                            model.isLoadingReport = false;
                            if (model.progressDialog != null) {
                                model.progressDialog.dismiss();
                            }
                        } else {
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            compressedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // With inJustDecodeBounds set, this decode fills only outWidth and
                            // outHeight and allocates no pixels.
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeByteArray(byteArrayOutputStream.toByteArray(), 0, byteArrayOutputStream.size(), options);
                            int imageHeight = options.outHeight;
                            int imageWidth = options.outWidth;
                            int inSampleSize = 1;
                            int DESIREDHEIGHT = 1200;
                            int DESIREDWIDTH = 1600;
                            // Double the sample size while the halved image still exceeds the target size
                            if (imageHeight > DESIREDHEIGHT || imageWidth > DESIREDWIDTH) {
                                // The outer test uses OR, but the loop needs both halved sides to
                                // stay at or above the target. Example: 4000x3000 halves to
                                // 2000x1500; at size 1 both 1500>=1200 and 2000>=1600 hold, so the
                                // size becomes 2; then 750 fails, leaving 2 and a decode of about
                                // 2000x1500. A 3200x1300 image halves to 1600x650 and stays at 1.
                                int halfHeight = imageHeight / 2;
                                int halfWidth = imageWidth / 2;
                                while (halfHeight / inSampleSize >= DESIREDHEIGHT && halfWidth / inSampleSize >= DESIREDWIDTH) {
                                    inSampleSize *= 2;
                                }
                            }
                            BitmapFactory.Options options2 = new BitmapFactory.Options();
                            options2.inSampleSize = inSampleSize;
                            Bitmap imageBitmap = BitmapFactory.decodeByteArray(byteArrayOutputStream.toByteArray(), 0, byteArrayOutputStream.size(), options2);
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // A second JPEG pass at quality 70, followed by a re-decode, produces
                            // the bitmap that is saved, so that bitmap has been through both
                            // rounds of compression.
                            imageBitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
                            imageBitmap = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length);
                            // The previously saved bitmap is cleared first; a false result from
                            // saveBitmap sends control to the failure branch below.
                            PrefWrapper.clearBitmap(model.activity);
                            if (PrefWrapper.saveBitmap(imageBitmap, model.activity, "bitmap", "sff")) {
                                model.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // showReportBugLoader matches this name to overwrite this
                                        // attachment with the annotated image instead of adding a
                                        // new one.
                                        SupportModel$10.this.model.scribbleAttachmentName = ((Attachment) SupportModel$10.this.model.attachments.get(position)).name;
                                        SupportModel$10.this.model.pendingTask = null;
                                        if (SupportModel$10.this.model.progressDialog != null) {
                                            SupportModel$10.this.model.progressDialog.dismiss();
                                        }
                                        SupportModel$10.this.model.progressDialog = null;
                                        SupportModel$10.this.model.dialogBuilder = null;
                                        // Mode 1 shows only the right toolbar icon.
                                        SupportModel$10.this.model.setToolbarMode(1);
                                        SupportModel$10.this.model.activity.binding.titleText.setText(SupportModel$10.this.model.activity.getResources().getString(R.string.zanalytics_feedback_navbar_title_reportbug));
                                        SupportModel$10.this.model.hideKeyboard(SupportModel$10.this.model.activity.binding.getRoot());
                                        // Keeps the typed feedback text in the model before the
                                        // feedback fragment is replaced.
                                        SupportModel$10.this.model.draftText = SupportModel$10.this.model.feedbackBinding.feedbackEdit.getText().toString();
                                        // With hasShakeFeedback false, bindReportBug takes its
                                        // branch with no shake strokes and a hidden undo button.
                                        SupportModel$10.this.model.hasShakeFeedback = false;
                                        SupportModel$10.this.model.activity.reportBugFragment = new ReportBug();
                                        FragmentManager fragmentManager = SupportModel$10.this.model.activity.getSupportFragmentManager();
                                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                        fragmentTransaction.j(R.id.sentiment_frame, SupportModel$10.this.model.activity.reportBugFragment, null).m();
                                    }
                                });
                            } else {
                                model.isLoadingReport = false;
                                if (model.progressDialog != null) {
                                    model.progressDialog.dismiss();
                                }
                            }
                        }
                    }
                });
            }
        } catch (ArrayIndexOutOfBoundsException e) {
        }
    }
}
