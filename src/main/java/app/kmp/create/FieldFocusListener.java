/*
 * One focus listener class serves nine form fields of CreateKmpFragment. The id given at
 * construction picks the validator. Each validator is called with false only when its field loses
 * focus; gaining focus does nothing.
 */
package app.kmp.create;

public final class FieldFocusListener implements android.view.View.OnFocusChangeListener {
    public final int id;
    public final CreateKmpFragment fragment;

    public FieldFocusListener(CreateKmpFragment fragment, int id) {
        this.id = id;
        this.fragment = fragment;
    }

    // Validates the field picked by the id once it loses focus.
    @Override 
    public final void onFocusChange(android.view.View view, boolean hasFocus) {
        int id = this.id;
        CreateKmpFragment fragment = this.fragment;
        // Ids 0 to 7 map to display name, country, validity, store password, common name,
        // description, organization unit and organization. Any other id, such as 8 or -1,
        // validates location. Example: id 3 losing focus calls validateStorePassword(false).
        switch (id) {
            case 0:
                if (!hasFocus) {
                    fragment.validateDisplayName(false);
                    break;
                }
                break;
            case 1:
                if (!hasFocus) {
                    fragment.validateCountry(false);
                    break;
                }
                break;
            case 2:
                if (!hasFocus) {
                    fragment.validateValidity(false);
                    break;
                }
                break;
            case 3:
                if (!hasFocus) {
                    fragment.validateStorePassword(false);
                    break;
                }
                break;
            case 4:
                if (!hasFocus) {
                    fragment.validateCommonName(false);
                    break;
                }
                break;
            case 5:
                if (!hasFocus) {
                    fragment.validateDescription(false);
                    break;
                }
                break;
            case 6:
                if (!hasFocus) {
                    fragment.validateOrganizationUnit(false);
                    break;
                }
                break;
            case 7:
                if (!hasFocus) {
                    fragment.validateOrganization(false);
                    break;
                }
                break;
            default:
                if (!hasFocus) {
                    fragment.validateLocation(false);
                    break;
                }
                break;
        }
    }
}
