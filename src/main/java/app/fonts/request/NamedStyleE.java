/*
 * Final FragmentException subtype carrying a fragment and message; adds nothing else.
 */
package app.fonts.request;

import app.appupdate.BaseFragment;

public final class NamedStyleE extends FragmentException {
    public NamedStyleE(BaseFragment fragment, String message) {
        super(fragment, message);
    }
}
