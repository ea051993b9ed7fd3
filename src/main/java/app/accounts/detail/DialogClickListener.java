/*
 * Handles a click on one of two dialog actions, chosen by the which value given at construction. A
 * value of 0 launches the sheet's barcode scan launcher with default ScanOptions. Any other value
 * cancels the view model's job if one exists. The button index passed to onClick is ignored.
 */
package app.accounts.detail;

import android.content.DialogInterface;

import kotlinx.coroutines.Job;

public final class DialogClickListener implements DialogInterface.OnClickListener {
   public final int which;
   public final PersonalAccountDetailsSheet sheet;

   public DialogClickListener(PersonalAccountDetailsSheet sheet, int which) {
      this.which = which;
      this.sheet = sheet;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int button) {
      switch (this.which) {
         case 0:
            this.sheet.scanLauncher.launch(new com.journeyapps.barcodescanner.ScanOptions());
            break;
         default:
            Job job = this.sheet.getViewModel().job;
            // The job is null when nothing has been started, so the null check is needed before
            // cancelling with no cause.
            if (job != null) {
               job.cancel(null);
            }
            break;
      }

   }
}
