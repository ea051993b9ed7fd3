/*
 * Builds PamCall wrappers for Retrofit. The first constructor stores the response type, server
 * helper, flags and Gson provider, and adapt casts those stored values back to their network types
 * for each new PamCall. The second constructor fills the same fields from camera inputs, sets
 * resultType to a MutableLiveData and registers an ObserverCallback on the CameraControl. Because
 * responseType and adapt cast the fields to network types, they depend on the first constructor.
 */
package app.network.adapter

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.camera.camera2.internal.compat.workaround.FlashAvailabilityChecker
import java.util.concurrent.Executor
import app.internal.CameraControl
import app.internal.ObserverCallback
import app.internal.StateQuery
import app.server.ServerSupport
import androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat
import androidx.camera.core.impl.utils.Threads
import com.calvodex.pam360.core.network.util.GsonProvider
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter

class PamCallAdapter : CallAdapter<Any?, Any> {
    private val context: Any
    private val resultType: Any
    val networkUtil: Any
    private val logging: Boolean
    private var sticky: Boolean = false
    private var mobileAccessAllowed: Boolean = false
    var gsonUtil: Any? = null

    constructor(
        context: Context,
        resultType: Type,
        networkUtil: ServerSupport,
        logging: Boolean,
        sticky: Boolean,
        mobileAccessAllowed: Boolean,
        gsonUtil: GsonProvider
    ) {
        this.context = context
        this.resultType = resultType
        this.networkUtil = networkUtil
        this.logging = logging
        this.sticky = sticky
        this.mobileAccessAllowed = mobileAccessAllowed
        this.gsonUtil = gsonUtil
    }

    constructor(context: CameraControl, callback: CameraCharacteristicsCompat, listSetter: Executor) {
        this.context = context
        this.networkUtil = listSetter
        this.logging = FlashAvailabilityChecker.isFlashAvailable(StateQuery(callback, 1))
        resultType = MutableLiveData<Int?>(0)
        context.addObserver(ObserverCallback(this))
    }

    override fun responseType(): Type {
        return resultType as Type
    }

    /**
     * Arguments are passed by position, so the stored sticky flag becomes allowIgnoredDetails and
     * logging becomes allowEmptyList.
     */
    override fun adapt(call: Call<Any?>): Any {
        return PamCall(
            context as Context,
            call,
            networkUtil as ServerSupport,
            sticky,
            logging,
            mobileAccessAllowed,
            gsonUtil as GsonProvider
        )
    }

    companion object {
        /**
         * setValue may only be called on the main thread, so other threads use postValue, which
         * delivers the value later on the main thread.
         */
        fun setOrPostValue(liveData: MutableLiveData<Int?>, value: Int?) {
            if (Threads.isMainThread()) liveData.value = value
            else liveData.postValue(value)
        }
    }
}
