package app.tasks2;

import app.core.DispatchFunction0;

import app.runtime.ChangeFlags;
import app.runtime.SessionState;

public abstract class ScaffoldDefaults {
    /**
     * Built once when the class loads and shared by every reader of localDefault.
     */
    public static final SessionState localDefault = ChangeFlags.stateOf(new DispatchFunction0(5));
}
