/*
 * Handles a dialog button press for CreateKmpFragment by choosing its action from the id fixed at
 * construction, not from the pressed button.
 */
package app.kmp.create;

public final class DialogClickListener implements android.content.DialogInterface.OnClickListener {
    public final int id;
    public final CreateKmpFragment fragment;

    public DialogClickListener(CreateKmpFragment fragment, int id) {
        this.id = id;
        this.fragment = fragment;
    }

    @Override 
    public final void onClick(android.content.DialogInterface dialogInterface, int which) {
        int id = this.id;
        CreateKmpFragment fragment = this.fragment;
        // Id 0 goes back through the activity's OnBackPressedDispatcher, so registered back
        // callbacks run; any other id submits the form.
        switch (id) {
            case 0:
                fragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                break;
            default:
                fragment.submitForm();
                break;
        }
    }
}
