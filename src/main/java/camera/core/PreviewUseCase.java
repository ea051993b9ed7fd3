/*
 * Drives a camera preview. For a stream spec it builds a SurfaceEdge pipeline, keeps the
 * pipeline's output request and surface, and hands the request to the listener on an executor. It
 * then pushes a session config built from the same spec through updateSessionConfig. setListener
 * and transformResolution both lead into configureSession, which releases the old pipeline,
 * surface and error handle before creating new ones, so these fields are released and replaced as
 * one group. configureSession and setListener must run on the main thread, and configureSession
 * needs an attached camera.
 */
package camera.core;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Range;
import android.util.Size;

import app.support.ExecutorProvider;
import app.support.MainThreadChecker;
import app.support.Preconditions;

import camera.control.CaptureRequestOptionsBuilder;
import camera.executor.DefaultExecutor;
import camera.impl.CameraHandle;
import camera.impl.CameraInfo;
import camera.impl.CaptureConfig;
import camera.impl.Config;
import camera.impl.ConfigFactory;
import camera.impl.ConfigOption;
import camera.impl.ErrorListenerHandle;
import camera.impl.ImageInputConfig;
import camera.impl.ManagedSurface;
import camera.impl.MutableConfig;
import camera.impl.MutableOptions;
import camera.impl.OptionsBundle;
import camera.impl.OutputConfig;
import camera.impl.PreviewConfig;
import camera.impl.ReadableConfig;
import camera.impl.SessionConfigBuilder;
import camera.impl.StreamSettings;
import camera.impl.UseCaseConfig;
import camera.processing.RotationUpdate;
import camera.processing.SurfaceEdge;
import feedback.LazyStateHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;

public final class PreviewUseCase extends CameraUseCase {
    public static final PreviewDefaults DEFAULTS = new PreviewDefaults();
    /**
     * Assigned as callbackExecutor every time a non-null listener is set.
     */
    public static final DefaultExecutor DEFAULT_EXECUTOR = ExecutorProvider.defaultExecutor();
    /**
     * While null, configureSession adds no output surface to the session and delivers no request.
     */
    public CompletionListener listener;
    public Executor callbackExecutor;
    /**
     * Within this class it is assigned only by configureSession, and _suggestedResolution
     * dereferences it, so that call needs an earlier configureSession.
     */
    public SessionConfigBuilder sessionConfigBuilder;
    public OutputSurface outputSurface;
    public SurfaceEdge pipeline;
    /**
     * Output request from the current pipeline; its surface is what outputSurface holds.
     */
    public OutputRequest result;
    /**
     * Error-listener handle set on the session builder; it is closed whenever resources are
     * released.
     */
    public ErrorListenerHandle deferrableSurface;

    public PreviewUseCase(UseCaseConfig useCaseConfig) {
        super(useCaseConfig);
    }

    /**
     * Asks the factory for the config of the default capture kind, and merges it with the preview
     * defaults only when the flag is true. For example, with false the factory's config is used
     * alone. A null result is returned as null, and otherwise the config is rebuilt as a
     * PreviewConfig.
     */
    @Override // camera.core.CameraUseCase
    public final UseCaseConfig createUseCaseConfig(boolean lensFacing, ConfigFactory useCaseConfigFactory) {
        UseCaseConfig defaultConfig = PreviewDefaults.DEFAULT_CONFIG;
        Config config = useCaseConfigFactory.getConfig(defaultConfig.getCaptureKind(), 1);
        if (lensFacing) {
            config = Config.merge(config, defaultConfig);
        }
        if (config == null) {
            return null;
        }
        CaptureRequestOptionsBuilder builder = createConfigBuilder(config);
        return new PreviewConfig(OptionsBundle.from(builder.options));
    }

    @Override // camera.core.CameraUseCase
    public final Set getSupportedFormats() {
        // The set holds only the value 1.
        HashSet set = new HashSet<>();
        set.add(1);
        return set;
    }

    @Override // camera.core.CameraUseCase
    public final CaptureRequestOptionsBuilder createConfigBuilder(Config config) {
        return new CaptureRequestOptionsBuilder(MutableOptions.from(config), 4);
    }

    /**
     * Inserts 34 as the input format before building; the same value 34 is passed to SurfaceEdge
     * in configureSession.
     */
    @Override // camera.core.CameraUseCase
    public final UseCaseConfig mergeDefaultConfig(CameraInfo cameraInfo, CaptureRequestOptionsBuilder builder) {
        MutableConfig mutableConfig = builder.getMutableConfig();
        ((MutableOptions) mutableConfig).insert(ImageInputConfig.INPUT_FORMAT, 34);
        return builder.createUseCaseConfig();
    }

    /**
     * Adds the given options to the builder kept by the last configureSession and pushes the
     * rebuilt session config. It then returns a copy of the attached stream spec that carries
     * those options as extras.
     */
    @Override // camera.core.CameraUseCase
    public final StreamSettings _suggestedResolution(Config configPair) {
        this.sessionConfigBuilder.addImplementationOptions(configPair);
        ArrayList arrayList = new ArrayList(1);
        Object sessionConfig = this.sessionConfigBuilder.build();
        // A null build throws here, before the session is updated.
        Objects.requireNonNull(sessionConfig);
        arrayList.add(sessionConfig);
        updateSessionConfig(Collections.unmodifiableList(arrayList));
        LazyStateHolder builder = attachedStreamSpec.toBuilder();
        builder.extras = configPair;
        return builder.buildConfig();
    }

    /**
     * Rebuilds the whole session for the new spec with the current config, then returns that spec
     * unchanged.
     */
    @Override // camera.core.CameraUseCase
    public final StreamSettings transformResolution(StreamSettings suggestedResolutionMap, StreamSettings newSessionConfig) {
        configureSession((PreviewConfig) this.currentConfig, suggestedResolutionMap);
        return suggestedResolutionMap;
    }

    @Override // camera.core.CameraUseCase
    public final String toString() {
        // For example, a name of "abc" gives "Preview:abc".
        return "Preview:".concat(getName());
    }

    @Override // camera.core.CameraUseCase
    public final void onDetach() {
        releaseResources();
    }

    @Override // camera.core.CameraUseCase
    public final void setViewPortCropRect(Rect rect) {
        // The rect is always stored, so the next configureSession crops to it. A rotation and
        // mirror update is posted to the main thread only when both a camera and a pipeline exist,
        // and the mirror mode falls back to -1 when it is not configured.
        this.viewPortCropRect = rect;
        CameraHandle camera = getCamera();
        SurfaceEdge pipeline = this.pipeline;
        if (camera != null && pipeline != null) {
            int rotationDegrees = getRelativeRotation(camera, isMirrored(camera));
            int orNull = (Integer) ((OutputConfig) this.currentConfig).retrieveOption(OutputConfig.MIRROR_MODE, -1);
            MainThreadChecker.runOnMainThread(new RotationUpdate(pipeline, rotationDegrees, orNull));
        }
    }

    /**
     * Closes the error handle, releases the output surface, closes the pipeline and clears the
     * request, nulling each one. A second call therefore does nothing.
     */
    public final void releaseResources() {
        ErrorListenerHandle deferrableSurface = this.deferrableSurface;
        if (deferrableSurface != null) {
            deferrableSurface.close();
            this.deferrableSurface = null;
        }
        ManagedSurface surface = this.outputSurface;
        if (surface != null) {
            surface.release();
            this.outputSurface = null;
        }
        SurfaceEdge pipeline = this.pipeline;
        if (pipeline != null) {
            pipeline.close();
            this.pipeline = null;
        }
        this.result = null;
    }

    public final void setListener(CompletionListener completionListener) {
        // Throws unless called on the main thread.
        MainThreadChecker.checkMainThread();
        // Clearing the listener sets state to 2 and notifies inactive. callbackExecutor is left as
        // it was, and the session is not rebuilt.
        if (completionListener == null) {
            this.listener = null;
            state = 2;
            notifyInactive();
            return;
        }
        this.listener = completionListener;
        this.callbackExecutor = DEFAULT_EXECUTOR;
        StreamSettings streamSpec = attachedStreamSpec;
        // The session is rebuilt and a reset notified only when an attached spec with a resolution
        // exists; notifyActive runs in either case.
        if ((streamSpec != null ? streamSpec.resolution : null) != null) {
            configureSession((PreviewConfig) this.currentConfig, streamSpec);
            notifyReset();
        }
        notifyActive();
    }

    public final void configureSession(PreviewConfig sessionConfig, StreamSettings resolution) {
        Integer num;
        // Requires the main thread and an attached camera; without a camera, requireNonNull
        // throws.
        MainThreadChecker.checkMainThread();
        CameraHandle camera = getCamera();
        Objects.requireNonNull(camera);
        // Releasing first closes the old pipeline, so the state check that follows passes.
        releaseResources();
        Preconditions.checkState(null, this.pipeline == null);
        Matrix sensorToBufferTransform = this.sensorToBufferTransform;
        boolean hasCameraTransform = camera.hasTransform();
        Size nativeSize = resolution.resolution;
        Rect rect = this.viewPortCropRect;
        // Without a viewport rect, the whole frame is used. A 1920x1080 resolution gives Rect(0,
        // 0, 1920, 1080). If there is neither a rect nor a resolution, requireNonNull throws.
        if (rect == null) {
            if (nativeSize != null) {
                rect = new Rect(0, 0, nativeSize.getWidth(), nativeSize.getHeight());
            } else {
                rect = null;
            }
        }
        Objects.requireNonNull(rect);
        num = -1;
        int rotation = getRelativeRotation(camera, isMirrored(camera));
        ReadableConfig useCaseConfig = (OutputConfig) this.currentConfig;
        ConfigOption option = OutputConfig.MIRROR_MODE;
        // -1 is used when no mirror mode is configured.
        int mirrorMode = ((Integer) useCaseConfig.retrieveOption(option, num)).intValue();
        // True only when the camera has a transform and is mirrored.
        boolean isFrontLensAndMirrored = camera.hasTransform() && isMirrored(camera);
        SurfaceEdge newPipeline = new SurfaceEdge(1, 34, resolution, sensorToBufferTransform, hasCameraTransform, rect, rotation, mirrorMode, isFrontLensAndMirrored);
        this.pipeline = newPipeline;
        androidx.lifecycle.w0_2 closeListener = new androidx.lifecycle.w0_2(this, 8);
        MainThreadChecker.checkMainThread();
        // The listener is registered only after the new pipeline is confirmed open.
        newPipeline.checkNotClosed();
        newPipeline.closeListeners.add(closeListener);
        OutputRequest decode = this.pipeline.createOutput(camera, true);
        this.result = decode;
        this.outputSurface = decode.surface;
        // The rotation update repeats the one in setViewPortCropRect, so a newly built pipeline
        // starts with the current rotation and mirror mode.
        if (this.listener != null) {
            CameraHandle source = getCamera();
            SurfaceEdge node = this.pipeline;
            if (!(source == null || node == null)) {
                int pBufferSize = getRelativeRotation(source, isMirrored(source));
                MainThreadChecker.runOnMainThread(new RotationUpdate(node, pBufferSize, ((Integer) ((OutputConfig) this.currentConfig).retrieveOption(option, num)).intValue()));
            }
            CompletionListener listener = this.listener;
            Objects.requireNonNull(listener);
            OutputRequest o = this.result;
            Objects.requireNonNull(o);
            // A task built from the listener and the request runs on callbackExecutor, not inline.
            this.callbackExecutor.execute(new androidx.lifecycle.l(7, listener, o));
        }
        // The frame-rate range always comes from the spec. The extra setting is stored only when
        // it is non-zero, and the spec's implementation options are added only when present.
        SessionConfigBuilder configBuilder = SessionConfigBuilder.create(sessionConfig, resolution.resolution);
        CaptureConfigBuilder sessionBuilder = configBuilder.captureBuilder;
        Range expectedFrameRateRange = resolution.frameRateRange;
        Objects.requireNonNull(sessionBuilder);
        ((MutableOptions) sessionBuilder.options).insert(CaptureConfig.FRAME_RATE_RANGE, expectedFrameRateRange);
        int held = sessionConfig.getExtraSetting();
        if (held != 0) {
            Objects.requireNonNull(sessionBuilder);
            if (held != 0) {
                Integer num2 = Integer.valueOf(held);
                ((MutableOptions) sessionBuilder.options).insert(UseCaseConfig.EXTRA_SETTING, num2);
            }
        }
        Config implementationOptions = resolution.options;
        if (implementationOptions != null) {
            sessionBuilder.addOptions(implementationOptions);
        }
        // Without a listener, the session carries no preview surface. The output setting falls
        // back to -1.
        if (this.listener != null) {
            configBuilder.addSurface(this.outputSurface, resolution.surfaceSpec, ((Integer) ((OutputConfig) this.currentConfig).retrieveOption(OutputConfig.OUTPUT_SETTING, num)).intValue());
        }
        ErrorListenerHandle deferrableSurface2 = this.deferrableSurface;
        if (deferrableSurface2 != null) {
            deferrableSurface2.close();
        }
        // The new error handle replaces the old one and is set as the builder's error listener.
        PreviewCallback errorCallback = new PreviewCallback(this, 2);
        ErrorListenerHandle deferrableSurface3 = new ErrorListenerHandle(errorCallback);
        this.deferrableSurface = deferrableSurface3;
        configBuilder.errorListener = deferrableSurface3;
        // The builder is kept so that _suggestedResolution can later add options and rebuild.
        this.sessionConfigBuilder = configBuilder;
        // The session config is pushed as a one-item unmodifiable list.
        ArrayList arrayList = new ArrayList(1);
        Object builtConfig = configBuilder.build();
        Objects.requireNonNull(builtConfig);
        arrayList.add(builtConfig);
        updateSessionConfig(Collections.unmodifiableList(arrayList));
    }
}
