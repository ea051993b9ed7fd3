/*
 * Creates view models in one of two ways chosen by index. With index 0 the owner is a component
 * builder: each call builds a fresh WorkerComponent from the builder's two components and a value
 * f1_2.c derives from the extras, finds the class name in a fixed map of providers, and returns
 * the provided view model with a main-thread clear hook attached. Any other index treats the owner
 * as a Context, takes the AppComponent from it and returns an ml.d_2 built from a new
 * ServiceModule and a holder carrying the extras.
 */
package app.viewmodel;

import app.holder.l;

import android.content.Context;

import androidx.lifecycle.c1_2;
import androidx.lifecycle.f1_2;
import androidx.lifecycle.q1_2;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import app.di.AppComponent;
import app.di.ServiceModule;
import app.di.SwitchingProvider;
import app.di.WorkerComponent;

import app.support.td_2;
import app.support.ue;

import java.util.Collections;
import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class ViewModelFactory implements ViewModelProvider.Factory {
    public final int index;
    public final Object owner;

    /**
     * The receiver must be a component builder when index is 0 and a Context otherwise; a mismatch
     * fails with ClassCastException in b.
     */
    public ViewModelFactory(Object receiver, int index) {
        this.index = index;
        this.owner = receiver;
    }

    @Override
    public final q1_2 b(Class cls, CreationExtras extras) {
        switch (this.index) {
            case 0:
                // A new holder for every view model created, so no two view models share its clear
                // method.
                MainThreadDisposables mainThreadDisposables = new MainThreadDisposables();
                n3.a_2 componentBuilder = (n3.a_2) this.owner;
                Object singletonComponent = componentBuilder.v;
                Object retainedComponent = componentBuilder.w_3;
                c1_2 handle = f1_2.c(extras);
                AppComponent appComponent = (AppComponent) singletonComponent;
                WorkerComponent workerComponent = new WorkerComponent(appComponent, (ServiceModule) retainedComponent, handle);
                // td_2.a fetches the AppInfo entry point from the fresh component; the cast two
                // lines down expects that result to be the WorkerComponent itself.
                AppInfo appInfo = (AppInfo) td_2.a(AppInfo.class, workerComponent);
                // Keys are view-model class names, matched against Class#getName().
                a1.b_2 arrayMap = new a1.b_2(18);
                WorkerComponent workerComponent2 = (WorkerComponent) appInfo;
                SwitchingProvider switchingProvider = workerComponent2.hfJProvider;
                arrayMap.a.put("hf.j", switchingProvider);
                arrayMap.a.put("lf.o", workerComponent2.lfOProvider);
                arrayMap.a.put("nf.j", workerComponent2.nfJProvider);
                arrayMap.a.put("xg.f", workerComponent2.xgFProvider);
                arrayMap.a.put("xi.d", workerComponent2.xiDProvider);
                arrayMap.a.put("gh.e", workerComponent2.ghEProvider);
                arrayMap.a.put("oh.e", workerComponent2.ohEProvider);
                arrayMap.a.put("ui.f", workerComponent2.uiFProvider);
                arrayMap.a.put("ph.k", workerComponent2.phKProvider);
                arrayMap.a.put("oh.h", workerComponent2.ohHProvider);
                arrayMap.a.put("rh.w", workerComponent2.rhWProvider);
                arrayMap.a.put("wh.b", workerComponent2.whBProvider);
                arrayMap.a.put("ah.z", workerComponent2.ahZProvider);
                arrayMap.a.put("xh.i", workerComponent2.xhIProvider);
                arrayMap.a.put("zh.g", workerComponent2.zhGProvider);
                arrayMap.a.put("pf.k", workerComponent2.pfKProvider);
                arrayMap.a.put("li.q", workerComponent2.liQProvider);
                arrayMap.a.put("oi.n", workerComponent2.oiNProvider);
                // Eighteen distinct keys are always added above, so the empty branch is never
                // taken and the result is an unmodifiable view.
                Map hiltViewModelKeys = arrayMap.a.isEmpty() ? Collections.EMPTY_MAP : Collections.unmodifiableMap(arrayMap.a);
                // The null check runs only after the component and map are built, so a null class
                // still builds both before failing.
                if (cls == null) {
                    throw new IllegalArgumentException("Key must be a class");
                }
                // A class whose name is not among the eighteen keys yields null here.
                ql.a_2 valueProvider = (ql.a_2) hiltViewModelKeys.get(cls.getName());
                // Whatever a caller stored under assistedFactoryKey; it is null when nothing was
                // stored.
                Function1 creationCallback = (Function1) extras.a(CompositeViewModelFactory.assistedFactoryKey);
                td_2.a(AppInfo.class, workerComponent);
                // This map is always empty, so assistedFactory is always null and only the first
                // branch below runs: a listed class returns its provided instance, while an
                // unlisted class, or any class with a callback present, throws
                // IllegalStateException.
                Map assistedViewModelCreators = Collections.EMPTY_MAP;
                Object assistedFactory = assistedViewModelCreators.get(cls);
                if (assistedFactory == null) {
                    // A callback without an assisted factory counts as a caller error and is
                    // checked before the provider lookup result.
                    if (creationCallback != null) {
                        throw new IllegalStateException("Found creation callback but class " + cls.getName() + " does not have an assisted factory specified in @HiltViewModel.");
                    }
                    if (valueProvider == null) {
                        throw new IllegalStateException("Expected the @HiltViewModel-annotated class " + cls.getName() + " to be available in the multi-binding of @HiltViewModelMap but none was found.");
                    }
                    q1_2 viewModel = (q1_2) valueProvider.get();
                    // Hands the view model this holder's clearOnMainThread, which throws
                    // IllegalStateException unless it runs on the main thread.
                    viewModel.a(mainThreadDisposables::clearOnMainThread);
                    return viewModel;
                }
                if (valueProvider != null) {
                    throw new AssertionError("Found the @HiltViewModel-annotated class " + cls.getName() + " in both the multi-bindings of @HiltViewModelMap and @HiltViewModelAssistedMap.");
                }
                if (creationCallback != null) {
                    q1_2 viewModel2 = (q1_2) creationCallback.invoke(assistedFactory);
                    viewModel2.a(mainThreadDisposables::clearOnMainThread);
                    return viewModel2;
                }
                throw new IllegalStateException("Found @HiltViewModel-annotated class " + cls.getName() + " using @AssistedInject but no creation callback was provided in CreationExtras.");
            default:
                // On the Context path the extras go into a fresh l holder with c set to true, and
                // that holder is paired with the new ServiceModule.
                l bundle = new l();
                bundle.c = true;
                bundle.v = extras;
                // ue.a fetches the ml.c_2 entry point from the Context, which is then cast to
                // AppComponent.
                AppComponent appComponent2 = ((AppComponent) (ml.c_2) ue.a((Context) this.owner, ml.c_2.class)).appComponent;
                ServiceModule serviceModule = new ServiceModule(appComponent2);
                return new ml.d_2(serviceModule, bundle);
        }
    }
}
