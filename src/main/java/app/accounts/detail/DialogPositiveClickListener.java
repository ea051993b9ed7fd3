/*
 * Every value of which takes the same path: it clears the view model's events LiveData through
 * clearLiveDataValue. The dialog and the button index passed to onClick are ignored, so the action
 * depends only on the view model given at construction.
 */
package app.accounts.detail;

import android.content.DialogInterface;

import app.paging2.AppUtilsKt;

public final class DialogPositiveClickListener implements DialogInterface.OnClickListener {
   public final int which;
   public final PersonalDetailViewModel viewModel;

   public DialogPositiveClickListener(PersonalDetailViewModel viewModel, int which) {
      this.which = which;
      this.viewModel = viewModel;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int i) {
      switch (this.which) {
         case 0:
            AppUtilsKt.clearLiveDataValue(this.viewModel.events);
            break;
         default:
            AppUtilsKt.clearLiveDataValue(this.viewModel.events);
            break;
      }

   }
}
