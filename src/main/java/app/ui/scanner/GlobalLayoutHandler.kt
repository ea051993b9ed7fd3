/*
 * Handles global layout passes for several unrelated views from one listener class, where the kind
 * given at construction picks the branch and the type target is cast to. Kind 0 works out, from a
 * NavigationView's on-screen position, which edge insets it draws. Kind 1 does the scanner
 * screen's overlay and scan-mode setup, and kinds 2, 3 and the default keep popups tied to a shown
 * anchor or dismiss them. Kind 4 updates a spinner. Kinds 1 and 4 unregister themselves after
 * running, while the others run on every layout pass.
 */
package app.ui.scanner

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.view.ScaleGestureDetector
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatSpinner
import app.executor.ScanMode
import app.scanner.overlay.QrBoundaryGraphic
import app.ui2.ViewTouchListener
import com.google.android.material.navigation.NavigationView
import app.navigation.d0_2
import o.b0_2
import o.d_2
import o.e_2
import p.j0_2
import scanner2.ScannerFragment

/**
 * Any kind outside 0 to 4 falls to the last branch, which casts target to j0_2. A target of the
 * wrong type for its kind throws ClassCastException at the cast.
 */
internal class GlobalLayoutHandler(val target: Any, val kind: Int) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        when (this.kind) {
            0 -> {
                val navigationView = this.target as NavigationView
                val location = navigationView.c2
                navigationView.getLocationOnScreen(location)
                // location holds screen x, then y, so atTop means the view begins at the top edge
                // of the screen.
                val atTop = location[1] == 0
                val headerContainer = navigationView.Z1
                // Padding is recomputed only when the top state flips. The top padding is
                // headerContainer.n2 only while l2 is true and headerContainer.v has no children;
                // otherwise it is 0.
                if (headerContainer.l2 != atTop) {
                    headerContainer.l2 = atTop
                    val topPadding = if (headerContainer.v.childCount <= 0 && headerContainer.l2) headerContainer.n2 else 0
                    val linearLayout = headerContainer.c
                    linearLayout.setPadding(0, topPadding, 0, linearLayout.paddingBottom)
                }
                navigationView.setDrawTopInsetForeground(atTop && navigationView.f2)
                val dir = navigationView.layoutDirection
                val left = location[0]
                // The left inset applies when x is 0 or the view lies wholly left of the screen,
                // for example width 300 at x -300. Under layout direction 1 (right-to-left), the
                // flags i2 and h2 swap roles, as they do for the right inset below.
                navigationView.setDrawLeftInsetForeground((left == 0 || navigationView.width + left == 0) && (if (dir == 1) navigationView.i2 else navigationView.h2))
                var currentContext: Context? = navigationView.context
                // Walks the ContextWrapper chain through baseContext until it finds an Activity.
                // If it reaches a context that is not a ContextWrapper, the result is null, and
                // the bottom and right insets are then left untouched.
                while (true) {
                    if (currentContext !is ContextWrapper) {
                        currentContext = null
                        break
                    }

                    if (currentContext is Activity) {
                        break
                    }
                    currentContext = currentContext.baseContext
                }
                val activity = currentContext as? Activity
                if (activity != null) {
                    val rect = d0_2.f(activity)
                    val navBarHeight = rect.height() - navigationView.height
                    // Bottom alignment holds when y equals the rect's height minus the view's
                    // height, for example rect 2000, view 1800, y 200. The navigation bar colour
                    // must also have non-zero alpha.
                    val bottomAligned = navBarHeight == location[1]
                    val hasNavBarColor = Color.alpha(activity.window.navigationBarColor) != 0
                    navigationView.setDrawBottomInsetForeground(bottomAligned && hasNavBarColor && navigationView.g2)
                    // Right alignment accepts x at the rect's right edge, or x that puts the
                    // view's right edge there, for example width 1080, view 300, x 780.
                    val rightAligned = rect.width() == location[0] || rect.width() - navigationView.width == location[0]
                    navigationView.setDrawRightInsetForeground(rightAligned && (if (dir == 1) navigationView.h2 else navigationView.i2))
                }
                return
            }
            1 -> {
                val scannerFragment = this.target as ScannerFragment
                val graphicOverlay = scannerFragment.binding.graphicOverlay
                // Resets the overlay's image size, scale, offsets and flip and marks its transform
                // for update. It then empties the graphics under the overlay's lock and requests a
                // redraw through postInvalidate, which is callable from any thread.
                graphicOverlay.imageWidth = 0
                graphicOverlay.imageHeight = 0
                graphicOverlay.scaleFactor = 1f
                graphicOverlay.widthOffset = 0f
                graphicOverlay.heightOffset = 0f
                graphicOverlay.isFlipped = false
                graphicOverlay.needsTransformUpdate = true
                synchronized(graphicOverlay.lock) {
                    graphicOverlay.graphics.clear()
                }
                graphicOverlay.postInvalidate()
                // The hit rects are read after layout has run, and they feed both boundary
                // graphics and the view-space rects below.
                scannerFragment.binding.scanBox.getHitRect(scannerFragment.scanBoxRect)
                scannerFragment.binding.previewFrame.getHitRect(scannerFragment.previewRect)
                // The graphic built around scanBox becomes scanLauncherCallback. The one built
                // around previewFrame becomes resultCallback and also takes the shadeOuterBoundary
                // setting.
                val barcodeBoundaryGraphic = QrBoundaryGraphic(
                    scannerFragment.binding.graphicOverlay,
                    scannerFragment.scanBoxRect,
                )
                scannerFragment.scanLauncherCallback = barcodeBoundaryGraphic
                val qrBoundaryGraphic = QrBoundaryGraphic(
                    scannerFragment.binding.graphicOverlay,
                    scannerFragment.previewRect,
                )
                qrBoundaryGraphic.shadeOuterBoundary = scannerFragment.shadeOuterBoundary
                scannerFragment.resultCallback = qrBoundaryGraphic
                scannerFragment.scanRectF = barcodeBoundaryGraphic.toViewRect(scannerFragment.scanBoxRect)
                scannerFragment.previewRectF = qrBoundaryGraphic.toViewRect(scannerFragment.previewRect)

                // qrCodeAsDefault picks which graphic becomes the overlay's only graphic. Without
                // camera permission, or with a null graphic, nothing is installed, and onScanError
                // goes to scannerInteraction if it is set.
                if (scannerFragment.qrCodeAsDefault) {
                    if (scannerFragment.hasCameraPermission() && scannerFragment.resultCallback != null) {
                        val graphicOverlay2 = scannerFragment.binding.graphicOverlay
                        synchronized(graphicOverlay2.lock) {
                            graphicOverlay2.graphics.clear()
                        }
                        graphicOverlay2.postInvalidate()
                        val graphicOverlay3 = scannerFragment.binding.graphicOverlay
                        val qrGraphic = scannerFragment.resultCallback!!
                        synchronized(graphicOverlay3.lock) {
                            graphicOverlay3.graphics.add(qrGraphic)
                        }
                        scannerFragment.qrCodeAsDefault = true
                        val scannerInteraction = scannerFragment.scannerInteraction
                        if (scannerInteraction != null) {
                            scannerInteraction.onScanModeChanged(ScanMode.QR_CODE_SCANNER)
                        }
                    } else {
                        val scannerInteraction2 = scannerFragment.scannerInteraction
                        if (scannerInteraction2 != null) {
                            scannerInteraction2.onScanError(Exception("Either camera permission denied or qrcode graphic overlay not initiated"))
                        }
                    }
                } else {
                    if (scannerFragment.hasCameraPermission() && scannerFragment.scanLauncherCallback != null) {
                        val graphicOverlay2 = scannerFragment.binding.graphicOverlay
                        synchronized(graphicOverlay2.lock) {
                            graphicOverlay2.graphics.clear()
                        }
                        graphicOverlay2.postInvalidate()
                        val graphicOverlay3 = scannerFragment.binding.graphicOverlay
                        val barcodeGraphic = scannerFragment.scanLauncherCallback!!
                        synchronized(graphicOverlay3.lock) {
                            graphicOverlay3.graphics.add(barcodeGraphic)
                        }
                        scannerFragment.qrCodeAsDefault = false
                        val scannerInteraction3 = scannerFragment.scannerInteraction
                        if (scannerInteraction3 != null) {
                            scannerInteraction3.onScanModeChanged(ScanMode.BARCODE_SCANNER)
                        }
                    } else {
                        val scannerInteraction4 = scannerFragment.scannerInteraction
                        if (scannerInteraction4 != null) {
                            scannerInteraction4.onScanError(Exception("Either camera permission denied or barcode graphic overlay not initiated"))
                        }
                    }
                }
                // Zoom gestures reach a ScaleGestureDetector through a ViewTouchListener placed on
                // previewView, with eventListener receiving the scale events.
                if (scannerFragment.enableZoom) {
                    val scaleGestureDetector = ScaleGestureDetector(
                        scannerFragment.f0(),
                        scannerFragment.eventListener,
                    )
                    val cameraSourcePreview = scannerFragment.binding.previewView
                    cameraSourcePreview.setOnTouchListener(ViewTouchListener(scaleGestureDetector, 1))
                }

                // Removing the listener makes this setup run once per registration. Left in place,
                // it would clear the overlay and rebuild both graphics on every layout pass.
                scannerFragment.binding.previewFrame.viewTreeObserver.removeOnGlobalLayoutListener(this)
                return
            }
            2 -> {
                val menuPopupWindow = this.target as e_2
                val arrayList = menuPopupWindow.Y
                // Acts only when a() is true and the first holder's a.m2 is false, so an empty
                // list changes nothing. If the anchor c2 is null or hidden, the popup is
                // dismissed; otherwise f() is called on every holder's a.
                if (menuPopupWindow.a() && arrayList.size > 0 && !(arrayList[0] as d_2).a.m2) {
                    val anchor = menuPopupWindow.c2
                    if (anchor != null && anchor.isShown) {
                        for (menuItemHolder in arrayList) {
                            (menuItemHolder as d_2).a.f()
                        }
                        return
                    }
                    menuPopupWindow.dismiss()
                    return
                }
                return
            }
            3 -> {
                val listPopupWindow = this.target as b0_2
                val menuPopupHelper = listPopupWindow.Y
                // Follows the same rule for one helper: f() runs while anchor a2 is shown, the
                // popup is dismissed when a2 is null or hidden, and nothing happens when a() is
                // false or m2 is set.
                if (listPopupWindow.a() && !menuPopupHelper.m2) {
                    val anchor = listPopupWindow.a2
                    if (anchor != null && anchor.isShown) {
                        menuPopupHelper.f()
                        return
                    }
                    listPopupWindow.dismiss()
                    return
                }
                return
            }
            4 -> {
                val appCompatSpinner = this.target as AppCompatSpinner
                // z.n gets the spinner's current text direction and alignment only while
                // internalPopup.a() is false. After that, the listener is removed either way.
                if (!appCompatSpinner.internalPopup.a()) {
                    appCompatSpinner.z.n(appCompatSpinner.textDirection, appCompatSpinner.textAlignment)
                }
                val viewTreeObserver = appCompatSpinner.viewTreeObserver
                viewTreeObserver?.removeOnGlobalLayoutListener(this)
                return
            }
            else -> {
                val dropDownPopup = this.target as j0_2
                val view = dropDownPopup.s2
                // getGlobalVisibleRect fills q2 and returns false when no part of s2 is visible,
                // so a detached or fully clipped view dismisses the popup. Otherwise s() and then
                // f() run.
                if (!view.isAttachedToWindow || !view.getGlobalVisibleRect(dropDownPopup.q2)) {
                    dropDownPopup.dismiss()
                    return
                }
                dropDownPopup.s()
                dropDownPopup.f()
                return
            }
        }
    }
}
