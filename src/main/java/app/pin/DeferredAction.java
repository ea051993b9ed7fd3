/*
 * Packs many small deferred actions into one Runnable: the kind fixed at construction picks the
 * branch run() takes, and target is cast to the type that branch expects. Most branches make one
 * call or state change on that object, such as resetting fingerprint status text, cancelling a
 * future or rebuilding a toolbar menu. Kind 6 drains a task queue held by an ExecutorProvider,
 * whose state is changed under the queue's monitor. Kind 15 reposts itself on each animation frame
 * to scroll a list until its ramp ends.
 */
package app.pin;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import appcompat.SearchView;
import appcompat.Toolbar;
import appcompat.StaggeredGridLayoutManager;

import com.google.android.gms.oss.licenses.OssLicensesActivity;
import com.calvodex.pmp.R;

import app.zennonix.crash.AnrRow;
import app.appupdate.BaseFragment;
import app.appupdate.BaseDialogFragment;
import app.autoscroll.AutoScroller;
import app.autoscroll.ScrollRamp;
import app.binding.WeakBindingListener;
import app.biometric.FingerprintPromptFragment;
import app.biometric.PromptFragment;
import app.biometric.PromptHelper;
import app.biometric.PromptViewModel;
import app.client.ApiClient;
import app.connection.ConnectionStatus;
import app.sync.EncryptedPassphrase;
import app.drag.DragTracker;
import app.executor.ExecutorProvider;
import app.executor.ScheduledTask;
import app.future.CancellableFuture;
import app.hover.HoverTrackingView;
import app.account.HttpRequest;
import app.key.ApiConnection;
import app.key.ClearableDaoHost;
import app.key.ClientManager;
import app.menu.MenuModel;
import app.navigation.RootAttachListener;
import app.panel.SlidingPanel;
import app.response.ResponseHolder;
import app.scroll.FastScrollIndicator;
import app.service.RequestService;
import app.support.LogWriter;
import app.tasks.CancellationDispatcher;
import app.tasks.CancellationListener;
import app.tasks.TaskCompletion;
import app.view.ViewTagRegistry;
import app.widget.DropDownList;
import app.widget.ValueHolder;
import app.window.ToolbarMenuHost;
import app.worker.ServiceWorker;

import app.appupdate.x0_2;

import net.rentarex.MultiWrapper;

import q5.h_2;

import java.lang.ref.Reference;
import java.util.ArrayDeque;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.TimeoutException;

public final class DeferredAction implements Runnable {

    // Selects which action run() performs.
    public final int kind;
    /**
     * Cast in run() to the type the kind expects, so pairing a kind with a target of another type
     * fails with ClassCastException when the action runs.
     */
    public final Object target;

    public DeferredAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public DeferredAction(ClientManager key, ResponseHolder target) {
        kind = 25;
        Objects.requireNonNull(key);
        this.target = target;
    }

    /**
     * Fixes kind 24, which reports a failure to this host's listener. A null host fails here
     * instead of later in run().
     */
    public DeferredAction(ClearableDaoHost target) {
        kind = 24;
        Objects.requireNonNull(target);
        this.target = target;
    }

    // Runs the queued tasks one after another until the queue is empty.
    public void drainQueue() {
        // Set once the executor has been claimed on the first pass, so later passes only poll the
        // queue.
        boolean iterationsDone = false;
        boolean interrupted = false;

        try {
            while (true) {
                ArrayDeque queue = ((ExecutorProvider) target).queue;
                Runnable top;

                // The claim, the poll and the reset of state all happen under the queue's monitor,
                // so each is atomic with respect to other code that locks the same queue.
                synchronized (queue) {
                    if (!iterationsDone) {
                        ExecutorProvider executor = (ExecutorProvider) target;
                        // State 4 marks a drain in progress, so a drain that starts while another
                        // is running returns without running any task.
                        boolean alreadyRunning = executor.state == 4;
                        if (!alreadyRunning) {
                            ++executor.runCount;
                        } else {
                            if (interrupted) {
                                break;
                            }
                            return;
                        }
                        executor.state = 4;
                        iterationsDone = true;
                    }

                    top = (Runnable) ((ExecutorProvider) target).queue.poll();
                    if (top == null) {
                        ((ExecutorProvider) target).state = 1;
                        if (interrupted) {
                            break;
                        }
                        return;
                    }
                }

                // Thread.interrupted() clears the flag before each task, so tasks run with it
                // cleared. The collected status is restored in finally.
                interrupted |= Thread.interrupted();

                try {
                    top.run();
                } catch (RuntimeException e) {
                    LogWriter.error("SequentialExecutor", "Exception while executing runnable " + top, e);
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
        Thread.currentThread().interrupt();
    }

    @Override
    public final void run() {
        switch (kind) {
            // Returns the status row to its default colour, text and icon.
            case 0:
                DetailRowClickListener row = (DetailRowClickListener) target;
                row.statusText.setTextColor(row.defaultColor);
                row.statusText.setText(row.defaultText);
                row.iconView.setImageDrawable(row.defaultIcon);
                return;
            case 1:
                BaseDialogFragment fragment = (BaseDialogFragment) target;
                fragment.onDismiss(fragment.getDialog());
                return;
            case 2:
                BaseFragment baseFragment = (BaseFragment) target;
                // Runs only when extraState is set. Calling getClass() on the result throws
                // NullPointerException if ensureExtraState() returns null.
                if (baseFragment.extraState != null) {
                    baseFragment.ensureExtraState().getClass();
                }
                return;
            case 3:
                ((x0_2) target).A(true);
                return;
            case 4:
                HttpRequest request = (HttpRequest) target;
                RequestService service = (RequestService) request.service;
                // Wraps the request with kind 4 and hands the wrapper to the service's submit().
                MultiWrapper multi = new MultiWrapper(request, 4);
                ((ServiceWorker) service).submit(multi);
                return;
            case 5:
                EncryptedPassphrase passphrase = (EncryptedPassphrase) target;
                // getAndSet(null) takes the completer atomically, so only a caller that finds it
                // non-null removes the posted task. A second run does nothing.
                if (((ScheduledTask) passphrase.task).completerRef.getAndSet(null) != null) {
                    ((Handler) passphrase.handler).removeCallbacks((ScheduledTask) passphrase.task);
                }
                return;
            case 6:
                try {
                    // On an Error, state is set back to 1 under the queue lock before rethrowing,
                    // so the executor is not left marked as draining. RuntimeExceptions are
                    // already handled inside drainQueue().
                    drainQueue();
                } catch (Error e) {
                    synchronized (((ExecutorProvider) target).queue) {
                        ((ExecutorProvider) target).state = 1;
                    }
                    throw e;
                }
                return;
            case 7:
                ((CancellableFuture) target).cancel(true);
                return;
            case 8:
                AnrRow anrRow = (AnrRow) target;
                anrRow.value = null;
                anrRow.owner = null;
                return;
            case 9:
                OssLicensesActivity activity = (OssLicensesActivity) target;
                int lineNumber = activity.q2.getLayout().getLineForOffset(activity.r2);
                int scrollToY = activity.q2.getLayout().getLineTop(lineNumber);
                activity.p2.scrollTo(0, scrollToY);
                return;
            case 10:
                ToolbarMenuHost controller = (ToolbarMenuHost) target;
                Window.Callback crashCallback = controller.windowCallback;
                Menu menu = controller.getMenu();
                MenuModel menuBuilder = null;
                if (menu instanceof MenuModel) {
                    menuBuilder = (MenuModel) menu;
                }

                // Item updates are suspended while the menu is cleared and refilled. They are
                // resumed in finally even if a callback throws.
                if (menuBuilder != null) {
                    menuBuilder.suspendItemUpdates();
                }

                try {
                    menu.clear();
                    // onPreparePanel runs only when onCreatePanelMenu returned true. If either
                    // returns false, the menu is cleared again and left empty.
                    if (!crashCallback.onCreatePanelMenu(0, menu) || !crashCallback.onPreparePanel(0, null, menu)) {
                        menu.clear();
                    }
                } finally {
                    if (menuBuilder != null) {
                        menuBuilder.resumeItemUpdates();
                    }
                }
                return;
            case 11:
                FastScrollIndicator holder = (FastScrollIndicator) target;
                ValueAnimator animator = holder.animator;
                int state = holder.animationState;
                // State 1 cancels the running animation first, state 2 starts the fade directly,
                // and any other state leaves the indicator unchanged.
                if (state != 1) {
                    if (state != 2) {
                        return;
                    }
                } else {
                    animator.cancel();
                }

                holder.animationState = 3;
                // Animates from the current value down to 0 over 500 ms, for example from 0.8 to
                // 0, so an interrupted show does not jump.
                animator.setFloatValues((float) animator.getAnimatedValue(), 0f);
                animator.setDuration(500);
                animator.start();
                return;
            case 12:
                ((StaggeredGridLayoutManager) target).F0();
                return;
            case 13:
                SlidingPanel panel = (SlidingPanel) target;
                // The flag is cleared before update() runs, so it is already false while update()
                // executes.
                panel.updatePosted = false;
                panel.update();
                return;
            case 14:
                HoverTrackingView layoutManager = (HoverTrackingView) target;
                // Removes any other pending post of this task before acting on the stored event.
                layoutManager.removeCallbacks(this);
                MotionEvent event = layoutManager.lastHoverEvent;

                if (event != null) {
                    boolean isMouse;
                    // Tool type 3 is MotionEvent.TOOL_TYPE_MOUSE.
                    if (event.getToolType(0) == 3) {
                        isMouse = true;
                    } else {
                        isMouse = false;
                    }

                    int action = event.getActionMasked();

                    // Non-mouse events are dropped on ACTION_UP (1). Hover move (7) and hover
                    // enter (9) are resent as 7 and anything else as ACTION_MOVE (2); for example,
                    // a finger's ACTION_DOWN becomes 2.
                    if (!isMouse) {
                        if (action != 1) {
                            if (action != 7 && action != 9) {
                                action = 2;
                            } else {
                                action = 7;
                            }

                            layoutManager = (HoverTrackingView) target;
                            layoutManager.sendHoverEvent(event, action, layoutManager.lastEventTime, false);
                        }
                    } else if (action != 10 && action != 1) {
                        if (action != 7 && action != 9) {
                            action = 2;
                        } else {
                            action = 7;
                        }
                        layoutManager = (HoverTrackingView) target;
                        layoutManager.sendHoverEvent(event, action, layoutManager.lastEventTime, false);
                    }
                }
                return;
            case 15:
                AutoScroller callback = (AutoScroller) target;
                DropDownList recyclerView = callback.targetView;
                ScrollRamp edgeEffectBase = callback.ramp;

                if (callback.animating) {
                    // A pending reset restarts the ramp at the current time, with a stopTime of -1
                    // marking it as not yet stopping.
                    if (callback.needsReset) {
                        callback.needsReset = false;
                        long currentTime = AnimationUtils.currentAnimationTimeMillis();
                        edgeEffectBase.startTime = currentTime;
                        edgeEffectBase.stopTime = -1L;
                        edgeEffectBase.lastTime = currentTime;
                        edgeEffectBase.stopValue = 0.5F;
                    }

                    // Scrolling ends when the ramp has been stopped and its ramp-down time has
                    // passed, or when shouldAnimate() returns false. The task then stops reposting
                    // itself.
                    if (edgeEffectBase.stopTime > 0L && AnimationUtils.currentAnimationTimeMillis() > edgeEffectBase.stopTime + edgeEffectBase.rampDownDuration || !callback.shouldAnimate()) {
                        callback.animating = false;
                        return;
                    }

                    // A synthetic ACTION_CANCEL (3) is sent to the list once, so it drops any
                    // touch gesture it was tracking. The event is recycled after use.
                    if (callback.needsCancel) {
                        callback.needsCancel = false;
                        long now = SystemClock.uptimeMillis();
                        MotionEvent cancelEvent = MotionEvent.obtain(now, now, 3, 0.0F, 0.0F, 0);
                        recyclerView.onTouchEvent(cancelEvent);
                        cancelEvent.recycle();
                    }

                    if (edgeEffectBase.lastTime != 0L) {
                        long currentTime = AnimationUtils.currentAnimationTimeMillis();
                        float t = edgeEffectBase.valueAt(currentTime);
                        long delta = currentTime - edgeEffectBase.lastTime;
                        edgeEffectBase.lastTime = currentTime;
                        // The factor 4t - 4t² is 0 at t = 0 and at t = 1 and peaks at 1 when t =
                        // 0.5. For example, t = 0.5 with 16 ms elapsed and a deltaScale of 2 gives
                        // 32 pixels.
                        int dx = (int) ((t * 4f - 4f * t * t) * (float) delta * edgeEffectBase.deltaScale);
                        callback.listView.scrollListBy(dx);
                        WeakHashMap tagRegistry = ViewTagRegistry.registry;
                        // Reposts itself for the next animation frame, so this branch runs once
                        // per frame until one of the exits above is taken.
                        recyclerView.postOnAnimation(this);
                        return;
                    }
                    // A lastTime of 0 means the ramp has no start time, so no delta can be
                    // computed.
                    throw new RuntimeException("Cannot compute scroll delta before calling start()");
                }
                return;
            case 16:
                TimeoutException timeoutException = new TimeoutException();
                ((TaskCompletion) target).setException(timeoutException);
                return;
            case 17:
                CancellationDispatcher receiver = (CancellationDispatcher) target;
                // The listener is read, checked and called while holding receiver.lock, so code
                // that changes it under the same lock cannot swap it between the check and the
                // call.
                synchronized (receiver.lock) {
                    CancellationListener connectivityReceiver = (CancellationListener) receiver.listener;
                    if (connectivityReceiver != null) {
                        connectivityReceiver.onCancelled();
                    }
                }
                return;
            case 18:
                DropDownList dropDownList = (DropDownList) target;
                dropDownList.pendingHoverTask = null;
                dropDownList.drawableStateChanged();
                return;
            case 19:
                SearchView.SearchAutoComplete autoComplete = (SearchView.SearchAutoComplete) target;
                if (autoComplete.z) {
                    ((InputMethodManager) autoComplete.getContext().getSystemService("input_method")).showSoftInput(autoComplete, 0);
                    autoComplete.z = false;
                    return;
                }
                return;
            case 20:
                ((Toolbar) target).u();
                return;
            case 21:
                ((DragTracker) target).setDragState(0);
                return;
            case 22:
                ((ApiConnection) target).proceed();
                return;
            case 23:
                ApiConnection client = (ApiConnection) ((ValueHolder) target).value;
                // The message names the client's runtime class; for example, a client of class Foo
                // gives "Foo disconnecting because it was signed out."
                String msgString = client.apiClient.getClass().getName();
                ApiClient connectedVar = client.apiClient;
                msgString = msgString.concat(" disconnecting because it was signed out.");
                ((com.google.android.gms.common.internal.a_2) connectedVar).e(msgString);
                return;
            case 24:
                // Sends status code 4, with no further details, to the host's failure listener.
                ConnectionStatus data = new ConnectionStatus(4, null, null);
                ((ClearableDaoHost) target).failureListener.onFailure(data);
                return;
            case 25:
                throw null;
            case 26:
                synchronized (this) {
                    ((h_2) target).b = false;
                }

                while (true) {
                    // Takes every reference waiting in the static queue until poll() returns null.
                    // WeakBindingListener entries are unregistered and other references are
                    // dropped.
                    Reference ref = h_2.o.poll();
                    if (ref == null) {
                        if (!((h_2) target).d.isAttachedToWindow()) {
                            View v = ((h_2) target).d;
                            // When the view is not attached, the listener is removed before it is
                            // added, so it stays registered only once however often this runs.
                            RootAttachListener listener = h_2.p;
                            v.removeOnAttachStateChangeListener(listener);
                            ((h_2) target).d.addOnAttachStateChangeListener(listener);
                        } else {
                            ((h_2) target).d();
                        }
                        return;
                    }

                    if (ref instanceof WeakBindingListener) {
                        ((WeakBindingListener) ref).unregister();
                    }
                }
            case 27:
                PromptViewModel panelFeatureState = ((PromptFragment) target).viewModel;
                // Creates the helper the first time it is missing, and getClass() only touches it.
                if (panelFeatureState.helper == null) {
                    panelFeatureState.helper = new PromptHelper();
                }
                panelFeatureState.helper.getClass();
                return;
            default:
                FingerprintPromptFragment fingerprintFragment = (FingerprintPromptFragment) target;
                Context context = fingerprintFragment.findContext();
                // Without a context the reset is skipped with a warning. Otherwise the dialog goes
                // to state 1 and shows the touch-the-sensor prompt.
                if (context == null) {
                    Log.w("FingerprintFragment", "Not resetting the dialog. Context is null.");
                } else {
                    fingerprintFragment.dialogModel.setDialogState(1);
                    fingerprintFragment.dialogModel.setHelpMessage(context.getString(R.string.fingerprint_dialog_touch_sensor));
                }
        }
    }
}
