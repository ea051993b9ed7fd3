/*
 * Adds one back-facing camera to Robolectric's camera manager, and turns a picture file into a
 * single luminance-only YUV frame. show hands that frame straight to the analyzer of each
 * ImageAnalysis use case it finds, by reflection, in CameraX's lifecycle camera repository.
 * install must run before the app opens the camera, and show needs the app's analysis use cases
 * already bound.
 */
package phone;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.media.Image;
import android.util.Range;
import android.util.Size;
import android.view.Surface;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.ImmutableImageInfo;
import androidx.camera.core.UseCase;
import androidx.camera.core.impl.ImageReaderProxy;
import androidx.camera.core.impl.TagBundle;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.concurrent.Executor;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's camera (a stand-in for the device's hardware, not the app): a back camera that the
 * system's camera service lists, and, for the launcher's "camera <image file>" command, the frames it
 * would send while pointed at that image. A frame goes to each image-analysis stream that the app has
 * bound to the camera (through CameraX's own analysis path, as its image reader hands it on), as an
 * 8-bit YUV 4:2:0 image of the picture's luminance.
 */
public final class PhoneCamera {
    private PhoneCamera() {}

    /** The back camera the phone has, as its camera service describes it. */
    public static void install() {
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics s = shadowOf(c);
        s.set(CameraCharacteristics.LENS_FACING, CameraMetadata.LENS_FACING_BACK);
        s.set(CameraCharacteristics.SENSOR_ORIENTATION, 0);
        s.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED);
        s.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, new int[] {CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE});
        s.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 1920, 1080));
        s.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, new Range[] {new Range<>(15, 30)});
        s.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, false);
        Size[] sizes = {new Size(1920, 1080), new Size(1280, 720), new Size(640, 480), new Size(640, 360), new Size(320, 240)};
        StreamConfigurationMapBuilder map = StreamConfigurationMapBuilder.newBuilder();
        for (Size size : sizes) {
            map.addOutputSize(ImageFormat.YUV_420_888, size);
            map.addOutputSize(ImageFormat.PRIVATE, size);
            map.addOutputSize(0x21, size); // JPEG as the camera service lists it (HAL blob)
        }
        s.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, map.build());
        CameraManager manager = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        shadowOf(manager).addCamera("0", c);
    }

    /** The user allows the camera: granted, and the app's pending request for it (if any) answered. */
    public static void allow(android.app.Activity activity) {
        if (activity.checkSelfPermission(android.Manifest.permission.CAMERA) == android.content.pm.PackageManager.PERMISSION_GRANTED) return;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        if (asked == null) return;
        int[] results = new int[asked.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) results[i] = activity.checkSelfPermission(asked.requestedPermissions[i]);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
    }

    /** One frame of the given picture to every image-analysis stream bound to the camera; false if none is. */
    public static boolean show(String file) throws Exception {
        Bitmap picture = BitmapFactory.decodeByteArray(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(file)), 0, (int) new java.io.File(file).length());
        if (picture == null) throw new IllegalArgumentException("no image: " + file);
        boolean sent = false;
        Class<?> repository = Class.forName("androidx.camera.lifecycle.LifecycleCameraRepository");
        Method instance = repository.getDeclaredMethod("getInstance");
        instance.setAccessible(true);
        Method cameras = repository.getDeclaredMethod("getLifecycleCameras");
        cameras.setAccessible(true);
        for (Object camera : (Iterable<?>) cameras.invoke(instance.invoke(null))) {
            for (UseCase useCase : (Iterable<UseCase>) camera.getClass().getMethod("getUseCases").invoke(camera)) {
                if (!(useCase instanceof ImageAnalysis)) continue;
                Field reader = ImageAnalysis.class.getDeclaredField("mImageAnalysisAbstractAnalyzer");
                reader.setAccessible(true);
                ImageReaderProxy.OnImageAvailableListener listener = (ImageReaderProxy.OnImageAvailableListener) reader.get(useCase);
                listener.onImageAvailable(new Reader(new Frame(picture)));
                sent = true;
            }
        }
        return sent;
    }

    /** The picture's luminance as the camera's YUV 4:2:0 frame (chroma neutral). */
    static final class Frame implements ImageProxy {
        private final int width, height;
        private final PlaneProxy[] planes;
        private final ImageInfo info = ImmutableImageInfo.create(TagBundle.emptyBundle(), System.nanoTime(), 0, new Matrix(), 0);
        private Rect crop;

        Frame(Bitmap picture) {
            // The frame takes the picture's size rounded down to even width and height, not one of
            // the stream sizes install lists, as a real camera's frames would; a 641x481 picture
            // gives a 640x480 frame.
            width = picture.getWidth() & ~1;
            height = picture.getHeight() & ~1;
            int[] pixels = new int[width * height];
            picture.getPixels(pixels, 0, width, 0, 0, width, height);
            byte[] y = new byte[width * height];
            for (int i = 0; i < pixels.length; i++) {
                int p = pixels[i];
                y[i] = (byte) ((299 * ((p >> 16) & 255) + 587 * ((p >> 8) & 255) + 114 * (p & 255)) / 1000);
            }
            byte[] chroma = new byte[width * height / 4];
            java.util.Arrays.fill(chroma, (byte) 128);
            planes = new PlaneProxy[] {plane(y, width), plane(chroma, width / 2), plane(chroma.clone(), width / 2)};
            crop = new Rect(0, 0, width, height);
        }

        private static PlaneProxy plane(byte[] data, int rowStride) {
            ByteBuffer buffer = ByteBuffer.wrap(data);
            return new PlaneProxy() {
                @Override public int getRowStride() { return rowStride; }
                @Override public int getPixelStride() { return 1; }
                @Override public ByteBuffer getBuffer() { return buffer; }
            };
        }

        @Override public void close() {}
        @Override public Rect getCropRect() { return crop; }
        @Override public void setCropRect(Rect rect) { crop = rect == null ? new Rect(0, 0, width, height) : rect; }
        @Override public int getFormat() { return ImageFormat.YUV_420_888; }
        @Override public int getHeight() { return height; }
        @Override public int getWidth() { return width; }
        @Override public PlaneProxy[] getPlanes() { return planes; }
        @Override public ImageInfo getImageInfo() { return info; }
        @Override public Image getImage() { return null; }
    }

    /** The analysis stream's image reader holding the one frame. */
    static final class Reader implements ImageReaderProxy {
        private Frame frame;

        Reader(Frame frame) { this.frame = frame; }

        @Override public ImageProxy acquireLatestImage() { Frame f = frame; frame = null; return f; }
        @Override public ImageProxy acquireNextImage() { return acquireLatestImage(); }
        @Override public void close() {}
        @Override public int getHeight() { return frame == null ? 0 : frame.getHeight(); }
        @Override public int getWidth() { return frame == null ? 0 : frame.getWidth(); }
        @Override public int getImageFormat() { return ImageFormat.YUV_420_888; }
        @Override public int getMaxImages() { return 1; }
        @Override public Surface getSurface() { return null; }
        /**
         * The listener is ignored here, unlike CameraX's readers, which call it for each new
         * image; show calls the analyzer itself instead.
         */
        @Override public void setOnImageAvailableListener(OnImageAvailableListener listener, Executor executor) {}
        @Override public void clearOnImageAvailableListener() {}
    }
}
