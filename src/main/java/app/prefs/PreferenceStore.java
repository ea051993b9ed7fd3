/*
 * Declares saving and loading of a Pair state, access to SharedPreferences, and a suspending wait
 * for updates that takes a Continuation.
 */
package app.prefs;

import android.content.SharedPreferences;

import kotlin.Pair;
import kotlin.coroutines.Continuation;

public interface PreferenceStore {

    void saveState(Pair state);

    Pair loadState();

    SharedPreferences getPreferences();

    Object awaitUpdate(Continuation continuation);
}
