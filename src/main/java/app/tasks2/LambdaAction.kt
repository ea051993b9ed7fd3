/*
 * Implements a no-argument function that runs one of several unrelated actions, chosen by caseId,
 * on up to three captured values. The meaning and type of each capture depend on the case, and
 * every branch casts its captures only when invoked, so a caseId that does not match the
 * constructor arguments fails with ClassCastException at call time, not at construction. The
 * three-argument constructor always selects case 4; the four-argument one can select any case.
 * Some branches return Unit and others return a built value, such as a database connection, a
 * certificate list or a span list.
 */
package app.tasks2

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.support.fadeIn
import app.callbacks.ConnectionListener
import app.checks.Errors
import app.collection.ObjectVector
import app.constraints.NetworkConstraints
import app.database.ConnectionManager
import app.database.DbConfig
import app.database.LoggingMode
import app.kmp.create.CreateKmpFragment
import app.driver.DriverHolder
import app.editor.Marker
import app.editor.StateHolder
import app.editor.TextCursor
import ui.binding2.CertificateFormBinding
import app.geometry.Bounds
import app.grid.GridItemProvider
import app.grid.GridScope
import app.grid.GridState
import app.grid.ItemContent
import filepreview.FilePreviewUiUpdater
import androidx.compose.runtime.State
import app.keymanagers.KeyManagers
import app.keys.RangeIndex
import app.keyset.KeyPrimitive
import app.layout.LayoutHandle
import androidx.work.Logger
import app.net.CertPinner
import app.net.Endpoint
import app.net.PeerInfo
import app.network.NetworkWatcher
import app.paging.ItemSource
import app.passphrase.PersonalPassphraseFragment
import app.passphrase.PassphraseViewModel
import app.pending.SpanSource
import app.prefs.KeyScheme
import app.prefs.PrefsFactory
import app.registry.Registry
import app.relocation.RequesterNode
import app.model.ApiResult
import app.model.Success
import app.source.BoundsSource
import app.spans.Span
import app.spans.SpanList
import app.spans.Spans
import app.sql.SqlExec
import app.sqlite.ConnectionOpener
import app.sync.Releasable
import app.sync.SharedState
import app.units.PackedSize
import app.viewport.BoundsRequest
import app.viewport.OffsetHolder
import app.viewport.ScrollParams
import app.viewport.ViewportNode
import com.google.android.material.datepicker.d_2
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textview.MaterialTextView
import com.calvodex.pam360.core.model.response.PersonalPassphraseInfo
import com.calvodex.pam360.feature.filepreview.FilePreviewActivity
import com.calvodex.pam360.feature.inappbrowser.WebActivity
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import java.util.ArrayList
import kotlin.jvm.internal.Ref

/**
 * Function that runs one of several captured actions, chosen by [caseId].
 */
class LambdaAction : () -> Any? {
    /**
     * Values 0 to 13 pick their own branch; any other value runs the else branch.
     */
    @JvmField
    val caseId: Int

    /**
     * captureA, captureB and captureC keep the order of the constructor arguments v1, v2 and v3.
     */
    @JvmField
    val captureA: Any?

    @JvmField
    val captureB: Any?

    @JvmField
    val captureC: Any?

    constructor(v1: AppCompatTextView, w: String?, x: (() -> Any?)?) {
        // Case 4 expects the text view in captureA, the URL in captureB and an optional click
        // callback in captureC.
        caseId = 4
        captureC = x
        captureA = v1
        captureB = w
    }

    constructor(v1: Any?, v2: Any?, v3: Any?, caseId: Int) {
        this.caseId = caseId
        captureA = v1; captureB = v2; captureC = v3
    }

    override fun invoke(): Any? = when (caseId) {
        0 -> {
            val messagesSize = captureA as ArrayList<*>
            // The callback runs once for each message beyond the loaded items: 5 messages and 3
            // items give 2 calls, and if there are at least as many items as messages, the range
            // is empty and nothing runs.
            val initialLoad = captureB as ItemSource; val onSubmitStub = captureC as () -> Any?
            (0 until (messagesSize.size - initialLoad.items().size)).forEach { onSubmitStub.invoke() }
        }

        1 -> {
            val aVar = captureA as ViewportNode
            val result = captureB as OffsetHolder
            val result2 = captureC as ScrollParams
            val mainDispatcher = aVar.requests
            // Resume the newest requests for as long as their bounds are already visible.
            while (true) {
                val vector = mainDispatcher.value as ObjectVector
                val size = vector.size
                // An empty request queue ends the loop.
                if (size == 0) {
                    break
                }
                if (size == 0) {
                    throw NoSuchElementException("MutableVector is empty.")
                }
                // Only the newest request, the last element, is tested; its bounds function may
                // return null.
                val pollTaskFromInputStack = (vector.content[size - 1] as BoundsRequest).bounds.invoke() as Bounds?
                val pollTaskFromInputStack2 = if (pollTaskFromInputStack != null) {
                    ViewportNode.isVisible(aVar, pollTaskFromInputStack, 0L, 0L, 3)
                } else {
                    // A request with no bounds counts as visible, so it is resumed as well.
                    true
                }
                if (!pollTaskFromInputStack2) {
                    break
                }
                // The request is removed from the queue before its continuation resumes, so the
                // next pass sees the following request.
                val current = mainDispatcher.value as ObjectVector
                (current.removeAt(current.size - 1) as BoundsRequest).continuation.resumeWith(
                    Result.success(Unit)
                )
            }
            if (aVar.followFocus) {
                // followFocus is cleared only once the focused bounds exist and are visible;
                // otherwise it stays set.
                val pollTaskFromInputStack3 = aVar.focusedBounds.invoke() as Bounds?
                if (
                    pollTaskFromInputStack3 != null &&
                    ViewportNode.isVisible(aVar, pollTaskFromInputStack3, 0L, 0L, 3)
                ) {
                    aVar.followFocus = false
                }
            }
            // The offset is computed only after the loop has resumed every visible request.
            result.value = ViewportNode.offsetFor(aVar, result2, 0L)
            Unit
        }

        2 -> {
            val ownIteratorThread = captureA as Releasable
            val curBoxer = captureB as SharedState
            val remainingWrites = captureC as Ref.IntRef
            // The release happens before the counter update, and it happens whether or not the
            // counter changes.
            ownIteratorThread.release()
            val counter = curBoxer.counter
            val element = remainingWrites.element
            // Decrement the counter only while bits 27..30 still hold the expected value.
            while (true) {
                val a = counter.get()
                // For example, a counter of 0x18000005 has 3 in bits 27..30, so with an expected
                // value of 3 it becomes 0x18000004; with any other expected value it is written
                // back unchanged.
                val b = (a ushr 27) and 15
                val i = if (b == element) {
                    a - 1
                } else {
                    a
                }
                // If another thread changed the counter between get and compareAndSet, the loop
                // rereads it and tries again.
                if (counter.compareAndSet(a, i)) {
                    break
                }
            }
            Unit
        }

        3 -> {
            val u = captureA as Uri
            val mimeType = captureB as String?
            val activity = captureC as FilePreviewActivity
            val intent = Intent().apply {
                action = "android.intent.action.VIEW"
                setDataAndType(u, mimeType)
                // Assigning flags replaces any earlier flags, leaving only the read grant, so the
                // opened app can read the URI.
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            }
            val openAction = { activity.startActivity(intent) }
            val expectedException = ActivityNotFoundException::class
            val exceptionHandler = FilePreviewUiUpdater(activity, 1)
            // Only the expected exception goes to the handler; any other one is rethrown.
            try {
                openAction.invoke()
            } catch (e: Exception) {
                // The class must match exactly, so a subclass of ActivityNotFoundException is
                // rethrown rather than handled.
                if (e::class != expectedException) {
                    throw e
                }
                // After the handler runs, the branch still returns Unit.
                exceptionHandler.invoke(e)
            }
            Unit
        }

        4 -> {
            val onClicked = captureC as (() -> Any?)?
            val listText = captureA as AppCompatTextView
            val listUrl = captureB as String?
            onClicked?.invoke()
            // The URL goes in the argument_url extra even when it is null, and no options bundle
            // is passed.
            listText.context.startActivity(
                Intent(listText.context, WebActivity::class.java).putExtra(
                    "argument_url",
                    listUrl
                ), null
            )
        }

        5 -> {
            val i = captureA as CertPinner
            val platformTrustManager = captureB as List<Certificate>
            val certType = captureC as String
            (i.chainCleaner?.clean(certType, platformTrustManager) ?: platformTrustManager)
                .map { it as X509Certificate }
        }

        6 -> {
            val bVar = captureA as StateHolder<*>
            val cVar = captureB as GridState
            val eVar = captureC as GridScope
            val content = bVar.value as ItemContent
            // The visible range is read from the grid position state at call time and is paired
            // with the current content to build the index.
            val rangeIndex = RangeIndex((cVar.position.rangeState as State<*>).value as IntRange, content)
            GridItemProvider(cVar, content, eVar, rangeIndex)
        }

        7 -> {
            val openHelper = captureA as ConnectionManager
            val o = captureB as DriverHolder
            val name = captureC as String
            // initializing is true only while initialize runs, so opening the database again from
            // inside initialization throws here.
            if (openHelper.initializing) {
                throw IllegalStateException("Recursive database initialization detected. Did you try to use the database instance during initialization? Maybe in one of the callbacks?")
            }
            // A connection is opened on every call, before checking whether initialization has
            // already been done.
            val databaseName = (o.driver as ConnectionOpener).open(name)
            if (!openHelper.initialized) {
                // The finally block clears initializing even when initialize throws, so a later
                // call is not mistaken for recursion.
                try {
                    openHelper.initializing = true
                    ConnectionManager.initialize(openHelper, databaseName)
                } finally {
                    openHelper.initializing = false
                }
            } else {
                // Once initialized, each later connection is prepared, given synchronous NORMAL
                // under write-ahead logging and FULL otherwise, and then passed to the open
                // callback.
                ConnectionManager.prepare(databaseName)
                if ((openHelper.configuration as DbConfig).journalMode == LoggingMode.WRITE_AHEAD_LOGGING) {
                    SqlExec.execute(databaseName, "PRAGMA synchronous = NORMAL")
                } else {
                    SqlExec.execute(databaseName, "PRAGMA synchronous = FULL")
                }
                (openHelper.openCallback as ConnectionListener).onOpen(databaseName)
            }
            databaseName
        }

        8 -> {
            val iNSTANCE = captureA as CertificateFormBinding
            val pckField = captureB as TextInputEditText
            val onCallCreated = captureC as CreateKmpFragment
            // The text is copied into sigAlgField before the fragment is closed with false.
            iNSTANCE.sigAlgField.setText(pckField.text)
            onCallCreated.close(false)
            Unit
        }

        9 -> {
            val c = captureA as RequesterNode
            val x = captureB as LayoutHandle
            val availableRect = captureC as BoundsSource
            var o: Any? = null
            // The branch returns null when no local bounds are found.
            val bounds = RequesterNode.localBounds(c, x, availableRect)
            if (bounds != null) {
                val node = c.viewportNode
                // A packed viewport size of 0 means the parent has not been placed yet, so
                // Errors.illegalState is called.
                if (PackedSize.sameAs(node.viewportSize, 0L)) {
                    Errors.illegalState("Expected BringIntoViewRequester to not be used before parents are placed.")
                }
                // Flipping the sign bit of both packed halves negates the offset.
                o = bounds.offsetBy(node.relocation(bounds, node.viewportSize, 0L) xor -0x7fffffff80000000L)
            }
            o
        }

        10 -> {
            val keysetHandle = captureA as CertPinner
            val keysetReader = captureB as PeerInfo
            val aesGcmBaseAad = captureC as Endpoint
            // Unlike case 5, this branch requires a chain cleaner; a null cleaner throws
            // NullPointerException from the !! operator.
            val cleaner = keysetHandle.chainCleaner!!
            val list = keysetReader.peerCertificates()
            // The peer's certificate chain is cleaned using the host of the endpoint URL.
            cleaner.clean(aesGcmBaseAad.url.host, list)
        }

        11 -> {
            val context = captureA as PrefsFactory
            val prefFileName = captureB as String
            val masterKeyAlias = captureC as String
            val d = d_2()
            // The keyset uses the AES256_SIV template and is stored under a fixed keyset name in
            // the preferences file named by prefFileName.
            d.g = KeyScheme.AES256_SIV.template
            d.h(
                context.appContext,
                "__zoho_vault_security_crypto_encrypted_prefs_key_keyset__",
                prefFileName
            )
            // The master key is addressed as an Android Keystore URI built from the alias in
            // captureC.
            d.g("android-keystore://$masterKeyAlias")
            val handle = d.a().handle()
            val registry = Registry.INSTANCE
            // The manager and wrapper are registered before primitive() is called on the handle,
            // and the result is cast to KeyPrimitive.
            registry.registerManager(KeyManagers.MANAGER)
            registry.registerWrapper(KeyManagers.WRAPPER)
            handle.primitive(KeyPrimitive::class.java) as KeyPrimitive
        }

        12 -> {
            val startTime = captureA as Marker?
            val it = captureB as TextCursor
            val currentGestureVerticalEdgeSlopLength = captureC as SpanSource
            // With a marker, the cursor moves by the marker's position minus its own: at position
            // 10 with the marker at 4, it moves by -6.
            startTime?.let { offset ->
                val offsetFromStartEdge = it.positionOf(offset) - it.position
                it.moveBy(offsetFromStartEdge)
            }
            // Spans are collected starting from the cursor's position after that move.
            val list = Spans.collect(it, null, it.position, null)
            val last = list.lastOrNull() as Span?
            val b = last?.end
            // b is the end of the last collected span, or null when none were collected.
            var list1: List<Any?> = currentGestureVerticalEdgeSlopLength.spansFrom(b)
            // The first pending span is reopened so that it ends where the collected spans end.
            if (b != null && list1.isNotEmpty()) {
                val first = list1.first() as Span
                val rest = list1.drop(1)
                // For example, collected spans that end at 20 and a first pending span starting at
                // 15 give a new first span from 15 to 20.
                list1 = listOf(Span(first.start, null, b)) + rest
            }
            // The collected spans come first, followed by the pending ones.
            SpanList(list + list1)
        }

        13 -> {
            val lambdaDone = captureA as Ref.BooleanRef
            val inetStatus = captureB as ConnectivityManager
            val value = captureC as NetworkWatcher
            // The callback is unregistered only when the done flag is set; otherwise the branch
            // does nothing.
            if (lambdaDone.element) {
                Logger.get().debug(NetworkConstraints.TAG, "NetworkRequestConstraintController unregister callback")
                inetStatus.unregisterNetworkCallback(value)
            }
            Unit
        }

        else -> {
            val viewModel = captureA as ApiResult<*>
            val context = captureB as PersonalPassphraseFragment
            val currentViewType = captureC as PassphraseViewModel
            // Any ApiResult that is not a Success throws ClassCastException here.
            val success = viewModel as Success<*>
            // A configured passphrase reveals the entry controls; a status of NOT_NEED completes
            // entry; any other status hides the controls and shows the response message instead.
            if ((success.body as PersonalPassphraseInfo).status.isPassphraseConfigured) {
                val binding = context.binding
                binding.infoTextView.visibility = View.GONE
                binding.passphraseContainer.fadeIn(3)
                binding.passphraseHelperTextView.fadeIn(3)
                binding.confirmBtn.fadeIn(3)
                // compareAndSet lets the swift-login prompt run at most once per view model, however often this
                // is invoked.
                if (currentViewType.handled.compareAndSet(false, true)) {
                    context.enableSwiftLogin()
                }
            } else if ((success.body as PersonalPassphraseInfo).status.info
                == PersonalPassphraseInfo.Status.Info.NOT_NEED
            ) {
                // In this branch the binding views are left unchanged.
                context.completePassphraseEntry()
            } else {
                val binding = context.binding
                binding.passphraseContainer.visibility = View.GONE
                binding.passphraseHelperTextView.visibility = View.GONE
                binding.confirmBtn.visibility = View.GONE
                (binding.infoTextView as MaterialTextView).setText(success.message)
                binding.infoTextView.fadeIn(3)
            }
            // The animating flag is cleared after whichever branch ran (as ShowStatusAction does).
            context.animating = false
            Unit
        }
    }
}
