/*
 * Handles clicks for ScannerFragment, and the action value fixed at construction picks the
 * behavior. Action 0 handles the camera permission, action 1 toggles the torch, and any other
 * value opens the gallery picker.
 */
package scanner2

import android.content.Intent
import android.net.Uri
import android.view.View

class ActionClickListener(
    val owner: ScannerFragment,
    val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            // If the check on the CAMERA permission passes, the permission is requested again.
            // Otherwise the app's system details settings screen opens, from which the user can
            // grant it.
            0 -> if (s4.a_2.h(
                    owner.d0(),
                    "android.permission.CAMERA"
                )
            ) {
                owner.cameraPermissionLauncher.a("android.permission.CAMERA")
            } else {
                val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                // A package URI built from the app's own package name, which the settings intent
                // needs to open this app's page.
                val uri = Uri.fromParts("package", owner.d0().getPackageName(), null)
                intent.setData(uri)
                owner.permissionsLauncher.a(intent)
            }
            1 -> {
                // Nothing happens without a camera, or when the e2 info is missing or its j()
                // check fails; torchMode stays unchanged in those cases.
                if (owner.camera != null) {
                    val cameraInfo = owner.camera!!.w.e2
                    if (cameraInfo != null && cameraInfo.b.j()) {
                        if (owner.camera != null) {
                            val currentInfo = owner.camera!!.w.e2
                            if (currentInfo != null) {
                                val torchState = currentInfo.b.d()
                                if (torchState != null) {
                                    // Only a reported value of 0 switches the torch on. Example: 0
                                    // gives torchMode 1 and e(true); 1 gives torchMode 0 and
                                    // e(false).
                                    val torchValue: Int? = torchState.d() as Int?
                                    if (torchValue != null && torchValue == 0) {
                                        owner.torchMode = 1
                                        if (owner.camera != null) {
                                            val torchControl = owner.camera!!.w.d2
                                            if (torchControl != null) {
                                                torchControl.e(true)
                                            }
                                        }
                                    } else {
                                        // Every other outcome, including a null state or missing
                                        // camera info, sets torchMode to 0 and calls e(false) when
                                        // d2 exists.
                                        owner.torchMode = 0
                                        if (owner.camera != null) {
                                            val torchControl = owner.camera!!.w.d2
                                            if (torchControl != null) {
                                                torchControl.e(false)
                                            }
                                        }
                                    }
                                } else {
                                    // owner.camera is read again before each use rather than
                                    // cached, and a null d2 skips the call while still updating
                                    // torchMode.
                                    owner.torchMode = 0
                                    if (owner.camera != null) {
                                        val torchControl = owner.camera!!.w.d2
                                        if (torchControl != null) {
                                            torchControl.e(false)
                                        }
                                    }
                                }
                            } else {
                                owner.torchMode = 0
                                if (owner.camera != null) {
                                    val torchControl = owner.camera!!.w.d2
                                    if (torchControl != null) {
                                        torchControl.e(false)
                                    }
                                }
                            }
                        } else {
                            owner.torchMode = 0
                            if (owner.camera != null) {
                                val torchControl = owner.camera!!.w.d2
                                if (torchControl != null) {
                                    torchControl.e(false)
                                }
                            }
                        }
                    }
                }
            }
            else -> owner.pickImageFromGallery()
        }
    }

}
