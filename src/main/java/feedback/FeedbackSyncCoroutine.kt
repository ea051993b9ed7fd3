/*
 * Saves a new feedback entry and then its attachments, and returns the new entity's id. It returns
 * -1 when the entity cannot be built or the insert yields no id. Attachments are created only
 * after the insert because they need that id.
 */
package feedback

import analytics.ZennonixUtils

internal suspend fun FeedbackSyncCoroutine(
    manager: FeedbackManager,
    firstText: String,
    secondText: String,
    thirdText: String,
    fourthText: String,
    firstBuilder: StringBuilder,
    secondBuilder: StringBuilder,
    attachmentItems: ArrayList<Any?>
): Int {
        val entity = FeedbackManager.buildFeedbackEntity(manager, firstText, secondText, thirdText, fourthText)
        if (entity == null) {
            return -1
        }
        val zennonixDB = manager.database
        val insertedId = ZennonixUtils.runWithContext(zennonixDB) { db ->
            FeedbackDbOperation(db, entity, 0)
        } as Long?
        if (insertedId == null) {
            return -1
        }
        // toInt keeps only the low 32 bits of the Long id if it exceeds the Int range.
        val i = insertedId.toInt()
        val result = FeedbackManager.createAttachments(manager, i, firstBuilder, secondBuilder, attachmentItems as ArrayList<String>)
        ZennonixUtils.runWithContext(zennonixDB) { db ->
            app.mlkit.F().insertAttachments(result)
        }
        return i
}
