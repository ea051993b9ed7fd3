/*
 * Converts PasswordRetrieval settings objects to and from any kotlinx.serialization format through
 * a singleton KSerializer. The descriptor fixes thirteen named elements in a set order, and that
 * order gives the indices that childSerializers, the decoding branches and the class's own write
 * member all rely on. Decoding reads elements in whatever order the decoder reports them, records
 * each one seen as a bit in a mask, and hands the values and the mask to a PasswordRetrieval
 * constructor. Encoding opens a structure, lets PasswordRetrieval write its own fields, then
 * closes it. The suppression lets the file reference internal kotlinx serializer classes and that
 * internal write member.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.model

import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import com.calvodex.pam360.core.model.PasswordRetrieval
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(kotlinx.serialization.InternalSerializationApi::class)
public object PasswordRetrievalSerializer : GeneratedSerializer<PasswordRetrieval> {
    /**
     * Element indices come from the order of these calls: disableConsoleChat is 0 and
     * enableUnsharedGroupsVisibility is 12. Inserting or reordering an entry shifts every later
     * index, so the when branches, the childSerializers array and the bits in seenFields must
     * change with it. Each element is added with isOptional false.
     */
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor = PluginGeneratedSerialDescriptor("com.calvodex.pam360.core.model.PasswordRetrieval", this, 13).apply {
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

    /**
     * Returns one serializer per descriptor index, in the same order. Elements 1, 2, 5 and 6 use
     * the plain Long, Boolean and Int serializers because they decode into non-null values. All
     * the others are wrapped with nullable, so an explicit null can be read or written.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val disableConsoleChatBase = BooleanSerializer
        val disableConsoleChatSerializer = disableConsoleChatBase.nullable
        val collapseTreeViewBase = BooleanSerializer
        val collapseTreeViewSerializer = collapseTreeViewBase.nullable
        val manipulateGlobalTreeBase = BooleanSerializer
        val manipulateGlobalTreeSerializer = manipulateGlobalTreeBase.nullable
        val maxApprovalAdminCountBase = IntSerializer
        val maxApprovalAdminCountSerializer = maxApprovalAdminCountBase.nullable
        val displayPasswordHistoryBase = BooleanSerializer
        val displayPasswordHistorySerializer = displayPasswordHistoryBase.nullable
        val withoutTicketIdBase = BooleanSerializer
        val withoutTicketIdSerializer = withoutTicketIdBase.nullable
        val downloadPrivateKeyBase = BooleanSerializer
        val downloadPrivateKeySerializer = downloadPrivateKeyBase.nullable
        val plainTextViewBase = BooleanSerializer
        val plainTextViewSerializer = plainTextViewBase.nullable
        val unsharedGroupsVisibilityBase = BooleanSerializer
        val unsharedGroupsVisibilitySerializer = unsharedGroupsVisibilityBase.nullable
        return arrayOf<KSerializer<*>>(disableConsoleChatSerializer, LongSerializer, BooleanSerializer, collapseTreeViewSerializer, manipulateGlobalTreeSerializer, BooleanSerializer, IntSerializer, maxApprovalAdminCountSerializer, displayPasswordHistorySerializer, withoutTicketIdSerializer, downloadPrivateKeySerializer, plainTextViewSerializer, unsharedGroupsVisibilitySerializer)
    }

    /**
     * Reads one PasswordRetrieval. Nullable fields start as null and keep that value if their
     * element never appears. The four non-null fields are staged in decoded variables with zero or
     * false defaults and copied into their vals once the loop ends.
     */
    override fun deserialize(decoder: Decoder): PasswordRetrieval {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        var reading = 1
        var disableConsoleChat: Boolean? = null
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
        // Bit i is set when element i is read. For input holding only disableConsoleChat and
        // clipboardTimeout the mask ends as 1 or 64 = 65, and a full input gives 8191. A repeated
        // element sets the same bit again and leaves the mask unchanged.
        var seenFields = 0
        while (reading != 0) {
            index = composite.decodeElementIndex(descriptor)
            // The loop stops only on index -1. Any index outside 0..12 throws UnknownFieldException
            // carrying that index, so an unknown element ends the decode.
            when (index) {
                -1 -> {
                    reading = 0
                }
                0 -> {
                    // The current value is passed in as the previous value and the result replaces
                    // it, so if the same element appears twice, the later decode is the one kept.
                    disableConsoleChat = composite.decodeNullableSerializableElement(descriptor, 0, BooleanSerializer, disableConsoleChat) as Boolean?
                    seenFields = (seenFields or 1)
                }
                1 -> {
                    // Primitive elements overwrite the staged value directly, so a repeat of index
                    // 1 simply replaces the earlier number.
                    decodedPasswordDisplayTimeout = composite.decodeLongElement(descriptor, 1)
                    seenFields = (seenFields or 2)
                }
                2 -> {
                    decodedEnforcePasswordRetrievalReason = composite.decodeBooleanElement(descriptor, 2)
                    seenFields = (seenFields or 4)
                }
                3 -> {
                    collapsePasswordExplorerTreeView = composite.decodeNullableSerializableElement(descriptor, 3, BooleanSerializer, collapsePasswordExplorerTreeView) as Boolean?
                    seenFields = (seenFields or 8)
                }
                4 -> {
                    allowAdminToManipulateGlobalTree = composite.decodeNullableSerializableElement(descriptor, 4, BooleanSerializer, allowAdminToManipulateGlobalTree) as Boolean?
                    seenFields = (seenFields or 16)
                }
                5 -> {
                    decodedAllowAutoLogonUrlConfResType = composite.decodeBooleanElement(descriptor, 5)
                    seenFields = (seenFields or 32)
                }
                6 -> {
                    decodedClipboardTimeout = composite.decodeIntElement(descriptor, 6)
                    seenFields = (seenFields or 64)
                }
                7 -> {
                    maxApprovalAdminCount = composite.decodeNullableSerializableElement(descriptor, 7, IntSerializer, maxApprovalAdminCount) as Int?
                    seenFields = (seenFields or 128)
                }
                8 -> {
                    displayPasswordHistory = composite.decodeNullableSerializableElement(descriptor, 8, BooleanSerializer, displayPasswordHistory) as Boolean?
                    seenFields = (seenFields or 256)
                }
                9 -> {
                    passwordRetrievalWithoutTicketId = composite.decodeNullableSerializableElement(descriptor, 9, BooleanSerializer, passwordRetrievalWithoutTicketId) as Boolean?
                    seenFields = (seenFields or 512)
                }
                10 -> {
                    downloadPrivateKey = composite.decodeNullableSerializableElement(descriptor, 10, BooleanSerializer, downloadPrivateKey) as Boolean?
                    seenFields = (seenFields or 1024)
                }
                11 -> {
                    allowPasswordPlainTextView = composite.decodeNullableSerializableElement(descriptor, 11, BooleanSerializer, allowPasswordPlainTextView) as Boolean?
                    seenFields = (seenFields or 2048)
                }
                12 -> {
                    enableUnsharedGroupsVisibility = composite.decodeNullableSerializableElement(descriptor, 12, BooleanSerializer, enableUnsharedGroupsVisibility) as Boolean?
                    seenFields = (seenFields or 4096)
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // The structure is closed only after the decoder reports -1 and before any value is handed
        // to the constructor, so the decoder finishes the whole element sequence first.
        composite.endStructure(descriptor)
        passwordDisplayTimeout = decodedPasswordDisplayTimeout
        enforcePasswordRetrievalReason = decodedEnforcePasswordRetrievalReason
        allowAutoLogonUrlConfResType = decodedAllowAutoLogonUrlConfResType
        clipboardTimeout = decodedClipboardTimeout
        // The mask goes first, then the thirteen values in descriptor order, then a trailing null.
        // This method makes no check on the mask itself and only passes it along.
        return PasswordRetrieval(seenFields, disableConsoleChat, passwordDisplayTimeout, enforcePasswordRetrievalReason, collapsePasswordExplorerTreeView, allowAdminToManipulateGlobalTree, allowAutoLogonUrlConfResType, clipboardTimeout, maxApprovalAdminCount, displayPasswordHistory, passwordRetrievalWithoutTicketId, downloadPrivateKey, allowPasswordPlainTextView, enableUnsharedGroupsVisibility, null)
    }

    /**
     * Writing mirrors decoding: it opens the structure for this descriptor, lets the
     * write$Self$model_pmpCnRelease member called on PasswordRetrieval emit the fields by the same
     * indices, then closes the structure.
     */
    override fun serialize(encoder: Encoder, value: PasswordRetrieval) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        PasswordRetrieval.`write$Self$model_pmpCnRelease`(value, composite, descriptor)
        composite.endStructure(descriptor)
    }
}
