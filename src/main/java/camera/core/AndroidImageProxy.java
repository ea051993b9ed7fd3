/*
 * Presents an android.media.Image through the AnrDao interface. Format, width, height and close go
 * to the wrapped image on every call. The plane wrappers and the image info are built once in the
 * constructor, and the same objects are returned each time.
 */
package camera.core;

import android.graphics.Matrix;
import android.media.Image;

import app.holder.ValueHolder;

import camera.impl.MetadataBundle;

public final class AndroidImageProxy implements AnrDao {
    public final Image image;
    public final DetailRowClickListener imageInfo;
    public final ValueHolder[] planes;

    public AndroidImageProxy(Image image) {
        this.image = image;
        Image.Plane[] cameraPlanes = image.getPlanes();
        // A null plane array becomes an empty one, so getPlanes never returns null.
        if (cameraPlanes != null) {
            this.planes = new ValueHolder[cameraPlanes.length];
            for (int i = 0; i < cameraPlanes.length; i++) {
                this.planes[i] = new ValueHolder(cameraPlanes[i], 19);
            }
        } else {
            this.planes = new ValueHolder[0];
        }
        // Image info is captured once: empty metadata, the image's timestamp at wrap time, 0 and a
        // new identity Matrix.
        this.imageInfo = new DetailRowClickListener(MetadataBundle.EMPTY, image.getTimestamp(), 0, new Matrix());
    }

    @Override // camera.core.AnrDao
    public final int getFormat() {
        return this.image.getFormat();
    }

    @Override // camera.core.AnrDao
    public final int getHeight() {
        return this.image.getHeight();
    }

    @Override // camera.core.AnrDao
    public final int getWidth() {
        return this.image.getWidth();
    }

    /**
     * After this, the delegating getters call a closed Image, which the platform rejects with
     * IllegalStateException.
     */
    @Override // camera.core.AnrDao
    public final void close() {
        this.image.close();
    }

    @Override // camera.core.AnrDao
    public final ValueHolder[] getPlanes() {
        return this.planes;
    }

    @Override // camera.core.AnrDao
    public final Image getImage() {
        return this.image;
    }

    @Override // camera.core.AnrDao
    public final FooterAdapter getImageInfo() {
        return this.imageInfo;
    }
}
