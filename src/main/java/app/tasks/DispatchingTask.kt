/*
 * Wraps many unrelated actions behind one zero-argument function: each instance holds a target
 * object and an integer kind, and invoke picks the branch for that kind, casts the target to the
 * type that branch expects and returns its result. The branches include observing stored tags,
 * finding a class loader's directory and jar roots by parsing each jar's central directory,
 * building a device and app version string, and decoding an image with sampling, density scaling
 * and EXIF orientation. Other branches drain pending change notifications, build progress dialogs
 * and pack a version number into one BigInteger. Instances keep no state beyond the two
 * constructor values, so each invoke repeats its work.
 */
package app.tasks

import app.server.ServerSupport
import android.app.ProgressDialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.f1_2
import androidx.lifecycle.ViewModelStoreOwner
import certs.CertificateChainSource
import com.calvodex.pam360.core.preferences.BasePreference
import com.calvodex.pam360.core.preferences.SettingsPreferences
import com.calvodex.pam360.feature.settings.SettingsActivity
import androidx.sqlite.SQLiteDriver
import decoding.BitmapDecoder
import coil.decode.DecodeResult
import decoding.DecodePaints
import decoding.ExifStream
import decoding.MimeTypes
import decoding.OrientationInfo
import coil.decode.ResourceMetadata
import deferred.DeferredCall
import elements.Element
import elements.ElementNode
import exif.ExifReader
import files.ArchiveFileSystem
import files.ReaderInputStream
import geometry.PackedSize
import graphics.ColorPalette
import host.ComponentHost
import host.HostController
import java.io.File
import java.io.IOException
import java.math.BigInteger
import java.net.URI
import java.net.URL
import java.security.cert.X509Certificate
import java.util.Collections
import java.util.concurrent.Callable
import kotlin.math.roundToInt
import kotlin.time.AbstractLongTimeSource
import listing.ListingViewModel
import app.ui3.SettingsFragment
import lookup.KeyedLookup
import nodes.NodeLocals
import observation.ChangeObserver
import observation.ScopeTracker
import overscroll.EdgeEffectFactory
import overscroll.OverscrollConfiguration
import overscroll.OverscrollLocals
import overscroll.OverscrollNode
import painting.SizedPainter
import palette.PaletteBuilder
import palette.PaletteSource
import paths.FilePaths
import rendering.RenderScope
import runtime.FrameClock
import runtime.Snapshots
import saving.SaveableEntry
import saving.SavedStateOwner
import shared.Buffers
import shared.Bundles
import coil.size.Scale
import coil.size.Size
import storage.KeyValueStore
import streams.ExceptionCatchingSource
import units.PixelMath
import androidx.window.core.VersionNumber
import zipfs.ArchiveEntry
import zipfs.CentralDirectoryEnd
import zipfs.ClassLoaderFileSystem
import zipfs.ZipRecords

/**
 * The target is cast only inside invoke, so a target that does not match its kind fails with
 * ClassCastException when invoked, not when built. Any kind outside 0 to 28, negative values
 * included, falls into the else branch and needs a VersionNumber target.
 */
class DispatchingTask(
    val target: Any?,
    val kind: Int
) : () -> Any? {

    /**
     * The Long argument is dropped and the kind is fixed at 3.
     */
    constructor(element: Element, ignored: Long) : this(element as Any?, 3)

    /**
     * Branches run only for side effects return Unit, and some branches return null. Any exception
     * a branch throws leaves invoke unchanged.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val outer = target as TagsViewModel
                // Observes the "TAGS" key with the flag set to true and a callback that f1_2.j
                // builds from the view model, then returns whatever observe returns.
                outer.tagsStore.observe("TAGS", true, f1_2.j(outer))
            }

            1 -> {
                // Builds a list of (file system, root path) pairs for every resource root the
                // class loader reports: plain directories first, then jar archives found through
                // their manifest entries.
                val outer = target as ClassLoaderFileSystem
                val classLoader: ClassLoader = outer.classLoader
                val fs = outer.systemFileSystem
                val directoryRoots = Collections.list(classLoader.getResources("")).mapNotNull { url: URL ->
                    if (url.protocol != "file") {
                        null
                    } else {
                        fs to FilePaths.fromFile(File(url.toURI()))
                    }
                }
                val jarRoots = Collections.list(classLoader.getResources("META-INF/MANIFEST.MF")).mapNotNull { url: URL ->
                    val urlString = url.toString()
                    // Example: "jar:file:/a/b.jar!/META-INF/MANIFEST.MF" passes this test, and
                    // substring(4, index of the last "!") gives "file:/a/b.jar", which URI.create
                    // and File turn into the jar's path.
                    if (!urlString.startsWith("jar:file:")) {
                        return@mapNotNull null
                    }
                    val separatorIndex = urlString.lastIndexOf("!")
                    // A URL with no "!" names no entry inside a jar, so it is skipped.
                    if (separatorIndex == -1) {
                        return@mapNotNull null
                    }
                    val jarPath = FilePaths.fromFile(File(URI.create(urlString.substring(4, separatorIndex))))
                    // Entries reach the index only when this predicate returns true for them.
                    val predicate = DispatchingFunction(8)
                    // This handle must be closed on every path. The catch below closes it before
                    // rethrowing, and the normal path closes it after parsing.
                    val fileAccess = fs.openReadOnly(jarPath)
                    val archive = try {
                        // Scan backwards for the end of central directory record.
                        var scanOffset = fileAccess.size() - 22
                        if (scanOffset < 0L) {
                            throw IOException("not a zip: size=" + fileAccess.size())
                        }
                        // The comment length is an unsigned 16-bit field, so the record can start
                        // at most 65535 bytes before the last possible start. For example, a
                        // 100-byte file gives a first offset of 78 and a floor of 0, so offsets 78
                        // down to 0 are tried.
                        val stopOffset = Math.max(scanOffset - 65536L, 0L)
                        var found: ArchiveFileSystem? = null
                        do {
                            // Each candidate offset gets a fresh reader, and the finally block
                            // closes it whether or not the signature matched.
                            val endReader = Buffers.buffer(fileAccess.sourceAt(scanOffset))
                            var directoryEnd: CentralDirectoryEnd? = null
                            var commentLength = 0
                            try {
                                // On a signature match the fields below are read. Otherwise
                                // directoryEnd stays null and the loop moves back one byte.
                                if (endReader.readIntLe() == 101010256) {
                                    // Masking with 0xffff reads each 16-bit field as unsigned, so
                                    // 0xFFFF becomes 65535 rather than -1.
                                    val diskNumber = endReader.readShortLe().toInt() and 0xffff
                                    val diskWithCentralDirectory = endReader.readShortLe().toInt() and 0xffff
                                    val entryCount = (endReader.readShortLe().toInt() and 0xffff).toLong()
                                    // The entry count for this disk must equal the total count,
                                    // and both disk numbers must be 0. Anything else is rejected
                                    // as a multi-disk archive.
                                    if (entryCount != (endReader.readShortLe().toInt() and 0xffff).toLong() ||
                                        diskNumber != 0 || diskWithCentralDirectory != 0
                                    ) {
                                        throw IOException("unsupported zip: spanned")
                                    }
                                    endReader.skip(4L)
                                    // The mask keeps the 32-bit offset unsigned, so offsets of 2
                                    // GiB or more stay positive.
                                    val directoryOffset = endReader.readIntLe().toLong() and 0xffffffffL
                                    commentLength = endReader.readShortLe().toInt() and 0xffff
                                    directoryEnd = CentralDirectoryEnd(entryCount, directoryOffset, commentLength)
                                    endReader.readUtf8(commentLength.toLong())
                                }
                            } finally {
                                endReader.close()
                            }
                            if (directoryEnd != null) {
                                var centralDirectory: CentralDirectoryEnd = directoryEnd
                                // A zip64 locator, when present, sits right before the end record.
                                val locatorOffset = scanOffset - 20
                                if (locatorOffset > 0L) {
                                    Buffers.buffer(fileAccess.sourceAt(locatorOffset)).use { locatorReader ->
                                        if (locatorReader.readIntLe() == 117853008) {
                                            val diskWithRecord = locatorReader.readIntLe()
                                            val zip64RecordOffset = locatorReader.readLongLe()
                                            // The disk count must be 1 and the zip64 record must
                                            // sit on disk 0.
                                            if (locatorReader.readIntLe() != 1 || diskWithRecord != 0) {
                                                throw IOException("unsupported zip: spanned")
                                            }
                                            // The locator gives an absolute file offset for the
                                            // zip64 record, so that record is read from there
                                            // rather than relative to the end record.
                                            Buffers.buffer(fileAccess.sourceAt(zip64RecordOffset)).use { zip64Reader ->
                                                val signature = zip64Reader.readIntLe()
                                                if (signature != 101075792) {
                                                    throw IOException(
                                                        "bad zip: expected " + ZipRecords.toHex(101075792) +
                                                            " but was " + ZipRecords.toHex(signature)
                                                    )
                                                }
                                                zip64Reader.skip(12L)
                                                val diskNumber = zip64Reader.readIntLe()
                                                val diskWithCentralDirectory = zip64Reader.readIntLe()
                                                // The 64-bit count and offset replace the 16-bit and
                                                // 32-bit values from the classic record.
                                                val entryCount = zip64Reader.readLongLe()
                                                if (entryCount != zip64Reader.readLongLe() ||
                                                    diskNumber != 0 || diskWithCentralDirectory != 0
                                                ) {
                                                    throw IOException("unsupported zip: spanned")
                                                }
                                                zip64Reader.skip(8L)
                                                val directoryOffset = zip64Reader.readLongLe()
                                                // Only the count and the directory offset are
                                                // replaced. The comment length is carried over from
                                                // the classic record.
                                                centralDirectory = CentralDirectoryEnd(entryCount, directoryOffset, commentLength)
                                            }
                                        }
                                    }
                                }
                                val entries = ArrayList<ArchiveEntry>()
                                // Reads exactly entryCount entries one after another, starting at
                                // the directory offset.
                                Buffers.buffer(fileAccess.sourceAt(centralDirectory.directoryOffset)).use { entryReader ->
                                    val entryCount = centralDirectory.entryCount
                                    var index = 0L
                                    while (index < entryCount) {
                                        val entry = ZipRecords.readEntry(entryReader)
                                        // A local header that starts at or after the directory
                                        // would overlap the directory, so the archive is rejected.
                                        if (entry.headerOffset >= centralDirectory.directoryOffset) {
                                            throw IOException("bad zip: local file header offset >= central directory offset")
                                        }
                                        if (predicate.invoke(entry) as Boolean) {
                                            entries.add(entry)
                                        }
                                        index += 1L
                                    }
                                }
                                // The scan stops at the first end record found from the back of
                                // the file, and only the filtered entries are indexed.
                                found = ArchiveFileSystem(jarPath, fs, ZipRecords.buildIndex(entries))
                                break
                            }
                            scanOffset += -1L
                        } while (scanOffset >= stopOffset)
                        // Reaching this point with found still null means no offset in the window
                        // held a valid end record.
                        found ?: throw IOException("not a zip: end of central directory signature not found")
                    } catch (e: Throwable) {
                        try {
                            fileAccess.close()
                        } catch (closeError: Throwable) {
                            e.addSuppressed(closeError)
                        }
                        throw e
                    }
                    try {
                        fileAccess.close()
                    } catch (ignored: Throwable) {
                        // A failed close after a complete read is ignored.
                    }
                    // Each jar contributes its archive file system paired with the shared root
                    // path.
                    archive to ClassLoaderFileSystem.ROOT
                }
                // Directory roots come before jar roots, each group in the order the class loader
                // returned them.
                directoryRoots + jarRoots
            }

            2 -> {
                f1_2.i(target as ViewModelStoreOwner)
            }

            3 -> {
                target as ElementNode
                throw NullPointerException()
            }

            4 -> {
                val outer = target as RenderScope
                Snapshots.capture(outer.currentContent())
            }

            5 -> {
                val frame = target as FrameClock
                val driver = frame.driver
                // Without a driver, the frame time is reset to 0 instead of keeping its old value.
                // With a driver, the state value must be a Number or the cast fails.
                frame.lastFrameNanos = if (driver != null) (driver.frameTimeState.value as Number).toLong() else 0L
                Unit
            }

            6 -> {
                val outer = target as ServerSupport
                val context = outer.context
                // Looks up the app's own package, which reports its version name and version code.
                val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                val versionName = pInfo.versionName
                val versionCode = pInfo.longVersionCode

                val man = Build.MANUFACTURER
                val brand = Build.BRAND
                val model = Build.MODEL
                val rel = Build.VERSION.RELEASE
                // Example: version "1.0", code 5, manufacturer "M", brand "B", model "X" and
                // release "14" give "_Mobile/Android/1.0/5/M/B/X(14)". A null version name is
                // appended as the text "null".
                StringBuilder()
                    .append("_Mobile/Android/")
                    .append(versionName)
                    .append("/")
                    .append(versionCode)
                    .append("/")
                    .append(man)
                    .append("/")
                    .append(brand)
                    .append("/")
                    .append(model)
                    .append("(")
                    .append(rel)
                    .append(")")
                    .toString()
            }

            7 -> {
                val outer = target as BasePreference
                // Returns the private SharedPreferences file named by the preference object,
                // opened through its application context.
                outer.appContext.getSharedPreferences(outer.preferenceFileName, android.content.Context.MODE_PRIVATE)
            }

            8 -> {
                val outer = target as ComponentHost
                // Each invoke builds a new controller, so callers that need one shared instance
                // must keep the result.
                HostController(outer)
            }

            9 -> {
                val outer = target as SizedPainter
                val sizeState = outer.sizeState
                // 9205357640488583168L packs two NaN halves.
                if ((sizeState.value as PackedSize).packedValue != 9205357640488583168L &&
                    !PackedSize.isEmpty((sizeState.value as PackedSize).packedValue)
                ) {
                    throw NullPointerException()
                }
                null
            }

            10 -> {
                val outer = target as OverscrollNode
                // A null local clears both the stored configuration and the effect factory. A
                // non-null one replaces the factory on every invoke, even if the configuration did
                // not change.
                val configuration = NodeLocals.currentValueOf(outer, OverscrollLocals.LocalConfiguration) as OverscrollConfiguration?
                outer.configuration = configuration
                outer.effectFactory = if (configuration != null) {
                    EdgeEffectFactory(configuration.context, configuration.density, configuration.glowColor, configuration.padding)
                } else {
                    null
                }
                Unit
            }

            11 -> {
                val outer = target as PaletteSource
                // The cast fails if the builder returns anything other than a ColorPalette.
                PaletteBuilder.build(outer.seed()) as ColorPalette
            }

            12 -> {
                val outer = target as SettingsPreferences
                // Marks the prompt as shown and records a fixed version-name string as the current
                // one, in that order.
                outer.isEnhanceSecurityPromptShown = true
                outer.currAppVersionName = "4.13.3"
                Unit
            }

            13 -> {
                // Decodes in three passes over one source: a bounds-only pass and an EXIF read,
                // both on peeked views, and then the real decode, which consumes and closes the
                // source.
                val outer = target as BitmapDecoder
                val options = BitmapFactory.Options()
                val decodeOptions = outer.options
                val input = outer.input
                // Stream errors recorded by this wrapper are checked after each pass and rethrown,
                // so a failed read surfaces as its own exception rather than as a missing or
                // partial bitmap.
                val catchingSource = ExceptionCatchingSource(input.source())
                val source = Buffers.buffer(catchingSource)
                // First pass reads only the bounds from a peeked copy.
                options.inJustDecodeBounds = true
                BitmapFactory.decodeStream(ReaderInputStream(source.peek(), 1), null, options)
                val boundsError = catchingSource.exception as Exception?
                if (boundsError != null) {
                    throw boundsError
                }
                options.inJustDecodeBounds = false
                val outMimeType = options.outMimeType
                val policyOrdinal = outer.orientationPolicy.ordinal
                // Policy 0 ignores orientation. Policy 1 reads EXIF only for MIME types in
                // MimeTypes.exifTypes, and a null MIME type counts as unsupported. Policy 2 reads
                // EXIF for every image.
                val orientation: OrientationInfo = when (policyOrdinal) {
                    0 -> OrientationInfo.NONE
                    1, 2 -> {
                        if (policyOrdinal == 1 && (outMimeType == null || !MimeTypes.exifTypes.contains(outMimeType))) {
                            OrientationInfo.NONE
                        } else {
                            val exif = ExifReader(ExifStream(ReaderInputStream(source.peek(), 1)))
                            val orientationValue = exif.readInt(1, "Orientation")
                            // Values 2, 4, 5 and 7 mean mirrored. Rotation maps 3 and 4 to 180, 5
                            // and 8 to 270, 6 and 7 to 90, and anything else to 0. For example,
                            // value 7 gives a flipped image rotated by 90.
                            val flipped = orientationValue == 2 || orientationValue == 7 ||
                                orientationValue == 4 || orientationValue == 5
                            val rotation = when (exif.readInt(1, "Orientation")) {
                                3, 4 -> 180
                                5, 8 -> 270
                                6, 7 -> 90
                                else -> 0
                            }
                            OrientationInfo(rotation, flipped)
                        }
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
                val rotationDegrees = orientation.rotationDegrees
                val isFlipped = orientation.isFlipped
                val orientationError = catchingSource.exception as Exception?
                if (orientationError != null) {
                    throw orientationError
                }
                options.inMutable = false
                val colorSpace = decodeOptions.colorSpace
                val context = decodeOptions.context
                val size = decodeOptions.size
                if (colorSpace != null) {
                    options.inPreferredColorSpace = colorSpace
                }
                options.inPremultiplied = decodeOptions.premultiplied
                var config = decodeOptions.config
                // Flipping or rotating draws into a new bitmap, which needs a software config.
                if ((isFlipped || rotationDegrees > 0) && (config == null || config == Bitmap.Config.HARDWARE)) {
                    config = Bitmap.Config.ARGB_8888
                }
                // RGB_565 replaces ARGB_8888 only for JPEG and only when the options allow it.
                if (decodeOptions.allowRgb565 && config == Bitmap.Config.ARGB_8888 &&
                    options.outMimeType == "image/jpeg"
                ) {
                    config = Bitmap.Config.RGB_565
                }
                val outConfig = options.outConfig
                // If the bounds pass reported RGBA_F16, that config is kept unless a hardware
                // config was requested.
                options.inPreferredConfig = if (outConfig == Bitmap.Config.RGBA_F16 && config != Bitmap.Config.HARDWARE) {
                    Bitmap.Config.RGBA_F16
                } else {
                    config
                }
                val metadata = input.metadata()
                // A resource decoded at original size is not sampled. Instead, BitmapFactory
                // scales it from the resource's density to the display density.
                if (metadata is ResourceMetadata && size == Size.ORIGINAL) {
                    options.inSampleSize = 1
                    options.inScaled = true
                    options.inDensity = metadata.density
                    options.inTargetDensity = context.resources.displayMetrics.densityDpi
                } else {
                    val outWidth = options.outWidth
                    val outHeight = options.outHeight
                    if (outWidth > 0 && outHeight > 0) {
                        // For a 90 or 270 degree rotation, width and height are swapped so the
                        // target sizes are compared with the upright image.
                        val srcWidth = if (rotationDegrees != 90 && rotationDegrees != 270) outWidth else outHeight
                        val srcHeight = if (rotationDegrees != 90 && rotationDegrees != 270) outHeight else outWidth
                        val scale = decodeOptions.scale
                        val dstWidth = if (size == Size.ORIGINAL) srcWidth else PixelMath.toPx(size.width, scale)
                        val dstHeight = if (size == Size.ORIGINAL) srcHeight else PixelMath.toPx(size.height, scale)
                        // Example: a 4000x3000 source with a 1000x1000 target gives width ratio 4
                        // and height ratio 3, which becomes 2 after highestOneBit. FILL takes the
                        // smaller sample, 2, and FIT takes the larger, 4. A source smaller than
                        // the target gives a ratio of 0, which the coercion below raises to 1.
                        val widthSample = Integer.highestOneBit(srcWidth / dstWidth)
                        val heightSample = Integer.highestOneBit(srcHeight / dstHeight)
                        val sample = when (scale) {
                            Scale.FILL -> Math.min(widthSample, heightSample)
                            Scale.FIT -> Math.max(widthSample, heightSample)
                        }
                        options.inSampleSize = sample.coerceAtLeast(1)
                        val sampleSize = options.inSampleSize.toDouble()
                        // Continuing the FILL example with sample 2: the width scale is 1000/2000
                        // = 0.5 and the height scale is 1000/1500 ≈ 0.667. FILL keeps the larger,
                        // 0.667, so the decoded bitmap is about 1333x1000.
                        val widthScale = dstWidth / (srcWidth / sampleSize)
                        val heightScale = dstHeight / (srcHeight / sampleSize)
                        var scaleFactor = when (scale) {
                            Scale.FILL -> Math.max(widthScale, heightScale)
                            Scale.FIT -> Math.min(widthScale, heightScale)
                        }
                        if (decodeOptions.allowInexactSize) {
                            // With inexact sizes allowed, the factor is capped at 1.0, so the
                            // decode never upscales.
                            scaleFactor = scaleFactor.coerceAtMost(1.0)
                        }
                        val isExact = scaleFactor == 1.0
                        options.inScaled = !isExact
                        if (!isExact) {
                            // Densities express the remaining scale that sampling could not cover.
                            if (scaleFactor > 1.0) {
                                // Using Int.MAX_VALUE as one of the two densities keeps the most
                                // precision in their ratio. A factor of 2.0 gives an inDensity of
                                // about half of Int.MAX_VALUE against a target of Int.MAX_VALUE.
                                options.inDensity = (Int.MAX_VALUE / scaleFactor).roundToInt()
                                options.inTargetDensity = Int.MAX_VALUE
                            } else {
                                options.inDensity = Int.MAX_VALUE
                                options.inTargetDensity = (Int.MAX_VALUE * scaleFactor).roundToInt()
                            }
                        }
                    } else {
                        // When the bounds pass reported no usable size, the image is decoded
                        // without sampling or scaling.
                        options.inSampleSize = 1
                        options.inScaled = false
                    }
                }
                val decoded = source.use { BitmapFactory.decodeStream(ReaderInputStream(it, 1), null, options) }
                val decodeError = catchingSource.exception as Exception?
                if (decodeError != null) {
                    throw decodeError
                }
                // A null result with no recorded stream error means the data was not a format
                // BitmapFactory recognised.
                if (decoded == null) {
                    throw IllegalStateException("BitmapFactory returned a null bitmap. Often this means BitmapFactory could not decode the image data read from the input source (e.g. network, disk, or memory) as it's not encoded as a valid image format.")
                }
                // Matching the display density keeps the drawable's intrinsic size equal to the
                // bitmap's pixel size.
                decoded.density = context.resources.displayMetrics.densityDpi
                var bitmap: Bitmap = decoded
                if (isFlipped || rotationDegrees > 0) {
                    val matrix = Matrix()
                    // The flip is applied before the rotation, both about the center. Example:
                    // rotating a 400x300 bitmap by 90 maps its bounds to x 50..350 and y -50..350,
                    // so the image is shifted by (-50, 50) into a new 300x400 bitmap.
                    val centerX = bitmap.width / 2.0f
                    val centerY = bitmap.height / 2.0f
                    if (isFlipped) {
                        matrix.postScale(-1.0f, 1.0f, centerX, centerY)
                    }
                    if (rotationDegrees > 0) {
                        matrix.postRotate(rotationDegrees.toFloat(), centerX, centerY)
                    }
                    val bounds = RectF(0.0f, 0.0f, bitmap.width.toFloat(), bitmap.height.toFloat())
                    matrix.mapRect(bounds)
                    if (bounds.left != 0.0f || bounds.top != 0.0f) {
                        matrix.postTranslate(-bounds.left, -bounds.top)
                    }
                    val transformed = if (rotationDegrees != 90 && rotationDegrees != 270) {
                        Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config ?: Bitmap.Config.ARGB_8888)
                    } else {
                        Bitmap.createBitmap(bitmap.height, bitmap.width, bitmap.config ?: Bitmap.Config.ARGB_8888)
                    }
                    Canvas(transformed).drawBitmap(bitmap, matrix, DecodePaints.paint)
                    // The decoded bitmap is recycled once drawn, and only the transformed copy is
                    // returned.
                    bitmap.recycle()
                    bitmap = transformed
                }
                val drawable = BitmapDrawable(context.resources, bitmap)
                // The result counts as sampled whenever the bitmap was subsampled or
                // density-scaled, which includes the resource path where inScaled is set.
                val isSampled = options.inSampleSize > 1 || options.inScaled
                DecodeResult(drawable, isSampled)
            }

            14 -> {
                val outer = target as ListingViewModel
                // Starts the stream with a callback that f1_2.j builds from the view model, and
                // returns whatever stream returns.
                outer.source.stream(f1_2.j(outer))
            }

            15 -> {
                val originalValue = target as List<*>
                // Returns the target itself. The cast fails only if the target is not a List.
                originalValue
            }

            16 -> {
                val outer = target as SaveableEntry
                val saver = outer.saver
                // An entry whose value is still null cannot be saved and fails with
                // IllegalArgumentException.
                val value = outer.value ?: throw IllegalArgumentException("Value should be initialized")
                saver.save(outer, value)
            }

            17 -> {
                var result: Bundle? = null
                val writer = (target as SavedStateOwner).stateWriter
                if (writer != null) {
                    val initialValues = emptyMap<String, Any?>()
                    val pairs: Array<Pair<String, Any?>> = if (initialValues.isEmpty()) {
                        emptyArray()
                    } else {
                        initialValues.map { (key, value) -> key to value }.toTypedArray()
                    }
                    val bundle = Bundles.bundleOf(*pairs)
                    writer.writeTo(bundle)
                    // Returns a Bundle only when the writer put something into it. It returns null
                    // when there is no writer or the writer wrote nothing.
                    if (!bundle.isEmpty) {
                        result = bundle
                    }
                }
                result
            }

            18 -> {
                val outer = target as layout.LayoutOwner
                outer.currentNode().coordinates
            }

            19 -> {
                // Sends every tracked scope's changed values to that scope's onChanged callback,
                // then clears them. The loop repeats for as long as drainChanges reports more
                // work. Callbacks run while the lock is held.
                val outer = target as ChangeObserver
                do {
                    synchronized(outer.lock) {
                        // A nested call made while delivery is already running on the same thread
                        // finds isExecuting set and skips delivery. The synchronized block alone
                        // would not stop it, because the same thread can enter the lock again.
                        if (!outer.isExecuting) {
                            outer.isExecuting = true
                            try {
                                val trackers = outer.scopes
                                val content = trackers.content
                                val size = trackers.size
                                for (i in 0 until size) {
                                    val job = content[i] as ScopeTracker
                                    val changed = job.changedValues
                                    val onChanged = job.onChanged
                                    val elements = changed.elements
                                    val metadata = changed.metadata
                                    val lastIndex = metadata.size - 2
                                    // Each metadata word covers eight slots; a low byte under 0x80 marks a filled slot.
                                    if (lastIndex >= 0) {
                                        var group = 0
                                        while (true) {
                                            var slots = metadata[group]
                                            // Words that fail this mask test are skipped without
                                            // looking at their slots.
                                            if (((slots.inv() shl 7) and slots and -9187201950435737472L) != -9187201950435737472L) {
                                                // For every word before the last, group minus
                                                // lastIndex is negative, so slotCount is 8. For the
                                                // last word the shift yields 1, so only 7 slots are
                                                // read there, and the break below then ends the
                                                // scan.
                                                val slotCount = 8 - ((group - lastIndex).inv() ushr 31)
                                                for (slot in 0 until slotCount) {
                                                    if ((slots and 0xffL) < 128L) {
                                                        // Slot s of word g maps to element index g*8+s. For
                                                        // example, word 2, slot 3 is element 19.
                                                        onChanged.invoke(elements[(group shl 3) + slot])
                                                    }
                                                    slots = slots shr 8
                                                }
                                                if (slotCount != 8) {
                                                    break
                                                }
                                            }
                                            if (group == lastIndex) {
                                                break
                                            }
                                            group++
                                        }
                                    }
                                    // Values are cleared after delivery even when no slot fired a
                                    // callback.
                                    changed.clear()
                                }
                            } finally {
                                // The flag is reset even if a callback throws. The exception then
                                // leaves both the loop and invoke.
                                outer.isExecuting = false
                            }
                        }
                    }
                } while (outer.drainChanges())
                Unit
            }

            20 -> {
                val outer = target as AbstractLongTimeSource
                kotlin.time.LongTimeSourceRead.a(outer)
            }

            21 -> {
                val outer = target as Callable<*>
                // Returns the callable's result, and any exception it throws leaves invoke
                // unchanged.
                outer.call()
            }

            22 -> {
                val outer = target as Runnable
                outer.run()
                Unit
            }

            23 -> {
                val outer = target as KeyedLookup
                val key = outer.key()
                (outer.store as KeyValueStore).read(key)
            }

            24 -> {
                val outer = target as SettingsActivity
                // The dialog is only built and configured here, not shown. Because it is not
                // cancelable, whoever shows it must also dismiss it.
                ProgressDialog(outer).apply {
                    setMessage(outer.getString(com.calvodex.pmp.R.string.common_login_progress_message))
                    setCancelable(false)
                }
            }

            25 -> {
                val outer = target as SettingsFragment
                // requireContext throws if the fragment is not attached when this runs.
                ProgressDialog(outer.requireContext()).apply {
                    setMessage(outer.getString(com.calvodex.pmp.R.string.common_logout_progress_message))
                    setCancelable(false)
                }
            }

            26 -> {
                val outer = target as CertificateChainSource
                val result = outer.certificates()
                // Every element is cast, so any certificate that is not X.509 fails the whole call
                // with ClassCastException.
                result.map { ss -> ss as X509Certificate }
            }

            27 -> {
                val outer = target as SQLiteDriver
                // The name ":memory:" asks SQLite for a private in-memory database rather than a
                // file.
                outer.open(":memory:")
            }

            28 -> {
                val outer = target as DeferredCall
                // Returns whatever the resolver produces for the call's stored input.
                outer.resolver.resolve(outer.input)
            }

            else -> {
                val outer = target as VersionNumber
                // Packs the version as major<<64 | minor<<32 | patch. For example, 1.2.3 becomes
                // 2^64 + 2·2^32 + 3, so comparing the packed numbers compares major, then minor,
                // then patch, as long as each part is non-negative and fits in 32 bits.
                BigInteger.valueOf(outer.major.toLong()).shiftLeft(32)
                    .or(BigInteger.valueOf(outer.minor.toLong())).shiftLeft(32)
                    .or(BigInteger.valueOf(outer.patch.toLong()))
            }
        }
    }
}
