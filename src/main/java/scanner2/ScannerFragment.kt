/*
 * Runs a CameraX QR scanning screen: it reads its options from the fragment arguments, asks for
 * camera permission, then binds a preview and an image-analysis use case whose frames go to a
 * CallExchange on a single-thread executor. A second path lets the user pick a gallery image and
 * hands its Uri to a separate CallExchange. onViewCreated must run first, since it sets the
 * binding, options, executor and selector. Each onResume calls showCameraPreview, which observes
 * the view model's camera provider and rebinds the camera whenever a provider arrives. Scan errors
 * go to a ScannerInteraction, taken from the parent fragment or the activity, and onPause and
 * onDestroyView cancel scanning and release the executor.
 */
package scanner2

import android.Manifest
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.os.Bundle
import android.util.Size
import android.view.View
import android.view.ViewTreeObserver
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.core.TorchState
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.network.adapter.CallExchange
import app.scanner.overlay.GraphicOverlay
import camera.viewmodel.CameraViewModel
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.calvodex.pmp.R
import databinding.ScanBinding
import graphic.RegionGraphic
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ScannerFragment : Fragment(R.layout.scanner_fragment) {

    /**
     * Assigned in onViewCreated; any use before that throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ScanBinding
    private lateinit var cameraExecutor: ExecutorService
    /**
     * Set in onAttach and cleared in onDetach, so callbacks arriving after detach reach no
     * listener.
     */
    var scannerInteraction: ScannerInteraction? = null
    /**
     * Replaced on every startCamera run and cancelled before replacement, in onPause and in
     * onDestroyView.
     */
    private var qrScanner: CallExchange? = null
    /**
     * A new instance is created for each picked image.
     */
    private var fileScanner: CallExchange? = null
    /**
     * Restored from saved state and compared with TorchState.ON in onResume, so the torch comes
     * back on after recreation.
     */
    private var torchMode = 0
    private var shadeOuterBoundary: Boolean = false
    private var showFlash: Boolean = false
    /**
     * showFlash and scanImageFile are only read in startCamera, where they make the flash and
     * gallery buttons visible.
     */
    private var enableZoom: Boolean = false
    private var scanImageFile: Boolean = false

    // Camera controls
    var cameraProvider: ProcessCameraProvider? = null
    private var preview: Preview? = null
    private var imageAnalysis: ImageAnalysis? = null
    private var cameraSelector: CameraSelector? = null
    /**
     * Used to build the selector, and the overlay callback skips drawing while this is the front
     * lens.
     */
    private var lensFacing = CameraSelector.LENS_FACING_BACK
    /**
     * Comes from the preview bind; the torch button and onResume act on it only when it is
     * non-null.
     */
    private var camera: Camera? = null

    // Rect
    private val scanBoxRect = Rect()
    private val previewRect = Rect()
    private var scanRectF: RectF? = null
    private var previewRectF: RectF? = null
    private var scanGraphic: RegionGraphic? = null
    private var previewGraphic: RegionGraphic? = null
    private var qrCodeAsDefault: Boolean = false

    /**
     * Runs on every global layout pass and copies previewRect into two new RectF objects; it is
     * added in showCameraPreview and removed in onPause.
     */
    private val previewLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        scanRectF = RectF(previewRect)
        previewRectF = RectF(previewRect)
    }

    private val viewModel: CameraViewModel by viewModels()

    /**
     * Every provider emission stores it and rebinds; startCamera unbinds all first, so repeated
     * emissions do not stack use cases.
     */
    private val cameraStateObserver = Observer<ProcessCameraProvider> {
        cameraProvider = it
        startCamera()
    }

    /**
     * Requests Camera and Storage permissions
     */
    private val permissionsLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            // Only the camera result decides the outcome; other permissions in the request are
            // ignored here.
            showCameraPreview(hasCameraPermission())
        }

    /**
     * Requests Camera permissions
     */
    private val cameraPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                showCameraPreview(true)
            } else {
                // A refused camera permission shows the permission-denied panel instead of a
                // preview.
                binding.permissionDenied.root.isGone = false
            }
        }

    /**
     * Requests Storage permissions and pick image from gallery.
     */
    private val storagePermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) pickImageFromGallery()
        }

    /**
     * Requests READ_MEDIA_IMAGES permissions(for Android 13+) and pick image from gallery.
     */
    private val mediaPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions())
        { perms ->
            if (perms[Manifest.permission.CAMERA] == true && perms[Manifest.permission.READ_MEDIA_IMAGES] == true) {
                // A permission missing from the result map gives null, which fails the == true
                // check, so both permissions must be granted.
                pickImageFromGallery()
            }
        }

    /**
     * Pick image from gallery and scan it.
     */
    private val pickImageLauncher =

        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            uri?.let {
                // A null Uri, as when the picker is closed without a choice, skips scanning.
                fileScanner = CallExchange(requireContext(), this@ScannerFragment)
                fileScanner?.startService(it)
            }
        }

    /**
     * Draws the bounding rect with qrScanner only for a non-null rect on a non-front lens; in
     * every other case the overlay is cleared.
     */
    val scanLauncherCallback =
        GraphicOverlay.DrawingCallback { boundingRect, corners ->
            if (boundingRect != null && lensFacing != CameraSelector.LENS_FACING_FRONT) {
                binding.graphicOverlay.drawBoundingRect(qrScanner, boundingRect)
            } else {
                binding.graphicOverlay.clear()
            }
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The parent fragment is preferred; otherwise the context is cast, and a failed cast
            // is rethrown with a message naming both.
            scannerInteraction = parentFragment as? ScannerInteraction ?: context as ScannerInteraction
        } catch (e: ClassCastException) {
            throw ClassCastException("$context or ${parentFragment} must implement ScannerInteraction.")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = ScanBinding.bind(view)
        val params = requireArguments()
        shadeOuterBoundary = params.getBoolean("shadeOuterBoundaryOfQR", false)
        // Defaults to the current field, then the key is removed from the arguments so later view
        // recreations do not read it again; saved state can still override it.
        qrCodeAsDefault = params.getBoolean("qrCodeAsDefault", qrCodeAsDefault)
        showFlash = params.getBoolean("showFlash", false)
        scanImageFile = params.getBoolean("scanImageFile", false)
        enableZoom = params.getBoolean("enableZoom", false)
        val appName = params.getString("applicationName", getString(R.string.mem_scanner_application_name))
        binding.permissionDenied.header.text = getString(R.string.mem_scanner_permission_denied_header, appName)
        val message = params.getString("permissionDeniedMsg", getString(R.string.mem_scanner_camera_permission_description))
        binding.permissionDenied.description.text = message
        params.remove("qrCodeAsDefault")
        requireActivity().window.statusBarColor = resources.getColor(R.color.memScannerStatusBarColor, requireContext().theme)
        // Created for each view and shut down in onDestroyView.
        cameraExecutor = Executors.newSingleThreadExecutor()
        // Saved values override the lens, the QR flag and the torch mode read above.
        if (savedInstanceState != null) {
            lensFacing = savedInstanceState.getInt("CameraFacing", CameraSelector.LENS_FACING_BACK)
            qrCodeAsDefault = savedInstanceState.getBoolean("isQrCode", false)
            torchMode = savedInstanceState.getInt("isTorchEnabled", 0)
        }
        // Builds the selector only while it is null, so it keeps the lens it was first built with
        // for the life of this fragment instance.
        cameraSelector ?: CameraSelector.Builder().requireLensFacing(lensFacing).build().also { cameraSelector = it }
        // If camera is null the safe call skips the whole call, arguments included, so the !! is
        // only evaluated with a live camera; the torch flips to the opposite of its current state.
        binding.btnFlash.setOnClickListener { camera?.cameraControl?.enableTorch(camera?.cameraInfo!!.torchState.value != TorchState.ON) }
        binding.btnScanFromGallery.setOnClickListener { pickImageFromGallery() }
        // This cast requires the hosting activity to be a ScannerActivity.
        binding.permissionDenied.settings.setOnClickListener {
            (requireActivity() as ScannerActivity).startInstalledAppDetailsActivity(requireActivity())
        }
        // Request Camera permission
        if (!hasCameraPermission()) cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
    }

    override fun onResume() {
        super.onResume()
        // Portrait is forced while resumed and released in onDestroyView.
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        showCameraPreview(hasCameraPermission())
        // The torch is re-enabled if it is on now or was on in the saved state.
        if (camera?.cameraInfo?.torchState?.value == TorchState.ON || torchMode == TorchState.ON) {
            camera?.cameraControl?.enableTorch(true)
        }
    }

    override fun onPause() {
        super.onPause()
        // Cancels both scanners so no scan result arrives while paused.
        qrScanner?.cancel()
        fileScanner?.cancel()
        // Added again by showCameraPreview on resume. The window's observer holds it, so it is
        // removed here while the view is still attached.
        binding.cameraxPreview.viewTreeObserver.removeOnGlobalLayoutListener(previewLayoutListener)
    }

    override fun onDetach() {
        super.onDetach()
        scannerInteraction = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        // Stops provider emissions from calling startCamera after the view is gone, then frees the
        // analysis thread.
        viewModel.getProvider().removeObserver(cameraStateObserver)
        qrScanner?.cancel()
        cameraExecutor.shutdown()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("CameraFacing", lensFacing)
        outState.putBoolean("isQrCode", qrCodeAsDefault)
        // The live torch state replaces torchMode before saving, so the saved value matches the
        // camera rather than the last restore.
        camera?.cameraInfo?.torchState?.value?.let { torchMode = it }
        outState.putInt("isTorchEnabled", torchMode)
    }

    /**
     * Request storage permissions to launch image picker from gallery
     */
    private fun pickImageFromGallery() {
        // From API 33 the photo picker is launched without any storage permission check.
        if (Build.VERSION.SDK_INT >= 33 ||
            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        ) {
            // Open the image picker for images only
            pickImageLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        } else {
            // When a rationale is due, a dialog explains the need and its grant button starts the
            // request; cancel does nothing.
            if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                MaterialAlertDialogBuilder(requireContext())
                    .setTitle(getString(R.string.mem_scanner_need_storage_permission))
                    .setMessage(getString(R.string.mem_scanner_storage_permission_description_read_file))
                    .setPositiveButton(getString(R.string.mem_scanner_grant)) { _, _ ->
                        if (Build.VERSION.SDK_INT >= 33) {
                            mediaPermissionLauncher.launch(arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES))
                        } else {
                            storagePermissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
                        }
                    }
                    .setNegativeButton(getString(R.string.mem_scanner_cancel)) { _, _ -> }
                    .show()
            } else {
                // With no rationale to show, the permission is requested directly, and the
                // launcher retries the pick on grant.
                storagePermissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        }
    }

    /**
     * Setup camera preview selector and image analysis
     */
    fun startCamera() {
        // A null provider skips both blocks; the observer calls this again once the provider is
        // set.
        cameraProvider?.run {
            // Unbind the already bound use cases
            unbindAll()

            // Build the preview view camera
            preview?.let {
                unbind(it) }

            val focusBuilder = Preview.Builder().apply {
                // A target, not a guarantee: CameraX chooses the closest supported size.
                setTargetResolution(Size(1080,1080))
            }
            val previewUseCase = focusBuilder.build()
            preview = previewUseCase
            previewUseCase.setSurfaceProvider(binding.cameraxPreview.surfaceProvider)
            // The selector was built in onViewCreated, so the !! holds once the view exists.
            camera = cameraProvider?.bindToLifecycle(this@ScannerFragment, cameraSelector!!, preview)
            if (showFlash) {
                binding.btnFlash.visibility = View.VISIBLE
                camera?.cameraInfo?.torchState?.let {
                    // The flash icon follows the torch state for the life of the view.
                    it.observe(viewLifecycleOwner,
                        {
                            when (it) {
                                TorchState.OFF -> binding.btnFlash.setImageResource(R.drawable.memscanner_ic_toggle_flash_off)
                                TorchState.ON -> binding.btnFlash.setImageResource(R.drawable.memscanner_ic_toggle_flash_on)
                            }
                        })
                }
            }
            if (scanImageFile) {
                binding.btnScanFromGallery.visibility = View.VISIBLE
            }
        }

        // CameraX: Image Analysis
        cameraProvider?.run {
            // Unbind the already bound use cases
            imageAnalysis?.let {
                // Removes the previous analysis use case before a new analyzer is attached.
                unbind(it) }

            // Stop if any previous scanning attempts
            qrScanner?.cancel()

            // Initialize Scan Service handler
            try {
                // If creation fails the error goes to scannerInteraction and return@run leaves the
                // preview bound with no analysis.
                qrScanner = CallExchange(requireContext(), this@ScannerFragment)
            } catch (e: Exception) {
                scannerInteraction?.onQrScanError(Exception(e.message))
                return@run
            }

            // Build the image analysis use case and instantiate our analyzer
            val focusBuilder = ImageAnalysis.Builder().apply {
                setTargetResolution(Size(1080,1080))
            }
            // Frames are analysed on cameraExecutor and each ImageProxy goes to qrScanner; CameraX
            // holds back later frames until that proxy is closed.
            imageAnalysis = focusBuilder.build().also { analysis ->
                analysis.setAnalyzer(cameraExecutor) { imageProxy -> qrScanner?.startService(imageProxy) }
            }
            // Binds to the same lifecycle and selector as the preview, adding analysis to the same
            // camera; the returned Camera is not kept.
            cameraProvider?.bindToLifecycle(this@ScannerFragment, cameraSelector!!, imageAnalysis)
        }
    }

    /**
     * Display camera preview on screen if CAMERA permission is granted.
     * If permission is not granted, then show the permission denied view.
     */
    private fun showCameraPreview(showCamera: Boolean) {
        if (showCamera) {
            binding.permissionDenied.root.visibility = View.GONE
            // Re-observing with the same observer and owner on each resume does not add a second
            // LiveData registration.
            viewModel.getProvider().observe(viewLifecycleOwner, cameraStateObserver)

            // Called when the camera view has been laid out.
            binding.cameraxPreview.viewTreeObserver.removeOnGlobalLayoutListener(previewLayoutListener)
            binding.cameraxPreview.viewTreeObserver.addOnGlobalLayoutListener(previewLayoutListener)
            // Called directly as well, so a provider that is already set is bound without waiting
            // for an emission.
            startCamera()
        } else {
            // Without camera permission only the permission-denied panel is shown.
            binding.permissionDenied.root.visibility = View.VISIBLE
        }
    }

    /**
     * Returns true if the CAMERA permission has been granted.
     */
    fun hasCameraPermission() =
        ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
}
