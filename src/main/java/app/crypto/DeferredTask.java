/*
 * Runs one of several unrelated no-argument actions behind a single Function0, picking the action
 * from the caseId fixed at construction. Each invoke() runs only the branch for that id. The
 * branches clear the session, delete a keystore entry, build a fragment or an argument Bundle,
 * look up SQLiteDatabase internals by reflection, or raise Compose lifecycle-owner errors. Branch
 * 6 creates a second DeferredTask(5) and reuses its result, so the two reflection lookups form a
 * chain; the other branches share no state.
 */
package app.crypto;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.CancellationSignal;

import com.calvodex.pam360.ui.MainActivity;

import java.io.IOException;
import java.lang.reflect.Method;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import kotlin.KotlinNothingValueException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.session.SessionCleaner;

import ui2.BottomSheetNavigationFragment;

import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

public final class DeferredTask implements Function0 {
    /**
     * Selects the branch of invoke() and never changes after construction.
     */
    public final int caseId;

    public DeferredTask(int n) {
        this.caseId = n;
    }

    @Override
    public final Object invoke() {
        switch (this.caseId) {
            default: {
                ProvidableCompositionLocal defaultValue = androidx.lifecycle.compose.LocalLifecycleOwnerKt.getLocalLifecycleOwner();
                return null;
            }
            case 7: {
                // composeRuntimeError is declared in Kotlin to return Nothing and throws by
                // itself; the throw below only gives the Java branch an exit that the compiler
                // accepts.
                ComposerKt.composeRuntimeError("Unexpected call to default provider");
                throw new KotlinNothingValueException();
            }
            case 6: {
                // beginTransaction on the return type of getThreadSession, looked up reflectively
                Method beginTransactionMethod = null;
                try {
                    // Branch 5 yields null when getThreadSession can't be found, so the null check
                    // ends the chain and this branch returns null too.
                    Method beginTransactionLegacyMethod = (Method) new DeferredTask(5).invoke();
                    if (beginTransactionLegacyMethod != null) {
                        Class<?> clazz = beginTransactionLegacyMethod.getReturnType();
                        if (clazz != null) {
                            // getDeclaredMethod searches only the class itself, not its
                            // superclasses, and needs this exact parameter list; a mismatch
                            // throws, the catch below swallows it, and the result stays null.
                            beginTransactionMethod = clazz.getDeclaredMethod("beginTransaction", Integer.TYPE, SQLiteTransactionListener.class, Integer.TYPE, CancellationSignal.class);
                        }
                    }
                } catch (Throwable e) {}
                return beginTransactionMethod;
            }
            case 5: {
                Method getThreadSessionMethod = null;
                try {
                    Method method = SQLiteDatabase.class.getDeclaredMethod("getThreadSession", new Class[0]);
                    // Access is opened before the Method is kept, so any Method this branch
                    // returns has already had setAccessible(true) applied.
                    method.setAccessible(true);
                    getThreadSessionMethod = method;
                } catch (Throwable e) {}
                return getThreadSessionMethod;
            }
            case 4: {
                throw new IllegalStateException("CompositionLocal LocalLifecycleOwner not present");
            }
            case 3: {
                int n = MainActivity.defaultFlags;
                // Fills four fixed arguments: is_node_name true, group owner id "-1", node type
                // "PARENTNODE", and a group name key that is present with a null value.
                BaseBundle baseBundle = new Bundle();
                baseBundle.putBoolean("argument_is_node_name", true);
                baseBundle.putString("argument_group_owner_id", "-1");
                baseBundle.putString("argument_node_type", "PARENTNODE");
                baseBundle.putString("argument_group_name", null);
                return baseBundle;
            }
            case 2: {
                int n = MainActivity.defaultFlags;
                return new BottomSheetNavigationFragment();
            }
            case 1: {
                // removes the master key from the Android keystore
                try {
                    KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                    // An AndroidKeyStore instance must be loaded, here with no parameters, before
                    // deleteEntry can be called on it.
                    keyStore.load(null);
                    keyStore.deleteEntry("_pam_security_master_key_");
                } catch (KeyStoreException e) {
                    // Each of the four checked failures is rethrown as an unchecked
                    // SecurityException with the same message and the original as cause, so
                    // callers of invoke() handle one type.
                    throw new SecurityException("Failed to delete SecretKey in KeyStore ", e);
                } catch (CertificateException e) {
                    throw new SecurityException("Failed to delete SecretKey in KeyStore ", e);
                } catch (IOException e) {
                    throw new SecurityException("Failed to delete SecretKey in KeyStore ", e);
                } catch (NoSuchAlgorithmException e) {
                    throw new SecurityException("Failed to delete SecretKey in KeyStore ", e);
                }
                // Unit.INSTANCE is the Kotlin no-result value expected from a Function0 used as an
                // action.
                return Unit.INSTANCE;
            }
            case 0: {
                SessionCleaner.clear();
                return Unit.INSTANCE;
            }
        }
    }
}
