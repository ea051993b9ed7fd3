/*
 * A LiveData Observer whose onChanged branch is picked by $r8$classId. Ids 0 to 2 resume the
 * CancellableContinuation held in sam with the first value delivered, then unregister from the
 * LiveData in this$0, so each such observer fires only once. Id 0 resumes with a parsed update
 * only when the JSON has hasupdate set to true, while ids 1 and 2 resume with the delivered
 * JSONObject, null included. The data-binding constructor sets id 3 and wraps itself in an
 * ObserverReference, and bindSource moves the LiveData observation from one LifecycleOwner to
 * another.
 */
package app.update;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.zoho.zennonix.appupdates.AppUpdateModuleImpl;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

import kotlin.Result;

import org.json.JSONObject;

import binding.DataBindingUtil;
import binding.ObserverReference;
import coroutines.CancellableContinuation;

public final class UpdateObserver implements Observer {
  /**
   * Selects the onChanged branch, and any value outside 0 to 2 falls into the data-binding branch.
   */
  public final int $r8$classId;
  /**
   * For ids 0 to 2 this holds the continuation to resume; in the data-binding form it holds the
   * ObserverReference.
   */
  public final Object sam;
  /**
   * For ids 0 to 2 this holds the observed LiveData. In the data-binding form it holds a
   * WeakReference to the current LifecycleOwner, null until bindSource is given one, and it is not
   * final because bindSource reassigns it.
   */
  public Object this$0;

  public UpdateObserver(CancellableContinuation cancellableContinuation, LiveData liveData, int i) {
    this.$r8$classId = i;
    this.sam = cancellableContinuation;
    this.this$0 = liveData;
  }

  public UpdateObserver(DataBindingUtil viewDataBinding, ReferenceQueue referenceQueue) {
    this.$r8$classId = 3;
    this.this$0 = null;
    this.sam = new ObserverReference(viewDataBinding, this, referenceQueue);
  }

  /**
   * Moves observation of the ObserverReference's target LiveData to lifecycleOwner. The old
   * registration is removed only if the previous owner is still reachable. A null owner just
   * unregisters: it neither observes again nor replaces the stored owner.
   */
  public void bindSource(LifecycleOwner lifecycleOwner) {
    LifecycleOwner lifecycleOwner2;
    WeakReference weakReference = (WeakReference) this.this$0;
    if (weakReference == null) {
      lifecycleOwner2 = null;
    } else {
      lifecycleOwner2 = (LifecycleOwner) weakReference.get();
    }
    // If the target LiveData is null, nothing is registered or removed, and only a non-null owner
    // is remembered.
    LiveData liveData = (LiveData) ((ObserverReference) this.sam).target;
    if (liveData != null) {
      Observer observer = this;
      if (lifecycleOwner2 != null) {
        liveData.removeObserver(observer);
      }
      if (lifecycleOwner != null) {
        liveData.observe(lifecycleOwner, observer);
      }
    }
    if (lifecycleOwner != null) {
      this.this$0 = new WeakReference(lifecycleOwner);
    }
  }

  @Override
  public final void onChanged(Object obj) {
    switch (this.$r8$classId) {
      case 0:
        JSONObject jSONObject = (JSONObject) obj;
        CancellableContinuation cancellableContinuation = (CancellableContinuation) this.sam;
        // optBoolean yields false for a missing key, so a null value, a false flag or no flag at
        // all resumes with null.
        if (jSONObject != null && jSONObject.optBoolean("hasupdate")) {
          AppUpdateModuleImpl appUpdateModuleImpl = AnrTracker.module;
          // AnrTracker.parseUpdate turns the JSON into the value the continuation is resumed with.
          cancellableContinuation.resumeWith(Result.constructor_impl(AnrTracker.parseUpdate(jSONObject)));
        } else {
          cancellableContinuation.resumeWith(Result.constructor_impl(null));
        }
        ((LiveData) this.this$0).removeObserver(this);
        return;
      case 1:
        JSONObject jSONObject2 = (JSONObject) obj;
        CancellableContinuation cancellableContinuation2 = (CancellableContinuation) this.sam;
        if (jSONObject2 != null) {
          cancellableContinuation2.resumeWith(Result.constructor_impl(jSONObject2));
        } else {
          cancellableContinuation2.resumeWith(Result.constructor_impl(null));
        }
        ((LiveData) this.this$0).removeObserver(this);
        return;
      // There is no null check here, but the outcome matches case 1: the value, null or not, is
      // what resumes the continuation.
      case 2:
        ((CancellableContinuation) this.sam).resumeWith(Result.constructor_impl((JSONObject) obj));
        ((LiveData) this.this$0).removeObserver(this);
        return;
      default:
        // Data-binding path: a null from get() means the binding is gone, so the reference is
        // cleaned up and nothing else runs.
        ObserverReference observerReference = (ObserverReference) this.sam;
        DataBindingUtil viewDataBinding = (DataBindingUtil) observerReference.get();
        if (viewDataBinding == null) {
          observerReference.cleanup();
        }
        if (viewDataBinding != null) {
          Object obj2 = observerReference.target;
          // If a rebind is already pending, nothing happens. Otherwise bindings run at once only
          // when handleFieldChange(0, target) reports a change.
          if (!viewDataBinding.mPendingRebind && viewDataBinding.handleFieldChange(0, obj2)) {
            viewDataBinding.executePendingBindings();
            return;
          }
          return;
        }
        return;
    }
  }
}
