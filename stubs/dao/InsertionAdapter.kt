// The tree's app/db/EntityInsertionAdapter.kt (Room's insertion adapter of the vendor SDK's tables, one variant per
// table: 5 AttachmentEntity, 6 FeedbackEntity) under the name the tree's feedback files give it.
package dao

typealias InsertionAdapter = app.db.EntityInsertionAdapter
