/*
 * Click listener for CreateKmpFragment that branches on the id given at construction.
 */
package app.kmp.create;

public final class NavigationClickListener implements android.view.View.OnClickListener {
    public final int id;
    public final CreateKmpFragment fragment;

    public NavigationClickListener(CreateKmpFragment fragment, int id) {
        this.id = id;
        this.fragment = fragment;
    }

    // Id 0 closes the screen, any other id submits the form.
    @Override 
    public final void onClick(android.view.View view) {
        int id = this.id;
        CreateKmpFragment fragment = this.fragment;
        switch (id) {
            case 0:
                // Unlike DialogClickListener, this ends the activity directly instead of going
                // through the back dispatcher. requireActivity throws IllegalStateException once
                // the fragment is detached.
                fragment.requireActivity().finish();
                break;
            default:
                fragment.submitForm();
                break;
        }
    }
}
