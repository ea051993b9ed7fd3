// The store's app updater under the name app.update.AppUpdateStore gives it: Play in-app update's AppUpdateManager.
package updater;

public interface Updater extends com.google.android.play.core.appupdate.AppUpdateManager {
}
