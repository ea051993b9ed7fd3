/*
 * Provides a two-slot holder, first and second, whose contents depend on which constructor built
 * it. Each method casts the slots to the types it needs, so calling a method that does not match
 * the stored pair fails at the cast. One instance can act as an emoji span collector, a SQL query
 * with bind arguments, a service factory, a cancel hook, a task listener, a source-context
 * provider, a work-token store that locks on second, or an ECDSA private key builder. The integer
 * constructor fills the slots with one of three preset pairs.
 */
package app.internal

import android.graphics.SurfaceTexture
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.view.Choreographer
import android.view.Surface
import androidx.cardview.widget.CardView
import app.data.binding.StatementBinder
import app.tasks2.LambdaAction
import app.workspec.WorkId
import auth.BiometricPromptFactory
import com.google.android.gms.tasks.Task
import compat.LifecycleOwner
import composition.MultiValueSupport
import ec.EcMath
import ecdsa.EcdsaPrivateKeyData
import ecdsa.EcdsaPublicKeyData
import emoji.EmojiProcessCallback
import emoji.EmojiRasterizer
import emoji.EmojiSpan
import emoji.EmojiSpannable
import emojispans.DefaultEmojiSpanFactory
import executors.WorkTaskExecutor
import futures.ResultCallback
import inspection.ContextProvider
import java.math.BigInteger
import java.security.GeneralSecurityException
import java.security.spec.ECPoint
import playupdate.UpdateService
import playupdate.UpdateServiceConfig
import runtime.Cancellable
import runtime.RecomposeKey
import runtime.ScopeValue
import runtime.SlotCursor
import scatter.CapacityList
import scatter.ItemList
import scatter.MutableItemList
import scatter.ScatterStore
import secrets.SecretValue
import services.InstanceProvider
import services.ListenerHub
import sqlite.BindableStatement
import sqlite.SqlQuery
import state.AtomicFlag
import taskapi.TaskCompleteListener
import taskapi.TaskCompletionHandle
import tooling.SourceInfo
import workmanager.WorkProcessor
import workmanager.WorkToken
import workrunnables.StopWorkRunnable

class ValueHolder : ResultCallback, SqlQuery, InstanceProvider, Cancellable, EmojiProcessCallback, TaskCompleteListener, ContextProvider {

    /**
     * Untyped slots; their types are fixed by the constructor used and relied on by the casts
     * below.
     */
    var first:Any? = null
    var second:Any? = null
    /**
     * When the rasterizer's flags have bit value 4 set, it returns at once without a span.
     * Otherwise the spannable wrapper is created lazily on the first emoji, reusing the text when
     * it is already Spannable, so later calls add spans to the same text. Every path returns true.
     */
    override fun handleEmoji(sequence: CharSequence, start: Int, end: Int, rasterizer: EmojiRasterizer): Boolean {
        if (rasterizer.flags.and(4) > 0) {
            return true
        }
        if (first == null) {
            first = EmojiSpannable(
                if (sequence is Spannable) {
                    sequence
                } else {
                    SpannableString(sequence)
                }
            )
        }
        // Each emoji gets its own span from start to end, set with flags 33.
        val span = EmojiSpan(rasterizer)
        (first as EmojiSpannable).setSpan(span, start, end, 33)
        return true
    }

    /**
     * Once the awaited result succeeds, the Surface is released before its SurfaceTexture; the
     * result value is ignored.
     */
    override fun onSuccess(o: Any?) {
        (first as Surface).release()
        (second as SurfaceTexture).release()
    }

    /**
     * The argument array may be null when the single-string constructor was used.
     */
    override fun bindTo(statement: BindableStatement) {
       StatementBinder.bindArgs(statement,second as Array<Any?>?)
    }

    override fun getResult(): Any? {
        return first as EmojiSpannable?
    }

    override fun cancel() {
        if (!(second as AtomicFlag).compareAndSet(1, 1)) {
            (first as LambdaAction).invoke()
        }
    }

    override fun getSql(): String? {
        return first as String?
    }

    /**
     * 8 stores the current thread's Choreographer and Looper, so it must run on a thread that has
     * a Looper. 12 stores two empty scatter stores, and any other value stores a default span
     * factory and a list with capacity 16.
     */
    constructor(i: Int){
        when(i){
            8 ->{
                first = Choreographer.getInstance()
                second = Looper.myLooper()
            }
            12 ->{
                first = ScatterStore()
                second = ScatterStore()
            }
            else ->{
                first = DefaultEmojiSpanFactory()
                second = CapacityList(16)
            }
        }
    }

    /**
     * Each call builds a new service from the context of the owner's component and the config
     * produced by the nested provider in second.
     */
    override fun provide(): Any {
        val context = ((first as LifecycleOwner).component as BiometricPromptFactory).context
        val config = (second as InstanceProvider).provide()
        return UpdateService(context, config as UpdateServiceConfig)
    }

    constructor(o: Any?, o1: Any?){
        first = o
        second = o1
    }

    constructor(o: Any?) {
        second = o
    }

    constructor()

    constructor(query: String, v: Array<Any?>?){
        first = query
        second = v
    }
    constructor(query: String):this(query,null)

    constructor(processor: WorkProcessor, workTaskExecutor: WorkTaskExecutor) {
        first = processor
        second = workTaskExecutor
    }

    /**
     * Prefixes the wrapped provider's list with the source context of the cursor's current group
     * and its parent. A negative currentGroup, such as -1, returns the wrapped list unchanged.
     */
    override fun sourceContext(param: Int?): List<Any?> {
        val params = (first as ContextProvider).sourceContext(null)
        val cursor = second as SlotCursor
        val current = cursor.currentGroup
        if (current < 0) {
            return params
        }
        return SourceInfo.contextOf(cursor, param, current, cursor.parentOf(current, cursor.groups)) + params
    }

    /**
     * tokenFor, removeToken and contains all synchronize on the object in second, so on one holder
     * they run one at a time.
     */
    fun tokenFor(id: WorkId): WorkToken?{
        synchronized(second as Any){
            return (first as ScatterStoreTokens).tokenFor(id)
        }
    }

    /**
     * Both parts must be present, the private value must lie in 1 to order minus 1, and
     * multiplying the generator by it must give the stored public point. For example, 0 or exactly
     * the order fails the range check. Each failure throws GeneralSecurityException.
     */
    @Throws(GeneralSecurityException::class)
    fun build(): EcdsaPrivateKeyData {
        val publicKey = first as EcdsaPublicKeyData?
        if (publicKey == null) {
            throw GeneralSecurityException("Cannot build without a ecdsa public key")
        }
        val privateValue = second as SecretValue?
        if (privateValue == null) {
            throw GeneralSecurityException("Cannot build without a private value")
        }
        val value = privateValue.value as BigInteger
        val publicPoint: ECPoint = publicKey.publicPoint
        val curveType = publicKey.parameters.curveType
        val order = curveType.spec.order
        if (value.signum() <= 0 || value.compareTo(order) >= 0) {
            throw GeneralSecurityException("Invalid private value")
        }
        if (EcMath.multiplyByGenerator(value, curveType.spec) != publicPoint) {
            throw GeneralSecurityException("Invalid private value")
        }
        return EcdsaPrivateKeyData(
            first as EcdsaPublicKeyData?,
            second as SecretValue?
        )
    }

    fun removeToken(id: WorkId): WorkToken?{
        synchronized(second as Any){
            return (first as ScatterStoreTokens).remove(id)
        }
    }

    /**
     * Whatever the task's outcome, this holder's handle is removed from the hub's listeners under
     * the hub's lock.
     */
    override fun onComplete(task: Task<*>) {
        val c1 = first as ListenerHub
        val v = second as TaskCompletionHandle
        synchronized(c1.lock) {
            c1.listeners.remove(v)
        }
    }

    /**
     * Any failure of the awaited future is rethrown as IllegalStateException with the cause
     * attached.
     */
    override fun onFailure(e: Throwable) {
        throw IllegalStateException("Future should never fail. Did it get completed by GC?", e)
    }

    /**
     * Moves everything stored under key from the second store into the first. A list is unpacked
     * over its first size entries, a single value is added directly, and a missing key changes
     * nothing.
     */
    fun moveValues(key: RecomposeKey) {
        val target = first as ScatterStore
        val removed = (second as ScatterStore).remove(key)
        if (removed != null) {
            if (removed is ItemList) {
                val list = removed as MutableItemList
                val content = list.content
                val size = list.size
                for (i in 0 until size) {
                    val value = content[i]
                    MultiValueSupport.addValue(target, value as ScopeValue) { key }
                }
            } else {
                MultiValueSupport.addValue(target, removed as ScopeValue) { key }
            }
        }
    }

    /**
     * The raw padding is stored in the card first. The view then gets that padding plus the
     * content padding on each side, so left 4 with content left 8 gives 12.
     */
    fun setShadowPadding(left: Int, top: Int, right: Int, bottom: Int) {
        val cardView = second as CardView
        cardView.x.set(left, top, right, bottom)
        val contentPadding = cardView.w
        CardView.a(
            cardView,
            left + contentPadding.left,
            top + contentPadding.top,
            right + contentPadding.right,
            bottom + contentPadding.bottom
        )
    }

    /**
     * Stopping is queued on the task executor's thread instead of running on the caller's thread.
     */
    fun stopWork(workSpecId: WorkToken, startId: Int) {
        (second as WorkTaskExecutor).executeOnTaskThread(
            StopWorkRunnable((first as WorkProcessor),
                workSpecId,
                false, startId
            )
        )
    }

    fun contains(id: WorkId): Boolean{
        synchronized(second as Any) {
            return (first as ScatterStoreTokens).tokensById.containsKey(id)
        }
    }
}
