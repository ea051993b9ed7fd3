package app.model

import app.codec.CodecException
import app.codec.ValueCodec
import com.google.android.material.datepicker.c_2
import com.calvodex.pam360.core.model.PasswordRetrieval
import compat.DescriptorWrappers
import serial.encoding.Encoder
import serial.impl.BooleanSerializer
import serial.impl.IntSerializer
import serial.impl.LongSerializer
import serial.impl.PluginGeneratedSerialDescriptor
import serial.impl.GeneratedSerializer

/**
 * Reads and writes PasswordRetrieval as a thirteen-element structure. The element names and their
 * order are shared by all three methods below.
 */
public object PasswordRetrievalSerializer : GeneratedSerializer<PasswordRetrieval> {
    /**
     * The count 13 equals the number of addElement calls. Each name's position is both the index
     * the decode loop switches on and its slot in childSerializers.
     */
    override val descriptor: app.core2.SerialDescriptor = PluginGeneratedSerialDescriptor("com.calvodex.pam360.core.model.PasswordRetrieval", this, 13).apply {
        addElement("disableConsoleChat", false)
        addElement("passwordDisplayTimeout", false)
        addElement("enforcePasswordRetrievalReason", false)
        addElement("collapsePasswordExplorerTreeView", false)
        addElement("allowAdminToManipulateGlobalTree", false)
        addElement("allowAutoLogonUrlConfResType", false)
        addElement("clipboardTimeout", false)
        addElement("maxApprovalAdminCount", false)
        addElement("displayPasswordHistory", false)
        addElement("passwordRetrievalWithoutTicketId", false)
        addElement("downloadPrivateKey", false)
        addElement("allowPasswordPlainTextView", false)
        addElement("enableUnsharedGroupsVisibility", false)
    }

    override fun childSerializers(): Array<ValueCodec<*>> {
        val disableConsoleChatBase = BooleanSerializer
        val disableConsoleChatSerializer = DescriptorWrappers.wrapIfNotDescriptor(disableConsoleChatBase)
        val collapseTreeViewBase = BooleanSerializer
        val collapseTreeViewSerializer = DescriptorWrappers.wrapIfNotDescriptor(collapseTreeViewBase)
        val manipulateGlobalTreeBase = BooleanSerializer
        val manipulateGlobalTreeSerializer = DescriptorWrappers.wrapIfNotDescriptor(manipulateGlobalTreeBase)
        val maxApprovalAdminCountBase = IntSerializer
        val maxApprovalAdminCountSerializer = DescriptorWrappers.wrapIfNotDescriptor(maxApprovalAdminCountBase)
        val displayPasswordHistoryBase = BooleanSerializer
        val displayPasswordHistorySerializer = DescriptorWrappers.wrapIfNotDescriptor(displayPasswordHistoryBase)
        val withoutTicketIdBase = BooleanSerializer
        val withoutTicketIdSerializer = DescriptorWrappers.wrapIfNotDescriptor(withoutTicketIdBase)
        val downloadPrivateKeyBase = BooleanSerializer
        val downloadPrivateKeySerializer = DescriptorWrappers.wrapIfNotDescriptor(downloadPrivateKeyBase)
        val plainTextViewBase = BooleanSerializer
        val plainTextViewSerializer = DescriptorWrappers.wrapIfNotDescriptor(plainTextViewBase)
        val unsharedGroupsVisibilityBase = BooleanSerializer
        val unsharedGroupsVisibilitySerializer = DescriptorWrappers.wrapIfNotDescriptor(unsharedGroupsVisibilityBase)
        // There is one entry per element, in descriptor order. The wrapped entries are the fields
        // decode holds as nullable. The four plain ones (Long at 1, Boolean at 2 and 5, Int at 6)
        // are the non-null primitives.
        return arrayOf<ValueCodec<*>>(disableConsoleChatSerializer, LongSerializer, BooleanSerializer, collapseTreeViewSerializer, manipulateGlobalTreeSerializer, BooleanSerializer, IntSerializer, maxApprovalAdminCountSerializer, displayPasswordHistorySerializer, withoutTicketIdSerializer, downloadPrivateKeySerializer, plainTextViewSerializer, unsharedGroupsVisibilitySerializer)
    }

    override fun deserialize(decoder: c_2): PasswordRetrieval {
        val descriptor = descriptor
        val composite = decoder.b(descriptor)
        var reading = 1
        var disableConsoleChat: Boolean? = null
        // Non-null fields are collected in a var with a zero default and copied into a val only
        // after the loop. An element that never arrives therefore leaves 0L, false or 0.
        val passwordDisplayTimeout: Long
        var decodedPasswordDisplayTimeout: Long = 0L
        val enforcePasswordRetrievalReason: Boolean
        var decodedEnforcePasswordRetrievalReason: Boolean = false
        var collapsePasswordExplorerTreeView: Boolean? = null
        var allowAdminToManipulateGlobalTree: Boolean? = null
        val allowAutoLogonUrlConfResType: Boolean
        var decodedAllowAutoLogonUrlConfResType: Boolean = false
        val clipboardTimeout: Int
        var decodedClipboardTimeout: Int = 0
        var maxApprovalAdminCount: Int? = null
        var displayPasswordHistory: Boolean? = null
        var passwordRetrievalWithoutTicketId: Boolean? = null
        var downloadPrivateKey: Boolean? = null
        var allowPasswordPlainTextView: Boolean? = null
        var enableUnsharedGroupsVisibility: Boolean? = null
        var index: Int
        // Bit n is set when element n is read. Reading only elements 0 and 6 gives 1 or 64 = 65,
        // and reading all thirteen gives 8191. A repeated element sets the same bit again, so the
        // mask never counts duplicates.
        var seenFields = 0
        while (reading != 0) {
            index = composite.i(descriptor)
            // The loop stops only on index -1. Any index outside 0..12 throws CodecException
            // carrying that index, so an unknown element ends the decode.
            when (index) {
                -1 -> {
                    reading = 0
                }
                0 -> {
                    // The value already held is passed back in with each call. A nullable field
                    // whose index never comes up stays null.
                    disableConsoleChat = composite.n(descriptor, 0, BooleanSerializer, disableConsoleChat) as Boolean?
                    seenFields = (seenFields or 1)
                }
                1 -> {
                    // element 1 is read straight as a long value
                    decodedPasswordDisplayTimeout = composite.l()
                    seenFields = (seenFields or 2)
                }
                2 -> {
                    decodedEnforcePasswordRetrievalReason = composite.h(descriptor, 2)
                    seenFields = (seenFields or 4)
                }
                3 -> {
                    collapsePasswordExplorerTreeView = composite.n(descriptor, 3, BooleanSerializer, collapsePasswordExplorerTreeView) as Boolean?
                    seenFields = (seenFields or 8)
                }
                4 -> {
                    allowAdminToManipulateGlobalTree = composite.n(descriptor, 4, BooleanSerializer, allowAdminToManipulateGlobalTree) as Boolean?
                    seenFields = (seenFields or 16)
                }
                5 -> {
                    decodedAllowAutoLogonUrlConfResType = composite.h(descriptor, 5)
                    seenFields = (seenFields or 32)
                }
                6 -> {
                    decodedClipboardTimeout = composite.k(descriptor, 6)
                    seenFields = (seenFields or 64)
                }
                7 -> {
                    maxApprovalAdminCount = composite.n(descriptor, 7, IntSerializer, maxApprovalAdminCount) as Int?
                    seenFields = (seenFields or 128)
                }
                8 -> {
                    displayPasswordHistory = composite.n(descriptor, 8, BooleanSerializer, displayPasswordHistory) as Boolean?
                    seenFields = (seenFields or 256)
                }
                9 -> {
                    passwordRetrievalWithoutTicketId = composite.n(descriptor, 9, BooleanSerializer, passwordRetrievalWithoutTicketId) as Boolean?
                    seenFields = (seenFields or 512)
                }
                10 -> {
                    downloadPrivateKey = composite.n(descriptor, 10, BooleanSerializer, downloadPrivateKey) as Boolean?
                    seenFields = (seenFields or 1024)
                }
                11 -> {
                    allowPasswordPlainTextView = composite.n(descriptor, 11, BooleanSerializer, allowPasswordPlainTextView) as Boolean?
                    seenFields = (seenFields or 2048)
                }
                12 -> {
                    enableUnsharedGroupsVisibility = composite.n(descriptor, 12, BooleanSerializer, enableUnsharedGroupsVisibility) as Boolean?
                    seenFields = (seenFields or 4096)
                }
                else -> throw CodecException(index)
            }
        }
        // This runs only after the loop has seen index -1. The non-null vals are assigned after
        // it, each exactly once.
        composite.u(descriptor)
        passwordDisplayTimeout = decodedPasswordDisplayTimeout
        enforcePasswordRetrievalReason = decodedEnforcePasswordRetrievalReason
        allowAutoLogonUrlConfResType = decodedAllowAutoLogonUrlConfResType
        clipboardTimeout = decodedClipboardTimeout
        // After the mask, the arguments follow descriptor order. The trailing null fills the
        // constructor's last parameter.
        return PasswordRetrieval(seenFields, disableConsoleChat, passwordDisplayTimeout, enforcePasswordRetrievalReason, collapsePasswordExplorerTreeView, allowAdminToManipulateGlobalTree, allowAutoLogonUrlConfResType, clipboardTimeout, maxApprovalAdminCount, displayPasswordHistory, passwordRetrievalWithoutTicketId, downloadPrivateKey, allowPasswordPlainTextView, enableUnsharedGroupsVisibility, null)
    }

    override fun serialize(encoder: Encoder, value: PasswordRetrieval) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        // Every field is written by the model's own write method, between beginStructure and
        // endStructure on the same descriptor.
        PasswordRetrieval.`write$Self$model_pmpCnRelease`(value, composite, descriptor)
        composite.endStructure(descriptor)
    }
}
