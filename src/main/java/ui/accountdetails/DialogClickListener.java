/*
 * Runs one of four account-detail actions when a dialog button is clicked. The selector fixed at
 * construction picks the action, and the clicked button's index passed to onClick is never read.
 * One action stops the view model's details work, two start AccountDetailsFetchBlock through
 * Launcher, and one starts the sheet's permission launcher.
 */
package ui.accountdetails;

import android.content.DialogInterface;

import androidx.lifecycle.f1_2;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

import app.coroutines.Launcher;
import app.paging2.ReceiverCallsKt;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    // Picks which dialog action onClick() runs.
    public final int selector;
    public final AccountDetailBottomSheet sheet;

    public DialogClickListener(AccountDetailBottomSheet accountDetailBottomSheet, int i) {
        this.selector = i;
        this.sheet = accountDetailBottomSheet;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.selector;
        AccountDetailBottomSheet accountDetailBottomSheet = this.sheet;
        switch (i2) {
            case 0:
                // A null detailsJob only skips the cancel; remoteState is cleared either way,
                // through ReceiverCallsKt.clearLiveDataValue.
                AccountDetailsViewModel viewModel = accountDetailBottomSheet.getViewModel();
                Job cancellableJob = viewModel.detailsJob;
                if (cancellableJob != null) {
                    cancellableJob.cancel(null);
                }
                ReceiverCallsKt.clearLiveDataValue(viewModel.remoteState);
                return;
            case 1:
                AccountDetailsViewModel viewModel2 = accountDetailBottomSheet.getViewModel();
                viewModel2.getClass();
                CoroutineScope scope2 = f1_2.j(viewModel2);
                CoroutineDispatcher dispatcher2 = Dispatchers.getDefault();
                // Starts AccountDetailsFetchBlock on the IO dispatcher in the scope that f1_2.j
                // returns for the view model, with 1 as its last argument. The default branch does
                // the same with 0, so selector 1 and every selector other than 0, 1 and 2 differ
                // only in that argument.
                Launcher.launch(scope2, Dispatchers.getIO(), null, new AccountDetailsFetchBlock(viewModel2, null, 1), 2);
                return;
            case 2:
                accountDetailBottomSheet.permissionLauncher.launch(0);
                return;
            default:
                AccountDetailsViewModel viewModel3 = accountDetailBottomSheet.getViewModel();
                viewModel3.getClass();
                CoroutineScope scope3 = f1_2.j(viewModel3);
                CoroutineDispatcher dispatcher3 = Dispatchers.getDefault();
                Launcher.launch(scope3, Dispatchers.getIO(), null, new AccountDetailsFetchBlock(viewModel3, null, 0), 2);
                return;
        }
    }
}
