/*
 * Keeps the app's local copy of server data in a content provider and its SQLite database, behind
 * one enum singleton that holds the shared ContentResolver. Incoming server rows arrive as
 * Properties objects whose keys are string resources. They are written as batched
 * ContentProviderOperation inserts and are mostly followed by notifyChange on the table URI. Reads
 * return Cursors, CursorLoaders, or JoinCursorLoaders that carry raw join SQL. Mapper tables link
 * resources, accounts and personal accounts to a group or category, partly per app mode ("on_line"
 * or "off_line"). Many inserts first delete the old rows or mappings, so call order matters.
 */
package com.calvodex.pmp.android.util;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.calvodex.pmp.R;
import com.calvodex.pmp.android.persistance.CustomCursor;
import com.calvodex.pmp.android.persistance.DBContract;
import com.calvodex.pmp.android.persistance.DatabaseProvider;
import com.calvodex.pmp.android.persistance.JoinCursorLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

/**
 * A single-constant enum makes INSTANCE the only object, created on first access to DBUtility; the
 * constructor and field initializers run at that moment.
 */
public enum DBUtility {
	INSTANCE;

	/**
	 * The delegate serves as the Context for every CursorLoader and JoinCursorLoader built here
	 * and resolves the string resources used as Properties keys.
	 */
	PMPDelegate pmpDelegate = PMPDelegate.dINSTANCE;
	/**
	 * Encrypts the bind arguments of raw queries and supplies the local password that executeQuery
	 * hands to CustomCursor; it is also used for the salt columns.
	 */
	Encryptor encryptor = Encryptor.INSTANCE;
	/**
	 * The resolver that every query, insert, update, delete, batch and notifyChange goes through;
	 * it is set once in the constructor.
	 */
	private ContentResolver resolver = null;

	/**
	 * Reads the resolver from PMPDelegate.dINSTANCE, so that delegate must already be usable the
	 * first time DBUtility.INSTANCE is touched.
	 */
	DBUtility() {
		resolver = PMPDelegate.dINSTANCE.getContentResolver();
	}

	/**
	 * Returns an unstarted loader bound to the delegate context. Callers either give it to a
	 * LoaderManager or call loadInBackground on it directly, which runs the query on the calling
	 * thread, as the synchronous getters further down do.
	 */
	public CursorLoader getCursorLoader(Uri uri, String projection[], String selection, String[] selectionArgs, String sortOrder) {
		return new CursorLoader(pmpDelegate, uri, projection, selection, selectionArgs, sortOrder);
	}

	/**
	 * Queries right away and moves to the first row, so a caller can read row 0 without a move of
	 * its own. It then registers the cursor for change notifications on the same URI, so a
	 * notifyChange on that URI reaches observers of this cursor.
	 */
	public Cursor getCursor(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = resolver.query(uri, projection, selection, selectionArgs, sortOrder);
		cursor.moveToFirst();
		cursor.setNotificationUri(resolver, uri);
		return cursor;
	}

	/**
	 * Runs raw SQL straight on the helper's readable database instead of going through the
	 * provider. The result is wrapped in a CustomCursor built with the local password. If any step
	 * throws IllegalArgumentException, the method returns null instead of a cursor.
	 */
	public Cursor executeQuery(String query, String[] selectionArgs) {
		CustomCursor customCursor = null;
		try {
			// What gets bound to each ? is the encrypted form of the argument, not the plain text.
			// A column compared against it matches only when it holds that same encrypted text. A
			// null array passes through unchanged.
			selectionArgs = encryptStringArray(selectionArgs);
			SQLiteDatabase db = DatabaseProvider.dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(query, selectionArgs);
			customCursor = new CustomCursor(cursor, encryptor.getLocalPassword());
		} catch (IllegalArgumentException ignored) {}
		return customCursor;
	}

	/**
	 * Returns null for null input. Otherwise it returns a new array of the same length holding
	 * encryptor.encrypt of each element in order, and leaves the caller's array as it was. For
	 * example {"a","b"} becomes {encrypt("a"), encrypt("b")}.
	 */
	public String[] encryptStringArray(String[] selectionArgs) {
		if (selectionArgs != null) {
			int size = selectionArgs.length;
			String[] encryptedSelectionArgs = new String[size];
			for (int i = 0; i < size; i++)
				encryptedSelectionArgs[i] = encryptor.encrypt(selectionArgs[i]);
			selectionArgs = encryptedSelectionArgs;
		}
		return selectionArgs;
	}

	/**
	 * Returns the number of rows the provider reports as changed. Unlike delete, it sends no
	 * notifyChange, so callers that need loaders to reload, such as updatePasswordStatus, notify
	 * on their own.
	 */
	public int update(Uri uri, ContentValues values, String where, String[] selectionArgs) {
		return resolver.update(uri, values, where, selectionArgs);
	}

	/**
	 * Deletes through the provider, then notifies observers of the URI so that loaders on that
	 * table reload. It returns the provider's row count.
	 */
	public int delete(Uri uri, String where, String[] selectionArgs) {
		int count;
		count = resolver.delete(uri, where, selectionArgs);
		resolver.notifyChange(uri, null);
		return count;
	}

	/**
	 * Answers true only when the query returns zero rows. An exception from reading the count is
	 * printed and the answer stays false. The cursor is closed in finally either way.
	 */
	public boolean isInsertNeeded(Uri uri, String projection[], String selection, String[] selectionArgs) {
		boolean isInsertNeeded = false;
		Cursor cursor = resolver.query(uri, projection, selection, selectionArgs, null);
		try {
			int count = cursor.getCount();
			if (count == 0) isInsertNeeded = true;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return isInsertNeeded;
	}

	/**
	 * Sends all operations to the app's provider authority in one call. Any exception is printed
	 * and swallowed, so the caller gets no signal that the batch failed. The resolver is a
	 * parameter, yet every caller here passes the shared field.
	 */
	public void applyBatch(ContentResolver resolver, ArrayList<ContentProviderOperation> batch) {
		try {
			resolver.applyBatch("com.calvodex.pmp.DataProvider", batch);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Property keys live in string resources rather than in code. This resolves a resource id to
	 * the key text used for Properties lookups, so a key can be renamed in resources without
	 * touching these methods.
	 */
	public String getInsertKey(int resId) {
		return pmpDelegate.getString(resId);
	}

	/**
	 * Needs a non-null list, a non-empty group id, and at least one element. Element 0 is a header
	 * that carries the total row count, and every later element becomes one password_resources
	 * insert. For example, a list of four gives one count row, three resource inserts, and then
	 * three or six mapper rows, depending on updateResourceMapper's pass rule.
	 */
	public void insertPasswordResources(ArrayList<Properties> propList, String orgId, String typeOrGroupId, int mode, String appMode) {
		if (propList == null || typeOrGroupId == null || "".equalsIgnoreCase(typeOrGroupId)) return;
		if (propList.size() < 1) return;
		Uri uri = DBContract.RESOURCE_URI;
		ArrayList<ContentProviderOperation> batch = new ArrayList<>();
		// Removing the header changes the caller's list. From here on, propList holds only
		// resource rows, which is exactly what updateResourceMapper receives below.
		Properties properties = propList.remove(0);
		String totalCount = properties.getProperty(getInsertKey(R.string.key_total_rows));
		// Records the server's total for this org and group so that getTotalResourceCount can
		// report it later, for example while paging.
		updateTotalCount(orgId, typeOrGroupId, totalCount);
		int size = propList.size();
		for (int j = 0; j < size; j++) {
			ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
			Properties prop = propList.get(j);
			builder.withValue("rt_org_id", orgId);
			builder.withValue("rt_resource_id", prop.getProperty(getInsertKey(R.string.key_pr_resource_id)));
			builder.withValue("rt_resource_type", prop.getProperty(getInsertKey(R.string.key_pr_resource_type)));
			builder.withValue("rt_resource_name", prop.getProperty(getInsertKey(R.string.key_pr_resource_name)));
			builder.withValue("rt_resource_description", prop.getProperty(getInsertKey(R.string.key_pr_resource_description)));
			batch.add(builder.build());
		}
		// Resource rows are written before the mapper is touched, so the join in
		// getResourceCursorLoader finds a password_resources row for every new mapping.
		applyBatch(resolver, batch);
		resolver.notifyChange(uri, null);
		// For any mode other than 102, the group's old "on_line" mappings are dropped before the
		// new ones are added, so the on-line list shows only this batch. With 102 the existing
		// rows stay and the new mappings are appended. "off_line" mappings are not deleted here.
		if (mode != 102) deleteResourceMappings(orgId, typeOrGroupId, "on_line");
		updateResourceMapper(propList, orgId, typeOrGroupId, appMode);
	}

	/**
	 * Returns without writing when the group id or count is null. Each call inserts a new row, and
	 * nothing here removes an earlier row for the same org and group. The count is stored as the
	 * string the server sent.
	 */
	public void updateTotalCount(String orgId, String groupId, String count) {
		if (groupId == null || count == null) return;
		ContentValues contentValues = new ContentValues();
		contentValues.put("grct_org_id", orgId);
		contentValues.put("grct_group_id", groupId);
		contentValues.put("grct_resource_count", count);
		resolver.insert(DBContract.GROUP_RESOURCE_COUNT_URI, contentValues);
	}

	/**
	 * Reads the count string from the first row that matches org and group and parses it. For
	 * example, a stored "125" gives 125. A null group, no row, or a value that is not a number
	 * (NumberFormatException is caught and printed) all give 0.
	 */
	public int getTotalResourceCount(String orgId, String groupId) {
		int totalCount = 0;
		if (groupId == null) return totalCount;
		String selection = "grct_org_id =? AND grct_group_id=?";
		String[] selectionArgs = {orgId, groupId};
		Cursor cursor = null;
		try {
			cursor = resolver.query(DBContract.GROUP_RESOURCE_COUNT_URI, null, selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst())
				totalCount = Integer.parseInt(cursor.getString(cursor.getColumnIndex("grct_resource_count")));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
		return totalCount;
	}

	/**
	 * Single quotes in both ids are doubled before they are bound. A group id o'k is therefore
	 * bound as o''k, and only rows stored in that same doubled form match.
	 */
	public void deleteAccountMappings(String groupId, String requestId) {
		String escapedGroupId = escapeSqlStrings(groupId);
		String escapedRequestId = escapeSqlStrings(requestId);

		String selection = "amt_group_id=? AND amt_resource_id=?";
		String[] selectionArgs = new String[]{escapedGroupId, escapedRequestId};
		delete(DBContract.ACCOUNT_MAPPER_URI, selection, selectionArgs);
	}

	/**
	 * Removes the mapper rows that link one org and group to resources in the given app mode.
	 * Resource rows themselves stay in password_resources.
	 */
	public void deleteResourceMappings(String orgId, String groupId, String appMode) {
		String selection = "rmt_org_id =? AND rmt_group_id=?  AND rmt_app_mode=?";
		String[] selectionArgs = {orgId, groupId, appMode};
		delete(DBContract.RESOURCE_MAPPER_URI, selection, selectionArgs);
	}

	/**
	 * Each element is an account; no header row is removed here, unlike insertPasswordResources.
	 * Account rows are inserted first. Unless this is a pull-to-refresh, the old account mappings
	 * for the group and resource are deleted. New mappings are then written for every account in
	 * the list, and observers of the accounts URI are notified last.
	 */
	public void insertResourceAccounts(ArrayList<Properties> accountList, String groupId, String resource_id, boolean isPullUpToRefresh) {
		if (accountList == null) return;
		Uri uri = DBContract.ACCOUNTS_URI;
		ArrayList<ContentProviderOperation> batch = new ArrayList<>();
		int size = accountList.size();
		for (int j = 0; j < size; j++) {
			ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
			Properties prop = accountList.get(j);
			builder.withValue("at_resource_id", resource_id);
			builder.withValue("at_account_id", prop.getProperty(getInsertKey(R.string.key_ra_account_id)));
			builder.withValue("at_account_name", prop.getProperty(getInsertKey(R.string.key_ra_account_name)));
			builder.withValue("at_password_id", prop.getProperty(getInsertKey(R.string.key_ra_password_id)));
			builder.withValue("at_password_status", prop.getProperty(getInsertKey(R.string.key_ra_password_status)));
			builder.withValue("at_is_fav_password", prop.getProperty(getInsertKey(R.string.key_ra_is_fav_password)));
			// getProperty with a default stores "false" when the key is absent, so the column
			// always gets a value.
			builder.withValue("is_reason_required", prop.getProperty(getInsertKey(R.string.key_ra_is_reason_required), "false"));
			// These three ticket flags are read with Properties.get, which returns an Object and
			// ignores any defaults table. A missing key becomes the string "false"; a present
			// value is stored through its toString.
			String helpId = prop.get("IS_TICKETID_REQD") != null ? prop.get("IS_TICKETID_REQD").toString() : "false";
			String helpIdAcw = prop.get("IS_TICKETID_REQD_ACW") != null ? prop.get("IS_TICKETID_REQD_ACW").toString() : "false";
			String helpDeskIdMandatory = prop.get("IS_TICKETID_REQD_MANDATORY") != null ? prop.get("IS_TICKETID_REQD_MANDATORY").toString() : "false";
			builder.withValue("is_helpdesk_id_required", helpId);
			builder.withValue("is_helpdesk_id_required_for_acw", helpIdAcw);
			builder.withValue("is_helpdesk_id_mandatory", helpDeskIdMandatory);

			batch.add(builder.build());
		}

		applyBatch(resolver, batch);
		// On pull-to-refresh the existing mappings stay, and the new mappings are added after
		// them, so earlier pages remain visible.
		if (!isPullUpToRefresh)
			deleteAccountMappings(groupId, resource_id);

		updateAccountMapper(accountList, groupId, resource_id);

		resolver.notifyChange(uri, null);
	}

	/**
	 * The resource id has its quotes doubled once and that form is used both to delete and to
	 * insert, so stored rct_resource_id values carry the doubled quotes. With deleteMapping true,
	 * all earlier custom fields of the resource are removed first, and the table then holds only
	 * this list for it.
	 */
	public void insertResourceCustomFields(ArrayList<Properties> customFieldList, String orgID, String resourceId, boolean deleteMapping) {
		if (customFieldList == null || resourceId == null) return;
		resourceId = escapeSqlStrings(resourceId);
		Uri uri = DBContract.RESOURCE_CUSTOM_FIELD_URI;
		String selection = "rct_resource_id =?";
		String[] selectionArgs = {resourceId};
		if (deleteMapping)
			delete(uri, selection, selectionArgs);
		ArrayList<ContentProviderOperation> batch = new ArrayList<>();
		int size = customFieldList.size();
		for (int j = 0; j < size; j++) {
			ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
			Properties prop = customFieldList.get(j);
			builder.withValue("rct_resource_id", resourceId);
			builder.withValue("rct_org_id", orgID);
			builder.withValue("rct_custom_field_value", prop.getProperty(getInsertKey(R.string.key_rcf_custom_field_value)));
			builder.withValue("rct_custom_field_type", prop.getProperty(getInsertKey(R.string.key_rcf_custom_field_type)));
			builder.withValue("rct_custom_field_lable", prop.getProperty(getInsertKey(R.string.key_rcf_custom_field_lable)));
			builder.withValue("rct_custom_field_column_name", prop.getProperty(getInsertKey(R.string.key_rcf_custom_field_column_name)));
			batch.add(builder.build());
		}
		applyBatch(resolver, batch);
		resolver.notifyChange(uri, null);
	}

	/**
	 * Both ids go through escapeSqlStrings, which calls replaceAll, so they must be non-null. With
	 * deleteMapping true, the account's earlier fields on that resource are deleted before the
	 * list is inserted; otherwise the new rows are added beside the old ones.
	 */
	public void insertAccountsCustomFields(ArrayList<Properties> customFieldList, String resourceId, String accountId, boolean deleteMapping) {
		if (customFieldList == null) return;
		resourceId = escapeSqlStrings(resourceId);
		accountId = escapeSqlStrings(accountId);
		Uri uri = DBContract.ACCOUNTS_CUSTOM_FIELD_URI;
		String selection = "act_account_id =? AND act_resource_id =? ";
		String[] selectionArgs = {accountId, resourceId};
		if (deleteMapping)
			delete(uri, selection, selectionArgs);
		ArrayList<ContentProviderOperation> batch = new ArrayList<>();
		int size = customFieldList.size();
		for (int j = 0; j < size; j++) {
			ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
			Properties prop = customFieldList.get(j);
			builder.withValue("act_account_id", accountId);
			builder.withValue("act_resource_id", resourceId);
			builder.withValue("act_custom_field_value", prop.getProperty(getInsertKey(R.string.key_acf_custom_field_value)));
			builder.withValue("act_custom_field_type", prop.getProperty(getInsertKey(R.string.key_acf_custom_field_type)));
			builder.withValue("act_custom_field_lable", prop.getProperty(getInsertKey(R.string.key_acf_custom_field_lable)));
			builder.withValue("act_custom_field_column_name", prop.getProperty(getInsertKey(R.string.key_acf_custom_field_column_name)));
			batch.add(builder.build());
		}
		applyBatch(resolver, batch);
		resolver.notifyChange(uri, null);
	}

	/**
	 * Nothing is deleted first, so repeated calls add rows beside earlier ones. Every row gets the
	 * caller's parentId and orgId. The group name value must be present, because trim is called on
	 * it.
	 */
	public void insertResourceGroups(ArrayList<Properties> groupList, String orgId, String parentId) {
		if (groupList == null) return;
		Uri uri = DBContract.RESOURCE_GROUPS_URI;
		ArrayList<ContentProviderOperation> batch = new ArrayList<>();
		int size = groupList.size();
		for (int j = 0; j < size; j++) {
			ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
			Properties prop = groupList.get(j);
			builder.withValue("rgt_owner_id", prop.getProperty(getInsertKey(R.string.key_rg_owner_id)));
			builder.withValue("rgt_parent_id", parentId);
			builder.withValue("rgt_org_id", orgId);
			builder.withValue("rgt_group_id", prop.getProperty(getInsertKey(R.string.key_rg_group_id)));
			// Trimming strips leading and trailing whitespace, so the stored name sorts and
			// compares without padding.
			builder.withValue("rgt_group_name", prop.getProperty(getInsertKey(R.string.key_rg_group_name)).trim());
			builder.withValue("rgt_is_node_name", prop.getProperty(getInsertKey(R.string.key_rg_is_node_name)));
			builder.withValue("rgt_is_sub_group_avail", prop.getProperty(getInsertKey(R.string.key_rg_sub_group_avail)));
			batch.add(builder.build());
		}
		applyBatch(resolver, batch);
		resolver.notifyChange(uri, null);
	}

	/**
	 * Replaces every row of one type for one org: the old rows are deleted, then the list is
	 * inserted. The table then mirrors the latest list for that type, and an empty list simply
	 * clears it.
	 */
	public void insertApprovedRejectedPasswordLists(ArrayList<Properties> propList, String type, String orgID) {
		if (propList == null) return;
		Uri uri = DBContract.APPROVED_REJECTED_PASSWORD_REQUEST_URI;

		String selection = "art_type =? AND art_org_id =?";

		String[] selectionArgs = {escapeSqlStrings(type), orgID};
		delete(uri, selection, selectionArgs);
		ArrayList<ContentProviderOperation> batch = new ArrayList<>();
		int size = propList.size();
		for (int j = 0; j < size; j++) {
			ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
			Properties prop = propList.get(j);
			builder.withValue("art_type", type);
			builder.withValue("art_resource_name", prop.getProperty(getInsertKey(R.string.key_arp_resource_name)));
			builder.withValue("art_resource_id", prop.getProperty(getInsertKey(R.string.key_arp_resource_id)));
			builder.withValue("art_requested_time", prop.getProperty(getInsertKey(R.string.key_arp_time_stamp)));
			builder.withValue("art_reason", prop.getProperty(getInsertKey(R.string.key_arp_reason)));
			builder.withValue("art_operated_by", prop.getProperty(getInsertKey(R.string.key_arp_operated_by)));
			builder.withValue("art_account_name", prop.getProperty(getInsertKey(R.string.key_arp_account_name)));
			builder.withValue("art_account_id", prop.getProperty(getInsertKey(R.string.key_arp_account_id)));
			builder.withValue("art_org_id", orgID);
			batch.add(builder.build());
		}
		applyBatch(resolver, batch);
		resolver.notifyChange(DBContract.APPROVED_REJECTED_PASSWORD_REQUEST_URI, null);
	}

	/**
	 * Replaces every pending request of the org with the given list. An empty list leaves the org
	 * with no pending rows, and the notify at the end reloads the pending and check-in loaders.
	 */
	public void insertPendingPasswordLists(ArrayList<Properties> propList, String orgID) {
		if (propList == null) return;
		Uri uri = DBContract.PENDING_PASSWORD_REQUEST_URI;
		String selection = "prt_org_id=?";
		String[] selectionArgs = {orgID};
		delete(uri, selection, selectionArgs);
		ArrayList<ContentProviderOperation> batch = new ArrayList<>();
		int size = propList.size();
		for (int j = 0; j < size; j++) {
			ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
			Properties prop = propList.get(j);
			builder.withValue("prt_requester_id", prop.getProperty(getInsertKey(R.string.key_ppr_requester_id)));
			builder.withValue("prt_requester_name", prop.getProperty(getInsertKey(R.string.key_ppr_requester_name)));
			builder.withValue("prt_requester_full_name", prop.getProperty(getInsertKey(R.string.key_ppr_requester_full_name)));
			builder.withValue("prt_account_id", prop.getProperty(getInsertKey(R.string.key_ppr_account_id)));
			builder.withValue("prt_resource_name", prop.getProperty(getInsertKey(R.string.key_ppr_resource_name)));
			builder.withValue("prt_status", prop.getProperty(getInsertKey(R.string.key_ppr_status)));
			builder.withValue("prt_reason", prop.getProperty(getInsertKey(R.string.key_ppr_reason)));
			builder.withValue("prt_password_requested_time", prop.getProperty(getInsertKey(R.string.key_ppr_requested_time)));
			builder.withValue("prt_account_name", prop.getProperty(getInsertKey(R.string.key_ppr_account_name)));
			builder.withValue("prt_password_id", prop.getProperty(getInsertKey(R.string.key_ppr_password_id)));
			builder.withValue("prt_resource_id", prop.getProperty(getInsertKey(R.string.key_ppr_resource_id)));
			builder.withValue("prt_org_id", orgID);
			batch.add(builder.build());
		}
		applyBatch(resolver, batch);
		resolver.notifyChange(uri, null);
	}

	/**
	 * Writes the same mapping rows in up to two passes: pass 0 tags them "on_line" and pass 1 tags
	 * them "off_line", and each pass is applied and cleared on its own. With three resources this
	 * gives six rows, or three when the pass-1 skip applies. appmode must be non-null because
	 * equals is called on it.
	 */
	public void updateResourceMapper(ArrayList<Properties> resourceList, String orgId, String groupId, String appmode) {
		if (resourceList == null || groupId == null || "".equalsIgnoreCase(groupId)) return;
		Uri uri = DBContract.RESOURCE_MAPPER_URI;
		ArrayList<ContentProviderOperation> batch = new ArrayList<>();
		int size = resourceList.size();
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < size; j++) {
				ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
				Properties prop = resourceList.get(j);
				builder.withValue("rmt_resource_id", prop.getProperty(getInsertKey(R.string.key_pr_resource_id)));
				builder.withValue("rmt_group_id", groupId);
				builder.withValue("rmt_resource_count", prop.getProperty(getInsertKey(R.string.key_pr_no_of_accounts)));
				builder.withValue("rmt_org_id", orgId);
				builder.withValue("rmt_app_mode", i == 0 ? "on_line" : "off_line");
				batch.add(builder.build());
			}
			applyBatch(resolver, batch);
			batch.clear();
			// When running on-line with the offline cache turned off, the loop stops after the
			// "on_line" pass, so no "off_line" copies are made. An appmode of "off_line" always
			// gets both passes.
			if(appmode.equals("on_line") && !UserDetailsAndPermissions.INSTANCE.isOfflineCacheEnabled()){
				break;
			}
		}
		resolver.notifyChange(uri, null);
	}

	/**
	 * Writes one mapper row per account, linking its id to the given group and resource. This
	 * table has no app-mode column, so there is a single pass.
	 */
	public void updateAccountMapper(ArrayList<Properties> resourceList, String groupId, String resourceId) {
		if (resourceList == null || groupId == null || "".equalsIgnoreCase(groupId)) return;
		Uri uri = DBContract.ACCOUNT_MAPPER_URI;
		ArrayList<ContentProviderOperation> batch = new ArrayList<>();
		int size = resourceList.size();
		for (int i = 0; i < size; i++) {
			ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
			Properties prop = resourceList.get(i);
			builder.withValue("amt_account_id", prop.getProperty(getInsertKey(R.string.key_ra_account_id)));
			builder.withValue("amt_group_id", groupId);
			builder.withValue("amt_resource_id", resourceId);
			batch.add(builder.build());
		}
		applyBatch(resolver, batch);
		resolver.notifyChange(uri, null);
	}

	/**
	 * Sets the detail columns of the resource row or rows matching the id. A key missing from the
	 * Properties object is put as null, which sets that column to NULL rather than leaving it
	 * unchanged.
	 */
	public void updateAccountsAttributes(Properties accountAttributes, String resourceId) {
		if (accountAttributes == null || resourceId == null || "".equalsIgnoreCase(resourceId)) return;
		resourceId = escapeSqlStrings(resourceId);
		String selection = "rt_resource_id=?";
		String[] selectionArgs = {resourceId};

		ContentValues contentValues = new ContentValues();
		contentValues.put("rt_resource_url", accountAttributes.getProperty(getInsertKey(R.string.key_pr_resource_url)));
		contentValues.put("rt_location", accountAttributes.getProperty(getInsertKey(R.string.key_pr_location)));
		contentValues.put("rt_dns_name", accountAttributes.getProperty(getInsertKey(R.string.key_pr_dns_name)));
		contentValues.put("rt_resource_owner", accountAttributes.getProperty(getInsertKey(R.string.key_pr_resource_owner)));
		contentValues.put("rt_department", accountAttributes.getProperty(getInsertKey(R.string.key_pr_department)));
		contentValues.put("rt_password_policy", accountAttributes.getProperty(getInsertKey(R.string.key_pr_password_policy)));

		update(DBContract.RESOURCE_URI, contentValues, selection, selectionArgs);
	}

	/**
	 * Updates the detail and password columns of the account row or rows matching both ids. Like
	 * update, it sends no notifyChange, so loaders on the accounts URI are not told to reload.
	 */
	public void updateSingleAccountDetails(Properties accountDetails, String resourceId, String accountId) {
		if (accountDetails == null || resourceId == null || "".equalsIgnoreCase(resourceId)) return;
		accountId = escapeSqlStrings(accountId);
		resourceId = escapeSqlStrings(resourceId);

		Uri uri = DBContract.ACCOUNTS_URI;
		ContentValues contentValues = new ContentValues();
		contentValues.put("at_desc", accountDetails.getProperty(getInsertKey(R.string.key_ad_desc)));
		accountDetails.getProperty(getInsertKey(R.string.key_ad_last_accessed_time));
		contentValues.put("at_last_accessed", accountDetails.getProperty(getInsertKey(R.string.key_ad_last_accessed_time)));
		contentValues.put("at_last_modified", accountDetails.getProperty(getInsertKey(R.string.key_ad_last_modified_time)));
		contentValues.put("at_password_id", accountDetails.getProperty(getInsertKey(R.string.key_ad_password_id)));
		contentValues.put("at_password_status", accountDetails.getProperty(getInsertKey(R.string.key_ad_password_status)));
		String selection = "at_resource_id=? AND at_account_id =?";
		String[] selectionArgs = {resourceId, accountId};
		update(uri, contentValues, selection, selectionArgs);
	}

	/**
	 * Returns a loader for every accounts row with this account id, across all resources. The id
	 * is bound exactly as given.
	 */
	public CursorLoader getAccountDetails(String accountId) {
		String selection = "at_account_id =?";
		String[] selectionArgs = {accountId};
		return getCursorLoader(DBContract.ACCOUNTS_URI, null, selection, selectionArgs, null);
	}

	/**
	 * Joins mapper rows to resource rows for one org, group and mode, in mapper _id order, which
	 * is insertion order. When isFirstFetch is set, LIMIT 50 caps the result; for example, a group
	 * with 120 mappings gives 50 rows.
	 */
	public AsyncTaskLoader<Cursor> getResourceCursorLoader(String orgId, String groupId, String appMode, boolean isFirstFetch) {
		String escapedGroupId = escapeSqlStrings(groupId);
		String query = "select a._id, a.rmt_group_id, a.rmt_resource_id, a.rmt_resource_count, b.rt_resource_id, b.rt_resource_name, b.rt_resource_description, b.rt_resource_type from resource_mapper a inner join password_resources b on a.rmt_resource_id = b.rt_resource_id  where rmt_org_id =? AND rmt_group_id =? AND rmt_app_mode =?  ORDER BY a._id ASC";
		String[] selectionArgs = {orgId, escapedGroupId, appMode};
		if (isFirstFetch)
			query += " LIMIT 50";
		return new JoinCursorLoader(pmpDelegate, DBContract.RESOURCE_MAPPER_URI, null, query, selectionArgs, null);
	}

	/**
	 * With ids, one placeholder is added per id and the group argument stays first. For example,
	 * ids {"7","9"} give "IN ( ? , ? )" with arguments {group, "7", "9"}. With null or empty ids,
	 * every resource in the group is returned. The query runs through executeQuery, so each
	 * argument is encrypted before binding.
	 */
	public Cursor searchResource(String groupId, String[] resourceIds) {
		String escapedGroupId = escapeSqlStrings(groupId);
		String query = "select a._id, a.rmt_group_id, a.rmt_resource_id, a.rmt_resource_count, b.rt_resource_name, b.rt_resource_description, b.rt_resource_type from resource_mapper a inner join password_resources b on a.rmt_resource_id = b.rt_resource_id  left join resource_types c on b.rt_resource_type = c.rtt_resource_name where rmt_group_id =? ";
		String[] selectionArgs = {escapedGroupId};
		if (resourceIds != null && resourceIds.length != 0) {
			query += " AND b.rt_resource_id IN (";
			int size = resourceIds.length;
			selectionArgs = new String[size + 1];
			selectionArgs[0] = escapedGroupId;
			StringBuilder builder = new StringBuilder(query);
			for (int i = 0; i < size; i++) {
				builder.append(" ? ");
				selectionArgs[i + 1] = resourceIds[i];
				if (i != size - 1)
					builder.append(",");
			}
			builder.append(")");
			query = builder.toString();
		}
		Cursor cursor = executeQuery(query, selectionArgs);
		// Registers the cursor on the mapper URI so that any notifyChange there, such as the one
		// from updateResourceMapper, reaches this cursor's observers.
		cursor.setNotificationUri(resolver, DBContract.RESOURCE_MAPPER_URI);
		return cursor;
	}

	/**
	 * Same IN-list construction as searchResource, but filtered by app mode as well, so the ids
	 * start at index 2. For example, two ids make a four-element argument array. It returns an
	 * unstarted loader bound to the given activity instead of running the query.
	 */
	public AsyncTaskLoader<Cursor> searchResourceCursorLoader(Activity activity, String groupId, String[] resourceIds, String appMode) {
		String escapedGroupId = escapeSqlStrings(groupId);
		String query = "select a._id, a.rmt_group_id, a.rmt_resource_id, a.rmt_resource_count, b.rt_resource_name, b.rt_resource_description, b.rt_resource_type from resource_mapper a inner join password_resources b on a.rmt_resource_id = b.rt_resource_id  left join resource_types c on b.rt_resource_type = c.rtt_resource_name where rmt_group_id =? AND rmt_app_mode=?";
		String[] selectionArgs = {escapedGroupId, appMode};
		if (resourceIds != null && resourceIds.length != 0) {
			query += " AND b.rt_resource_id IN (";
			int size = resourceIds.length;
			selectionArgs = new String[size + 2];
			selectionArgs[0] = escapedGroupId;
			selectionArgs[1] = appMode;
			StringBuilder builder = new StringBuilder(query);
			for (int i = 0; i < size; i++) {
				builder.append(" ? ");
				selectionArgs[i + 2] = resourceIds[i];
				if (i != size - 1)
					builder.append(",");
			}
			builder.append(")");
			query = builder.toString();
		}
		return new JoinCursorLoader(activity, DBContract.RESOURCE_MAPPER_URI, null, query, selectionArgs, null);
	}

	/**
	 * Joins account mappings to accounts for one group and resource, ordered by mapper _id. The
	 * base string ends with a space, so the appended " LIMIT 50" follows ORDER BY as a separate
	 * clause.
	 */
	public AsyncTaskLoader<Cursor> getAccountsCursor(String groupId, String resourceId, boolean isFirstFetch) {
		String escapedGroupId = groupId.replaceAll("'", "''");
		String escapedResourceId = resourceId.replaceAll("'", "''");
		String query = "select a._id, b.at_account_id , b.at_resource_id , b.at_account_name , b.at_password_id , b.at_is_fav_password , b.at_password_status,b.is_helpdesk_id_required,b.is_helpdesk_id_required_for_acw,b.is_helpdesk_id_mandatory,b.is_reason_required from account_mapper a inner join accounts b on a.amt_account_id = b.at_account_id where amt_group_id =? AND amt_resource_id =? ORDER BY a._id ASC ";
		if (isFirstFetch)
			query += " LIMIT 50";
		String[] selectionArgs = {escapedGroupId, escapedResourceId};
		return new JoinCursorLoader(pmpDelegate, DBContract.ACCOUNT_MAPPER_URI, null, query, selectionArgs, null, true);
	}

	/**
	 * Like getAccountsCursor, but with optional id filtering. Ordering by mapper _id is added only
	 * when ids are given; with null or empty ids the query has no ORDER BY and no limit.
	 */
	public AsyncTaskLoader<Cursor> searchAccounts(String groupId, String resourceId, String[] accountIds) {
		String escapedGroupId = groupId.replaceAll("'", "''");
		String escapedResourceId = resourceId.replaceAll("'", "''");
		String query = "select a._id, b.at_account_id , b.at_resource_id , b.at_account_name , b.at_password_id , b.at_is_fav_password , b.at_password_status,b.is_helpdesk_id_required,b.is_helpdesk_id_required_for_acw,b.is_helpdesk_id_mandatory,b.is_reason_required from account_mapper a inner join accounts b on a.amt_account_id = b.at_account_id where amt_group_id =? AND amt_resource_id =?";
		String[] selectionArgs = {escapedGroupId, escapedResourceId};
		if (accountIds != null && accountIds.length != 0) {
			int size = accountIds.length;
			selectionArgs = new String[size + 2];
			selectionArgs[0] = escapedGroupId;
			selectionArgs[1] = escapedResourceId;
			query += " AND b.at_account_id IN (";
			StringBuilder builder = new StringBuilder(query);
			for (int i = 0; i < size; i++) {
				builder.append(" ? ");
				selectionArgs[i + 2] = accountIds[i];
				if (i != size - 1)
					builder.append(",");
			}
			builder.append(") ORDER BY a._id ASC ");
			query = builder.toString();
		}
		return new JoinCursorLoader(pmpDelegate, DBContract.ACCOUNT_MAPPER_URI, null, query, selectionArgs, null, true);
	}

	/**
	 * The favorite test sits in the join condition and is bound as "true", which is the first
	 * placeholder, so group and resource come second and third. The query ends with a space, which
	 * lets "LIMIT 50" be appended without one of its own.
	 */
	public AsyncTaskLoader<Cursor> getFavoriteAccountsCursorLoader(String groupId, String resourceId, boolean isFirstFetch) {
		String escapedGroupId = escapeSqlStrings(groupId);
		String escapedResourceId = escapeSqlStrings(resourceId);
		String query = "select a._id, b.at_account_id , b.at_resource_id , b.at_account_name , b.at_password_id , b.at_is_fav_password , b.at_password_status, b.is_helpdesk_id_required,b.is_helpdesk_id_required_for_acw,b.is_helpdesk_id_mandatory,b.is_reason_required from account_mapper a inner join accounts b on a.amt_account_id = b.at_account_id AND  b.at_is_fav_password =?  where amt_group_id =? AND amt_resource_id =?  ORDER BY a._id ASC ";
		if (isFirstFetch)
			query += "LIMIT 50";
		String[] selectionArgs = {"true", escapedGroupId, escapedResourceId};
		return new JoinCursorLoader(pmpDelegate, DBContract.ACCOUNT_MAPPER_URI, null, query, selectionArgs, null, true);
	}

	/**
	 * Returns early on a null or empty account id; resourceId must be non-null because it is
	 * escaped. The favorite flag is set on every accounts row with this id, and then the
	 * resource's count in the favorites group is raised or lowered.
	 */
	public void updateAccountFavStatus(String resourceId, String accountId, boolean isFav) {
		if (accountId == null || "".equalsIgnoreCase(accountId)) return;
		resourceId = escapeSqlStrings(resourceId);
		accountId = escapeSqlStrings(accountId);

		final String ACCOUNT_ID_SELECTION = "at_account_id=? ";
		final String[] ACCOUNT_ID_SELECTION_ARGS = {accountId};

		String favStatus = isFav ? "true" : "false";
		ContentValues contentValues = new ContentValues();
		contentValues.put("at_is_fav_password", favStatus);
		update(DBContract.ACCOUNTS_URI, contentValues, ACCOUNT_ID_SELECTION, ACCOUNT_ID_SELECTION_ARGS);
		updateFavoriteCountInResourceMapper(resourceId, isFav);
	}

	/**
	 * Top-level groups are the node rows whose parent is "parent_node", sorted case-insensitively
	 * by the node flag column.
	 */
	public CursorLoader getParentNodeCursor(String orgId) {
		String selection = "rgt_org_id =? AND rgt_is_node_name=? AND rgt_parent_id=?";
		String[] selectionArgs = {orgId, "true", "parent_node"};
		return getCursorLoader(DBContract.RESOURCE_GROUPS_URI, null, selection, selectionArgs, "rgt_is_node_name COLLATE NOCASE ");
	}

	/**
	 * Lists the groups whose parent is the given group within the org, sorted case-insensitively
	 * by the parent column.
	 */
	public CursorLoader getSubGroupCursor(String orgId, String groupId) {
		groupId = escapeSqlStrings(groupId);
		String selection = "rgt_org_id =? AND rgt_parent_id=?";
		String[] selectionArgs = {orgId, groupId};
		return getCursorLoader(DBContract.RESOURCE_GROUPS_URI, null, selection, selectionArgs, "rgt_parent_id COLLATE NOCASE ");
	}

	/**
	 * Changes the favorite count only if the resource already has a row in the
	 * "favorite_resources" group; otherwise nothing is inserted. The count goes up by one or down
	 * by one. For example, "2" becomes "3" when favoriting, and "1" drops to 0 when unfavoriting,
	 * which deletes the row instead of storing zero. The selection has no org or app-mode filter,
	 * so the update or delete reaches every matching row.
	 */
	private void updateFavoriteCountInResourceMapper(String resourceId, boolean isFav) {
		resourceId = escapeSqlStrings(resourceId);
		String selection = "rmt_group_id =? AND rmt_resource_id =?";
		String[] selectionArgs = {"favorite_resources", resourceId};
		String[] projection = new String[]{"rmt_resource_count"};
		Cursor cursor = getCursor(DBContract.RESOURCE_MAPPER_URI, projection, selection, selectionArgs, null);
		try {
			if (cursor.moveToFirst()) {
				// A count that is not a number throws NumberFormatException, which the catch below
				// prints, and no change is made.
				int count = Integer.parseInt(cursor.getString(cursor.getColumnIndex("rmt_resource_count")));
				if (isFav) count = count + 1;
				else count = count - 1;
				if (count > 0) {
					String value = String.valueOf(count);
					ContentValues contentValues = new ContentValues();
					contentValues.put("rmt_resource_count", value);
					update(DBContract.RESOURCE_MAPPER_URI, contentValues, selection, selectionArgs);
				} else
					delete(DBContract.RESOURCE_MAPPER_URI, selection, selectionArgs);
				resolver.notifyChange(DBContract.RESOURCE_MAPPER_URI, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
	}

	/**
	 * Counts favorite rows whose count is above zero rather than adding the counts together. For
	 * example, rows with counts 2, 0 and 5 give 3. The query goes through executeQuery, so org,
	 * group and mode are bound in encrypted form.
	 */
	public int getFavoriteResourceCount(String orgID, String appMode) {
		int totalCount = 0;
		String query = "select a._id, a.rmt_group_id, a.rmt_resource_id, a.rmt_resource_count, b.rt_resource_id, b.rt_resource_name, b.rt_resource_description, b.rt_resource_type from resource_mapper a inner join password_resources b on a.rmt_resource_id = b.rt_resource_id  where rmt_org_id =? AND rmt_group_id =? AND rmt_app_mode =?  ORDER BY a._id ASC";
		String[] selectionArgs = {orgID, "favorite_resources", appMode};
		Cursor cursor = executeQuery(query, selectionArgs);
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				int count = Integer.parseInt(cursor.getString(cursor.getColumnIndex("rmt_resource_count")));
				if (count > 0)
					totalCount = totalCount + 1;
			}
		}
		if (cursor != null) cursor.close();
		return totalCount;
	}

	/**
	 * Appends one resource_types row per element without deleting first. The left join in the
	 * resource searches matches resource types against these names.
	 */
	public void insertResourceTypes(ArrayList<Properties> propList) {
		if (propList == null) return;
		Uri uri = DBContract.RESOURCE_TYPES_URI;
		ArrayList<ContentProviderOperation> batch = new ArrayList<>();
		int size = propList.size();
		for (int j = 0; j < size; j++) {
			ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
			Properties prop = propList.get(j);
			builder.withValue("rtt_os_id", prop.getProperty(getInsertKey(R.string.key_rtt_osid)));
			builder.withValue("rtt_resource_url", prop.getProperty(getInsertKey(R.string.key_rtt_resource_url)));
			builder.withValue("rtt_resource_name", prop.getProperty(getInsertKey(R.string.key_rtt_resource_name)));
			batch.add(builder.build());
		}
		applyBatch(resolver, batch);
	}

	/**
	 * Writes a single password row. The three ids have their quotes doubled while the org id and
	 * password are stored as given; getPassword looks up with the same values.
	 */
	public void insertPassword(String accountId, String passwordId, String password, String resourceID, String orgID) {
		accountId = escapeSqlStrings(accountId);
		passwordId = escapeSqlStrings(passwordId);
		resourceID = escapeSqlStrings(resourceID);
		ArrayList<ContentProviderOperation> batch = new ArrayList<>();
		ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(DBContract.PASSWORD_URI);
		builder.withValue("apt_resource_id", resourceID);
		builder.withValue("apt_account_id", accountId);
		builder.withValue("apt_password_id", passwordId);
		builder.withValue("apt_password", password);
		builder.withValue("apt_org_id", orgID);
		batch.add(builder.build());
		applyBatch(resolver, batch);
	}

	/**
	 * Notifies the accounts URI after the update. When called from a list item it also notifies
	 * the account mapper URI, which is the URI the account join loaders are created with.
	 */
	public void updatePasswordStatus(String accountId, String passwordId, String status, boolean isListItemCall) {
		accountId = escapeSqlStrings(accountId);
		passwordId = escapeSqlStrings(passwordId);
		Uri uri = DBContract.ACCOUNTS_URI;
		String selection = "at_account_id =? AND at_password_id =?";
		String[] selectionArgs = {accountId, passwordId};
		ContentValues contentValues = new ContentValues();
		contentValues.put("at_password_status", status);
		update(uri, contentValues, selection, selectionArgs);
		resolver.notifyChange(uri, null);
		if (isListItemCall)
			resolver.notifyChange(DBContract.ACCOUNT_MAPPER_URI, null);
	}

	/**
	 * Runs the loader's query synchronously on the calling thread and returns its cursor. The
	 * caller owns the cursor and must close it.
	 */
	public Cursor getResouceTypesCursor() {
		return getCursorLoader(DBContract.RESOURCE_TYPES_URI, null, null, null, null).loadInBackground();
	}

	/**
	 * Synchronous, like getResouceTypesCursor: it returns every personal category row and leaves
	 * closing the cursor to the caller.
	 */
	public Cursor getPersonalCategoryCursor() {
		return getCursorLoader(DBContract.PERSONAL_CATEGORIES_URI, null, null, null, null).loadInBackground();
	}

	/**
	 * Builds a loader for the custom fields of one account on one resource, using the same
	 * quote-doubled ids that insertAccountsCustomFields stores.
	 */
	public CursorLoader getAccountsCustomField(String resourceId, String accountId) {
		resourceId = escapeSqlStrings(resourceId);
		accountId = escapeSqlStrings(accountId);
		CursorLoader loader = null;
		if (resourceId != null && accountId != null) {
			String query = "act_account_id =? AND act_resource_id =?";
			String[] selectionArgs = {accountId, resourceId};
			loader = getCursorLoader(DBContract.ACCOUNTS_CUSTOM_FIELD_URI, null, query, selectionArgs, null);
		}
		return loader;
	}

	/**
	 * Builds a loader for the password_resources row of one resource, matched on the quote-doubled
	 * id.
	 */
	public CursorLoader getResourceAttributeCursor(String resourceId) {
		resourceId = escapeSqlStrings(resourceId);
		CursorLoader loader = null;
		if (resourceId != null) {
			String selection = "rt_resource_id =?";
			String selectionArgs[] = new String[]{resourceId};
			loader = getCursorLoader(DBContract.RESOURCE_URI, null, selection, selectionArgs, null);
		}
		return loader;
	}

	/**
	 * Builds a loader for a resource's custom fields, matching the doubled-quote form in which
	 * insertResourceCustomFields stores the id.
	 */
	public CursorLoader getResourceCustomFieldsCursor(String resourceId) {
		resourceId = escapeSqlStrings(resourceId);
		CursorLoader loader = null;
		if (resourceId != null) {
			String selection = "rct_resource_id =?";
			String selectionArgs[] = new String[]{resourceId};
			loader = getCursorLoader(DBContract.RESOURCE_CUSTOM_FIELD_URI, null, selection, selectionArgs, null);
		}
		return loader;
	}

	/**
	 * Approved and rejected requests share one table and differ only in art_type; this one selects
	 * "approved_requests" for the org.
	 */
	public Loader<Cursor> getApprovedPasswordCursor(String orgID) {
		Uri uri = DBContract.APPROVED_REJECTED_PASSWORD_REQUEST_URI;
		final String APPROVED_COUNT_SELECTION = "art_type =? AND art_org_id =?";
		final String[] APPROVED_COUNT_SELECTION_ARGS = new String[]{"approved_requests", orgID};
		return getCursorLoader(uri, null, APPROVED_COUNT_SELECTION, APPROVED_COUNT_SELECTION_ARGS, null);
	}

	/**
	 * Same table as getApprovedPasswordCursor, selecting rows whose type is "rejected_requests".
	 */
	public Loader<Cursor> getRejectedPasswordCursor(String orgID) {
		Uri uri = DBContract.APPROVED_REJECTED_PASSWORD_REQUEST_URI;
		final String REJECTED_COUNT_SELECTION = "art_type =? AND art_org_id =?";
		final String[] REJECTED_COUNT_SELECTION_ARGS = new String[]{"rejected_requests", orgID};
		return getCursorLoader(uri, null, REJECTED_COUNT_SELECTION, REJECTED_COUNT_SELECTION_ARGS, null);
	}

	/**
	 * A row is kept when its status equals the localized approve/reject text, is empty, or equals
	 * the localized reject-dual-approval text. It is also kept when the status matches neither
	 * localized check-in text. Check-in rows are left to getPendingPasswordCheckInCursor. Because
	 * the texts come from the user's language, stored statuses must be in that same language to
	 * match.
	 */
	public Loader<Cursor> getPendingPasswordCursor(String orgID) {
		Uri uri = DBContract.PENDING_PASSWORD_REQUEST_URI;
		String selection = "prt_org_id =? AND (prt_status=? OR prt_status =? OR prt_status =? OR (prt_status NOT LIKE ? AND prt_status NOT LIKE ?))";
		String[] selectionArgs = {orgID, PMPUtility.INSTANCE.getResourceString(R.string.approve_reject, UserDetailsAndPermissions.INSTANCE.getUserLanguage()), "", PMPUtility.INSTANCE.getResourceString(R.string.reject_dual_approval, UserDetailsAndPermissions.INSTANCE.getUserLanguage()), PMPUtility.INSTANCE.getResourceString(R.string.yet_to_use_checkin, UserDetailsAndPermissions.INSTANCE.getUserLanguage()), PMPUtility.INSTANCE.getResourceString(R.string.in_use_checkin, UserDetailsAndPermissions.INSTANCE.getUserLanguage())};
		return getCursorLoader(uri, null, selection, selectionArgs, "_id ASC");
	}

	/**
	 * Selects only pending rows whose status equals one of the two localized check-in texts, in
	 * _id order.
	 */
	public Loader<Cursor> getPendingPasswordCheckInCursor(String orgID) {
		Uri uri = DBContract.PENDING_PASSWORD_REQUEST_URI;
		String selection = "prt_org_id =? AND (prt_status=? OR prt_status=?)";
		String[] selectionArgs = {orgID, PMPUtility.INSTANCE.getResourceString(R.string.yet_to_use_checkin,UserDetailsAndPermissions.INSTANCE.getUserLanguage()), PMPUtility.INSTANCE.getResourceString(R.string.in_use_checkin, UserDetailsAndPermissions.INSTANCE.getUserLanguage())};
		return getCursorLoader(uri, null, selection, selectionArgs, "_id ASC");
	}

	/**
	 * Clears the mappings of every group except the three built-in ones, then deletes all group
	 * rows. All-resource, recent and favorite lists therefore survive a group refresh.
	 */
	public void deleteGroupsMappings() {
		String selection = "rmt_group_id !=? AND rmt_group_id !=? AND rmt_group_id !=?";
		String[] selectionArgs = {"all_resource", "recent_resources", "favorite_resources"};
		delete(DBContract.RESOURCE_MAPPER_URI, selection, selectionArgs);
		delete(DBContract.RESOURCE_GROUPS_URI, null, null);
	}

	/**
	 * Reads the map with keys 0 to size-1, so its keys must be consecutive from 0. Each value list
	 * needs at least three entries: [0] is the group whose mappings go, and [1] and [2] are the
	 * parent and owner of the child groups to delete.
	 */
	public void deleteSubGroupsMapping(String orgId, HashMap<Integer, List<String>> groupToDelete) {
		for (int i = 0; i < groupToDelete.size(); i++) {
			String selection = "rmt_group_id =?";
			String[] selectionArgs = new String[]{groupToDelete.get(i).get(0)};
			delete(DBContract.RESOURCE_MAPPER_URI, selection, selectionArgs);

			selection = "rgt_parent_id =? AND rgt_org_id =? AND rgt_owner_id =?";
			selectionArgs = new String[]{groupToDelete.get(i).get(1), orgId, groupToDelete.get(i).get(2)};
			delete(DBContract.RESOURCE_GROUPS_URI, selection, selectionArgs);
		}
	}

	/**
	 * Both patterns end in %, so LIKE removes every resource and account mapping whose group id
	 * starts with the search-results prefix, whatever follows it.
	 */
	public void deleteSearchEntries() {
		String rSelection = "rmt_group_id like ?";
		String[] rSelectionArgs = {"search_results#PMPAPPENDER#=%"};
		String aSelection = "amt_group_id like ?";
		String[] aSelectionArgs = {"search_results#PMPAPPENDER#=%"};
		delete(DBContract.RESOURCE_MAPPER_URI, rSelection, rSelectionArgs);
		delete(DBContract.ACCOUNT_MAPPER_URI, aSelection, aSelectionArgs);
	}

	/**
	 * Returns early when an id or status is null or an id is empty. The status is stored as
	 * given.
	 */
	public void updatePendingPasswordStatus(String passwordId, String requesterId, String status, String orgID) {
		if (passwordId == null || requesterId == null || status == null || ("".equals(passwordId) || "".equals(requesterId))) return;
		// Quotes are doubled in the two ids, matching the form in which the other methods here
		// store ids.
		passwordId = escapeSqlStrings(passwordId);
		requesterId = escapeSqlStrings(requesterId);
		Uri uri = DBContract.PENDING_PASSWORD_REQUEST_URI;
		String selection = "prt_password_id =? AND prt_requester_id =? AND prt_org_id =?";
		String[] selectionArgs = {passwordId, requesterId, orgID};
		ContentValues contentValues = new ContentValues();
		contentValues.put("prt_status", status);
		update(uri, contentValues, selection, selectionArgs);
		// update sends no notification, so this notify is what makes the pending-request loaders
		// reload with the new status.
		resolver.notifyChange(uri, null);

	}

	/**
	 * Deletes by password and requester only, with no org filter, so matching rows in every org
	 * are removed. Null or empty ids return without deleting.
	 */
	public void deletePendingPasswordRequest(String passwordId, String requesterId) {
		if (passwordId == null || requesterId == null || ("".equals(passwordId) || "".equals(requesterId))) return;
		passwordId = escapeSqlStrings(passwordId);
		requesterId = escapeSqlStrings(requesterId);
		Uri uri = DBContract.PENDING_PASSWORD_REQUEST_URI;
		String selection = "prt_password_id =? AND prt_requester_id =?";
		String[] selectionArgs = {passwordId, requesterId};
		delete(uri, selection, selectionArgs);
	}

	/**
	 * Doubles each single quote; for example, o'k becomes o''k. A null argument throws
	 * NullPointerException because replaceAll is called on it.
	 */
	public String escapeSqlStrings(String string) {
		return string.replaceAll("'", "''");
	}

	/**
	 * Returns true when sqlite_master has at least one table entry with this name. The query runs
	 * through executeQuery with no arguments, so nothing is encrypted.
	 */
	public boolean isTableCreated(String tableName) {
		int count = 0;
		String query = "SELECT * FROM sqlite_master WHERE name ='" + tableName + "' and type='table'";
		Cursor cursor = executeQuery(query, null);
		count = cursor.getCount();
		cursor.close();
		return count > 0;
	}

	/**
	 * Writes one audit row from a map keyed by resource-string keys. A key missing from the map
	 * stores NULL in its column.
	 */
	public void insertOfflineAudit(HashMap<String, String> properties) {
		ArrayList<ContentProviderOperation> batch = new ArrayList<>();
		ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(DBContract.OFFLINE_AUDIT_URI);
		builder.withValue("olt_audit_type", properties.get(getInsertKey(R.string.key_audit_type)));
		builder.withValue("olt_operation_type", properties.get(getInsertKey(R.string.key_operation_type)));
		builder.withValue("olt_user_name", properties.get(getInsertKey(R.string.key_username)));
		builder.withValue("olt_password_reason", properties.get(getInsertKey(R.string.key_reason)));
		builder.withValue("olt_password_helpdesk_id", properties.get(getInsertKey(R.string.key_helpdesk_id)));
		builder.withValue("olt_user_id", properties.get(getInsertKey(R.string.key_login_user_id)));
		builder.withValue("olt_login_user_name", properties.get(getInsertKey(R.string.key_login_user)));
		builder.withValue("olt_account_name", properties.get(getInsertKey(R.string.key_account_name)));
		builder.withValue("olt_resource_name", properties.get(getInsertKey(R.string.key_resource_name)));
		builder.withValue("olt_operated_time", properties.get(getInsertKey(R.string.key_operated_time)));
		builder.withValue("olt_org_id", properties.get(getInsertKey(R.string.key_org_id)));
		batch.add(builder.build());
		applyBatch(resolver, batch);
	}

	/**
	 * Returns a loader over every offline audit row, with no selection and no ordering.
	 */
	public CursorLoader getOfflineAuditCursor() {
		return getCursorLoader(DBContract.OFFLINE_AUDIT_URI, null, null, null, null);
	}

	/**
	 * Any non-null argument sets the reason flag to "true" on every accounts row. The argument's
	 * own value is not written.
	 */
	public void updateReasonRequiredColumnForAccounts(String value) {
		if (value != null) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("is_reason_required", "true");
			update(DBContract.ACCOUNTS_URI, contentValues, null, null);
		}
	}

	/**
	 * Returns the password of the first row that matches all four values, or null when there is
	 * none; the cursor is closed in finally.
	 */
	public String getPassword(String resourceId, String accountId, String passwordId, String orgID) {
		String password = null;
		String selection = "apt_resource_id =? AND apt_account_id =? AND apt_password_id =? AND apt_org_id =?";
		String[] selectionArgs = {resourceId, accountId, passwordId, orgID};
		Cursor cursor = getCursorLoader(DBContract.PASSWORD_URI, null, selection, selectionArgs, null).loadInBackground();
		try {
			if (cursor.moveToFirst())
				password = cursor.getString(cursor.getColumnIndex("apt_password"));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
		return password;
	}

	/**
	 * The table keeps a single row: it is cleared first, then one row is inserted with the
	 * password as given and the salt passed through customEncrypt. saveSalt clears the same table,
	 * so calling it afterwards removes the stored password.
	 */
	public void saveLocalPassword(String password, String salt) {
		if (password == null || salt == null) return;
		delete(DBContract.ZERO_TABLE_URI, null, null);
		ContentValues contentValues = new ContentValues();
		contentValues.put("column2", password);
		contentValues.put("column1", Encryptor.INSTANCE.customEncrypt(salt));
		resolver.insert(DBContract.ZERO_TABLE_URI, contentValues);
	}

	/**
	 * Reads the password column of the first row, giving null when the table is empty or the read
	 * throws.
	 */
	public String getLocalPassword() {
		String localPassPhrase = null;
		Cursor cursor = getCursorLoader(DBContract.ZERO_TABLE_URI, null, null, null, null).loadInBackground();
		try {
			if (cursor.moveToFirst())
				localPassPhrase = cursor.getString(cursor.getColumnIndex("column2"));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
		return localPassPhrase;
	}

	/**
	 * Clears the table and stores only the encoded salt, so any password column saved earlier is
	 * gone.
	 */
	public void saveSalt(String salt) {
		if (salt == null) return;
		delete(DBContract.ZERO_TABLE_URI, null, null);
		ContentValues contentValues = new ContentValues();
		contentValues.put("column1", encryptor.customEncrypt(salt));
		resolver.insert(DBContract.ZERO_TABLE_URI, contentValues);
	}

	/**
	 * Decodes the salt column of the first row with customDecrypt. When there is no row, null is
	 * what gets passed to customDecrypt.
	 */
	public String getSalt() {
		String salt = null;
		Cursor cursor = null;
		try {
			cursor = getCursorLoader(DBContract.ZERO_TABLE_URI, null, null, null, null).loadInBackground();
			if (cursor.moveToFirst())
				salt = cursor.getString(cursor.getColumnIndex("column1"));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
		return encryptor.customDecrypt(salt);
	}

	/**
	 * Skips the write when the name or id is null, or when the time is 0. The time is stored as
	 * its decimal string; for example, 1500 is stored as "1500".
	 */
	public void insertBulkDownloadedTime(String orgId, String groupName, String groupId, long time) {
		if (groupName == null || groupId == null || time == 0)
			return;
		ContentValues contentValues = new ContentValues();
		contentValues.put("org_id", orgId);
		contentValues.put("group_name", groupName);
		contentValues.put("group_id", groupId);
		contentValues.put("time", String.valueOf(time));
		resolver.insert(DBContract.SYNCED_RESOURCE_GROUPS_URI, contentValues);
	}

	/**
	 * Goes through getCursor, so the returned cursor is already on its first row and registered on
	 * the synced-groups URI.
	 */
	public Cursor getLastBulkDownloadedTime(String orgId, String groupId) {
		String selection = "org_id =? AND group_id = ?";
		String[] selectionArgs = {orgId, groupId};
		return getCursor(DBContract.SYNCED_RESOURCE_GROUPS_URI, null, selection, selectionArgs, null);
	}

	/**
	 * Loads every resource row for the org, with all columns and no ordering.
	 */
	public AsyncTaskLoader<Cursor> getFullResourceFromDB(String orgID) {
		String selection = "rt_org_id = ?";
		String[] selectionArgs = {orgID};
		return getCursorLoader(DBContract.RESOURCE_URI, null, selection, selectionArgs, null);
	}

	/**
	 * Loads every resource custom field row for the org.
	 */
	public AsyncTaskLoader<Cursor> getFullResourceCustomFieldsFromDB(String orgID) {
		String selection = "rct_org_id = ?";
		String[] selectionArgs = {orgID};
		return getCursorLoader(DBContract.RESOURCE_CUSTOM_FIELD_URI, null, selection, selectionArgs, null);
	}

	/**
	 * Loads only account names and their resource ids for the org.
	 */
	public AsyncTaskLoader<Cursor> getFullAccountsFromDB(String orgID) {
		String projection[] = {"at_account_name", "at_resource_id"};
		String selection = "at_org_id = ?";
		String[] selectionArgs = {orgID};
		return getCursorLoader(DBContract.ACCOUNTS_URI, projection, selection, selectionArgs, null);
	}

	/**
	 * Loads every account custom field row for the org.
	 */
	public AsyncTaskLoader<Cursor> getFullAccountsCustomFieldsFromDB(String orgID) {
		String selection = "act_org_id = ?";
		String[] selectionArgs = {orgID};
		return getCursorLoader(DBContract.ACCOUNTS_CUSTOM_FIELD_URI, null, selection, selectionArgs, null);
	}


	/**
	 * Loads every organization row, with no filter or ordering.
	 */
	public AsyncTaskLoader<Cursor> getMSPOrgCursor() {
		return getCursorLoader(DBContract.ORGANIZATION_URI, null, null, null, null);
	}

	/**
	 * A correlated subquery counts each resource's accounts and names the count
	 * rmt_resource_count, the same column name the mapper joins return. Resources with no accounts
	 * are filtered out, and the rest come in _id order.
	 */
	public AsyncTaskLoader<Cursor> getOfflineAllResource(String orgID) {
		String selection = "select * , (select count(*) from accounts Where rt_resource_id = at_resource_id ) as 'rmt_resource_count' from password_resources Where rmt_resource_count != 0 AND rt_org_id =? ORDER BY _id ASC";
		String[] selectionArgs = {orgID};
		return new JoinCursorLoader(pmpDelegate, DBContract.RESOURCE_URI, null, selection, selectionArgs, null);
	}

	/**
	 * The ids are both the IN list placeholders and the whole argument array, one placeholder
	 * each. A constant 'OFFLINE' column stands where the mapper joins return rmt_group_id. Null or
	 * empty ids give a null loader.
	 */
	public AsyncTaskLoader<Cursor> doOfflineResourceSearch(String resourceIds[]) {
		JoinCursorLoader loader = null;
		if (resourceIds != null && resourceIds.length != 0) {
			String selection = "select * , (select count(*) from accounts Where rt_resource_id = at_resource_id ) as 'rmt_resource_count' , 'OFFLINE' as 'rmt_group_id' from password_resources Where rmt_resource_count != 0 And rt_resource_id  IN (";
			int size = resourceIds.length;
			StringBuilder builder = new StringBuilder(selection);
			for (int i = 0; i < size; i++) {
				builder.append(" ? ");
				if (i != size - 1)
					builder.append(",");
			}
			builder.append(")");
			selection = builder.toString();
			loader = new JoinCursorLoader(pmpDelegate, DBContract.RESOURCE_MAPPER_URI, null, selection, resourceIds, null);
		}
		return loader;
	}


	/**
	 * The ids given are compared with at_account_id, one placeholder each. Null or empty input
	 * gives a null loader.
	 */
	public AsyncTaskLoader<Cursor> doOfflineAccountSearch(String resourceIds[]) {
		JoinCursorLoader loader = null;
		if (resourceIds != null && resourceIds.length != 0) {
			String selection = "select * from accounts Where at_account_id  IN (";
			int size = resourceIds.length;
			StringBuilder builder = new StringBuilder(selection);
			for (int i = 0; i < size; i++) {
				builder.append(" ? ");
				if (i != size - 1)
					builder.append(",");
			}
			builder.append(")");
			selection = builder.toString();
			loader = new JoinCursorLoader(pmpDelegate, DBContract.ACCOUNTS_URI, null, selection, resourceIds, null);
		}
		return loader;
	}

	/**
	 * Same query as doOfflineResourceSearch without the 'OFFLINE' column, and built on the
	 * resource URI instead of the mapper URI.
	 */
	public AsyncTaskLoader<Cursor> getOfflineAllPasswordSearchResouce(String resourceIds[]) {
		JoinCursorLoader loader = null;
		if (resourceIds != null && resourceIds.length != 0) {
			String selection = "select * , (select count(*) from accounts Where rt_resource_id = at_resource_id ) as 'rmt_resource_count' from password_resources Where rmt_resource_count != 0 And rt_resource_id  IN (";
			int size = resourceIds.length;
			StringBuilder builder = new StringBuilder(selection);
			for (int i = 0; i < size; i++) {
				builder.append(" ? ");
				if (i != size - 1)
					builder.append(",");
			}
			builder.append(")");
			selection = builder.toString();
			loader = new JoinCursorLoader(pmpDelegate, DBContract.RESOURCE_URI, null, selection, resourceIds, null);
		}
		return loader;
	}

	/**
	 * Returns a plain loader for every account of one resource, or null when the id is null.
	 */
	public AsyncTaskLoader<Cursor> doOfflineAccountsSearch(String resourceId) {
		CursorLoader loader = null;
		if (resourceId != null) {
			String selection = "at_resource_id =?";
			loader = new CursorLoader(pmpDelegate, DBContract.ACCOUNTS_URI, null, selection, new String[]{resourceId}, null);
		}
		return loader;
	}

	/**
	 * Appends one advance-search definition row per element, with no prior delete.
	 */
	public void insertAdvanceSearchFields(ArrayList<Properties> propList) {
		if (propList == null) return;
		Uri uri = DBContract.ADVANCE_SEARCH_URI;
		ArrayList<ContentProviderOperation> batch = new ArrayList<>();
		int size = propList.size();
		for (int j = 0; j < size; j++) {
			ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
			Properties prop = propList.get(j);
			builder.withValue("ast_display_name", prop.getProperty(getInsertKey(R.string.key_asf_display_name)));
			builder.withValue("ast_search_type", prop.getProperty(getInsertKey(R.string.key_asf_search_type)));
			builder.withValue("ast_search_column", prop.getProperty(getInsertKey(R.string.key_asf_search_column)));
			batch.add(builder.build());
		}
		applyBatch(resolver, batch);
	}

	public AsyncTaskLoader<Cursor> getAdvanceSearchCursor() {
		return getCursorLoader(DBContract.ADVANCE_SEARCH_URI, null, null, null, null);
	}

	/**
	 * Replaces the whole organization table with the given list; an empty list leaves it empty.
	 */
	public void insertOrganizations(ArrayList<Properties> propList) {
		if (propList == null) return;
		Uri uri = DBContract.ORGANIZATION_URI;
		delete(uri, null, null);
		ArrayList<ContentProviderOperation> batch = new ArrayList<>();
		int size = propList.size();
		for (int j = 0; j < size; j++) {
			ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
			Properties prop = propList.get(j);
			builder.withValue("ot_is_selected_org", prop.getProperty(getInsertKey(R.string.key_org_is_selected)));
			builder.withValue("ot_org_id", prop.getProperty(getInsertKey(R.string.key_org_id)));
			builder.withValue("ot_org_name", prop.getProperty(getInsertKey(R.string.key_org_name)));
			builder.withValue("ot_org_url_name", prop.getProperty(getInsertKey(R.string.key_org_url_name)));
			builder.withValue("ot_is_mobile_offline_enabled", prop.getProperty(getInsertKey(R.string.key_org_is_mobile_offline_enabled)));
			batch.add(builder.build());
		}
		applyBatch(resolver, batch);
	}

	public Cursor getOrganizationCursor() {
		return getCursorLoader(DBContract.ORGANIZATION_URI, null, null, null, null).loadInBackground();
	}

	/**
	 * Synchronous read of the organization row or rows whose selected flag is "true"; the caller
	 * closes the cursor.
	 */
	public Cursor getDefaultOrgCursor() {
		String selection = "ot_is_selected_org =? ";
		String[] selectionArgs = {"true"};
		return getCursorLoader(DBContract.ORGANIZATION_URI, null, selection, selectionArgs, null).loadInBackground();
	}

	/**
	 * Any non-null argument sets both help-desk flags to "true" on every accounts row; the value
	 * itself is not stored.
	 */
	public void updateHelpDeskIdRequiredColumnForAccounts(String value) {
		if (value != null) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("is_helpdesk_id_mandatory", "true");
			contentValues.put("is_helpdesk_id_required", "true");
			update(DBContract.ACCOUNTS_URI, contentValues, null, null);
		}
	}

	/**
	 * Parses the mapper count of the first row for the resource in the group, with no app-mode
	 * filter. A null resource, no row, or a value that is not a number gives 0. The cursor is
	 * closed in finally.
	 */
	public int getTotalAccountsCount(String resourceId, String groupId) {
		int totalCount = 0;
		if (resourceId != null) {
			String selection = "rmt_group_id =? AND rmt_resource_id=?";
			String[] selectionArgs = {groupId, resourceId};
			Cursor cursor = resolver.query(DBContract.RESOURCE_MAPPER_URI, null, selection, selectionArgs, null);
			try {
				if (cursor.moveToFirst())
					totalCount = Integer.parseInt(cursor.getString(cursor.getColumnIndex("rmt_resource_count")));
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
		}
		return totalCount;
	}

	/**
	 * Synchronous version of getSubGroupCursor, already moved to its first row. The ids are bound
	 * as given.
	 */
	public Cursor getSubGroups(String orgId, String groupId, String ownerId) {
		String selection = "rgt_parent_id =? AND rgt_org_id =?";
		String[] selectionArgs = {groupId, orgId};
		return getCursor(DBContract.RESOURCE_GROUPS_URI, null, selection, selectionArgs, null);
	}

	/**
	 * Keeps a single row: the table is cleared before the new passphrase is inserted. A null
	 * argument changes nothing.
	 */
	public void savePersonalPassphrase(String password) {
		if (password == null) return;
		delete(DBContract.PERSONAL_PASSPHRASE_URI, null, null);
		ContentValues contentValues = new ContentValues();
		contentValues.put("personal_passphrase_column", password);
		resolver.insert(DBContract.PERSONAL_PASSPHRASE_URI, contentValues);
	}

	public String getPersonalPassphrase() {
		String personalPassphrase = null;
		Cursor cursor = getCursorLoader(DBContract.PERSONAL_PASSPHRASE_URI, null, null, null, null).loadInBackground();
		try {
			if (cursor.moveToFirst())
				personalPassphrase = cursor.getString(cursor.getColumnIndex("personal_passphrase_column"));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
		return personalPassphrase;
	}

	/**
	 * Element 0 is a header, removed from the caller's list, whose total is stored under org "-1"
	 * and group "personal_category"; getPersonalCategoriesCount reads that same pair. Every later
	 * element becomes one category with an account count of "0", which
	 * updatePersonalAccountsTotalCount later overwrites.
	 */
	public void insertPersonalCategories(ArrayList<Properties> propList, int mode) {
		if (propList == null || propList.size() < 1) return;
		Uri uri = DBContract.PERSONAL_CATEGORIES_URI;
		ArrayList<ContentProviderOperation> batch = new ArrayList<>();
		Properties properties = propList.remove(0);
		String totalCount = properties.getProperty(getInsertKey(R.string.key_total_no_of_rows));
		properties.getProperty(getInsertKey(R.string.key_rows_fetched));
		updateTotalCount("-1", "personal_category", totalCount);
		int size = propList.size();
		for (int j = 0; j < size; j++) {
			ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
			Properties prop = propList.get(j);
			builder.withValue("pct_category_id", prop.getProperty(getInsertKey(R.string.key_personal_cat_id)));
			builder.withValue("pct_category_name", prop.getProperty(getInsertKey(R.string.key_personal_cat_name)));
			builder.withValue("pct_category_icon_url", prop.getProperty(getInsertKey(R.string.key_personal_cat_icon)));
			builder.withValue("pct_accounts_count", "0");
			batch.add(builder.build());
		}
		// The old categories are deleted after the batch is built but before it is applied. For
		// any mode other than 102, the table ends up holding only this list; with 102 the rows are
		// appended.
		if (mode != 102) deleteCategoryData();
		applyBatch(resolver, batch);
		resolver.notifyChange(uri, null);
	}

	/**
	 * Each id gets one placeholder. With null or empty ids, the selection becomes "pct_category_id
	 * IN ()" with no arguments, which SQLite accepts and which matches no rows.
	 */
	public AsyncTaskLoader<Cursor> searchCategoryCursorLoader(String[] categoryIds, String appMode) {
		String query = "pct_category_id IN (";
		String[] selectionArgs = null;
		if (categoryIds != null && categoryIds.length != 0) {
			int size = categoryIds.length;
			selectionArgs = new String[size];
			StringBuilder builder = new StringBuilder(query);
			for (int i = 0; i < size; i++) {
				builder.append(" ? ");
				selectionArgs[i] = categoryIds[i];
				if (i != size - 1)
					builder.append(",");
			}
			builder.append(")");
			query = builder.toString();
		} else {
			query += ")";
		}
		return getCursorLoader(DBContract.PERSONAL_CATEGORIES_URI, null, query, selectionArgs, null);
	}

	/**
	 * Returns a loader over every personal category in _id order, which is insertion order.
	 */
	public CursorLoader getPersonalCategoryLoader(String appMode) {
		return getCursorLoader(DBContract.PERSONAL_CATEGORIES_URI, null, null, null, "_id ASC");
	}

	public void deleteCategoryData() {
		delete(DBContract.PERSONAL_CATEGORIES_URI, null, null);
	}

	/**
	 * Runs both passes every time, writing the list once as "on_line" and once as "off_line" into
	 * the personal categories URI. Unlike updateResourceMapper, it has no early stop.
	 */
	public void updateCategoryMapper(ArrayList<Properties> categoryList) {
		if (categoryList == null) return;
		Uri uri = DBContract.PERSONAL_CATEGORIES_URI;
		ArrayList<ContentProviderOperation> batch = new ArrayList<>();
		int size = categoryList.size();
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < size; j++) {
				ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
				Properties prop = categoryList.get(j);
				builder.withValue("rmt_resource_id", prop.getProperty(getInsertKey(R.string.key_pr_resource_id)));
				builder.withValue("rmt_resource_count", prop.getProperty(getInsertKey(R.string.key_pr_no_of_accounts)));
				builder.withValue("rmt_app_mode", i == 0 ? "on_line" : "off_line");
				batch.add(builder.build());
			}
			applyBatch(resolver, batch);
			batch.clear();
		}
		resolver.notifyChange(uri, null);
	}

	/**
	 * Reads the total stored by insertPersonalCategories under org "-1" and group
	 * "personal_category", giving 0 when none was stored.
	 */
	public int getPersonalCategoriesCount() {
		return getTotalResourceCount("-1", "personal_category");
	}

	/**
	 * The outer list must have at least two elements: get(0) holds default fields and get(1) holds
	 * custom fields, and either may be null. Default rows carry no value or description columns.
	 * The batch is applied, and observers notified, only when at least one of the two lists is
	 * non-null.
	 */
	public void insertPersonalCategoryFields(ArrayList<ArrayList<Properties>> categoryFieldList, String categoryId, boolean deleteMapping) {
		if (categoryFieldList == null || categoryId == null) return;
		categoryId = escapeSqlStrings(categoryId);
		Uri uri = DBContract.PERSONAL_CATEGORIES_CUSTOM_FIELD_URI;
		String selection = "pcc_category_id =?";
		String[] selectionArgs = {categoryId};
		if (deleteMapping)
			delete(uri, selection, selectionArgs);
		ArrayList<ContentProviderOperation> batch = new ArrayList<>();

		// index 0 holds the default fields, index 1 the custom fields
		ArrayList<Properties> defaultFieldList = categoryFieldList.get(0);
		int size;
		if (defaultFieldList != null) {
			size = defaultFieldList.size();
			for (int j = 0; j < size; j++) {
				ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
				Properties prop = defaultFieldList.get(j);
				builder.withValue("pcc_category_id", categoryId);
				builder.withValue("pcc_custom_field_type", prop.getProperty(getInsertKey(R.string.key_pcc_default_type)));
				builder.withValue("pcc_custom_field_label", prop.getProperty(getInsertKey(R.string.key_pcc_default_label)));
				builder.withValue("pcc_custom_field_column_name", prop.getProperty(getInsertKey(R.string.key_pcc_default_field_column_name)));
				batch.add(builder.build());
			}
		}
		ArrayList<Properties> customFieldList = categoryFieldList.get(1);
		if (customFieldList != null) {
			size = customFieldList.size();
			for (int j = 0; j < size; j++) {
				ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
				Properties prop = customFieldList.get(j);
				builder.withValue("pcc_category_id", categoryId);
				builder.withValue("pcc_custom_field_value", prop.getProperty(getInsertKey(R.string.key_pcc_custom_value)));
				builder.withValue("pcc_custom_field_type", prop.getProperty(getInsertKey(R.string.key_pcc_custom_type)));
				builder.withValue("pcc_custom_field_label", prop.getProperty(getInsertKey(R.string.key_pcc_custom_label)));
				builder.withValue("pcc_custom_field_desc", prop.getProperty(getInsertKey(R.string.key_pcc_custom_desc)));
				builder.withValue("pcc_custom_field_column_name", prop.getProperty(getInsertKey(R.string.key_pcc_custom_field_column_name)));
				batch.add(builder.build());
			}
		}

		if (customFieldList != null || defaultFieldList != null) {
			applyBatch(resolver, batch);
			resolver.notifyChange(uri, null);
		}
	}

	/**
	 * accountList must be non-empty, since element 0 is a header removed from the caller's list
	 * that carries the category's total. The raw id is kept because deletePersonalAccountMappings
	 * and updatePersonalAccountMapper do their own escaping, while the account rows themselves
	 * store the escaped id.
	 */
	public void insertPersonalAccounts(ArrayList<Properties> accountList,String categoryId,boolean isPullUpToRefresh, String appMode){
		if(accountList==null) return;
		String rawCategoryId = categoryId;
		categoryId = escapeSqlStrings(categoryId);
		Uri uri = DBContract.PERSONAL_ACCOUNTS_URI;
		ArrayList<ContentProviderOperation> batch = new ArrayList<>();
		Properties properties = accountList.remove(0);
		String totalCount = properties.getProperty(getInsertKey(R.string.key_total_no_of_rows));
		properties.getProperty(getInsertKey(R.string.key_rows_fetched));
		// This is an update, so the total is saved only if the category row already exists.
		updatePersonalAccountsTotalCount(categoryId, totalCount);
		int size = accountList.size();
		for (int j = 0; j < size; j++) {
			ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
			Properties prop = accountList.get(j);
			builder.withValue("pa_category_id", categoryId);
			builder.withValue("pa_account_id", prop.getProperty(getInsertKey(R.string.key_personal_acc_id)));
			builder.withValue("pa_is_fav", prop.getProperty(getInsertKey(R.string.key_personal_acc_is_fav)));
			builder.withValue("pa_tags", prop.getProperty(getInsertKey(R.string.key_personal_acc_tags)));
			builder.withValue("pa_account_data", prop.getProperty("DATA"));
			batch.add(builder.build());
		}
		applyBatch(resolver, batch);
		// Unless this is a pull-to-refresh, the "on_line" mappings are always cleared. In
		// "off_line" mode the "off_line" mappings are cleared as well, before the mapper writes
		// fresh rows.
		if (!isPullUpToRefresh) {
			if(appMode.equals("off_line"))
				deletePersonalAccountMappings(rawCategoryId,appMode);
			deletePersonalAccountMappings(rawCategoryId,"on_line");
		}
		updatePersonalAccountMapper(accountList,rawCategoryId,appMode);

		resolver.notifyChange(uri, null);
	}

	/**
	 * Builds a loader for a category's default and custom fields, matched on the quote-doubled id.
	 */
	public CursorLoader getPersonalCategoryCustomField(String categoryId){
		categoryId = escapeSqlStrings(categoryId);
		CursorLoader loader = null;
		if(categoryId!=null) {
			String query = "pcc_category_id =?";
			String[] selectionArgs = {categoryId};
			loader = getCursorLoader(DBContract.PERSONAL_CATEGORIES_CUSTOM_FIELD_URI, null, query, selectionArgs, null);
		}
		return loader;
	}

	/**
	 * The join matches both account id and category id, because the same account id may appear
	 * under more than one category. A null category gives a null loader; isFirstFetch caps the
	 * result at 50 rows in mapper _id order.
	 */
	public AsyncTaskLoader<Cursor> getPersonalAccountsLoader(String categoryId,String appMode,boolean isFirstFetch) {
		JoinCursorLoader loader = null;
		if(categoryId!=null) {
			categoryId = escapeSqlStrings(categoryId);
			String query = "select a._id, b.pa_account_id , b.pa_category_id , b.pa_is_fav , b.pa_tags , b.pa_account_data from personal_accounts_mapper a inner join personal_accounts b on a.pam_account_id= b.pa_account_id AND a.pam_category_id= b.pa_category_id where pam_category_id =? AND pam_app_mode =? ORDER BY a._id ASC";
			if (isFirstFetch)
				query += " LIMIT 50";
			String[] selectionArgs = {categoryId, appMode};
			loader = new JoinCursorLoader(pmpDelegate, DBContract.PERSONAL_ACCOUNTS_MAPPER_URI, null, query, selectionArgs, null, true);
		}
		return loader;
	}

	/**
	 * Reads the stored total from the category row, which insertPersonalCategories starts at "0".
	 * A missing row or a value that is not a number gives 0.
	 */
	public int getPersonalAccountsCount(String categoryId){
		int totalCount = 0;
		categoryId = escapeSqlStrings(categoryId);
		String selection = "pct_category_id =?";
		String[] selectionArgs = {categoryId};
		Cursor cursor = resolver.query(DBContract.PERSONAL_CATEGORIES_URI,null,selection,selectionArgs,null);
		try {
			if(cursor!=null && cursor.moveToFirst())
				totalCount = Integer.parseInt(cursor.getString(cursor.getColumnIndex("pct_accounts_count")));
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if (cursor!= null) cursor.close();
		}
		return totalCount;
	}

	/**
	 * Same join as getPersonalAccountsLoader, with optional id filtering. Ids start at argument
	 * index 2, and ordering is added only when ids are given; with none the query is unordered and
	 * unlimited.
	 */
	public AsyncTaskLoader<Cursor> searchPersonalAccounts(String categoryId, String[] accountIds,String appMode) {
		String escapedCategoryId = categoryId.replaceAll("'", "''");
		String query = "select a._id, b.pa_account_id , b.pa_category_id , b.pa_is_fav , b.pa_tags , b.pa_account_data from personal_accounts_mapper a inner join personal_accounts b on a.pam_account_id= b.pa_account_id AND a.pam_category_id= b.pa_category_id where pam_category_id =? AND pam_app_mode =?";
		String[] selectionArgs = {escapedCategoryId,appMode};
		if (accountIds != null && accountIds.length != 0) {
			int size = accountIds.length;
			selectionArgs = new String[size + 2];
			selectionArgs[0] = escapedCategoryId;
			selectionArgs[1] = appMode;
			query += " AND b.pa_account_id IN (";
			StringBuilder builder = new StringBuilder(query);
			for (int i = 0; i < size; i++) {
				builder.append(" ? ");
				selectionArgs[i + 2] = accountIds[i];
				if (i != size - 1)
					builder.append(",");
			}
			builder.append(") ORDER BY a._id ASC");
			query = builder.toString();
		}
		return new JoinCursorLoader(pmpDelegate, DBContract.PERSONAL_ACCOUNTS_MAPPER_URI, null, query, selectionArgs, null, true);
	}

	/**
	 * Returns a loader for one personal account within one category, with both ids quote-doubled.
	 */
	public CursorLoader getPersonalAccountDetails(String categoryId,String accountId){
		categoryId = escapeSqlStrings(categoryId);
		accountId = escapeSqlStrings(accountId);
		String selection = "pa_category_id =? AND pa_account_id =?";
		String[] selectionArgs = {categoryId,accountId};
		return getCursorLoader(DBContract.PERSONAL_ACCOUNTS_URI,null,selection,selectionArgs,null);
	}

	/**
	 * Removes a category's mappings for a single app mode; the personal account rows themselves
	 * stay.
	 */
	public void deletePersonalAccountMappings(String categoryId,String appMode) {
		categoryId = escapeSqlStrings(categoryId);
		String selection = "pam_category_id=? AND pam_app_mode=?";
		String[] selectionArgs = new String[]{categoryId,appMode};
		delete(DBContract.PERSONAL_ACCOUNTS_MAPPER_URI, selection, selectionArgs);
	}

	/**
	 * Writes the same mapping rows in up to two passes, tagged "on_line" and then "off_line". When
	 * the mode is "on_line" and personal offline caching is off, it stops after the first pass.
	 * For example, two accounts give four rows, or two when it stops early. appMode must be
	 * non-null.
	 */
	public void updatePersonalAccountMapper(ArrayList<Properties> accountList, String categoryId,String appMode){
		if (accountList == null || categoryId == null || "".equalsIgnoreCase(categoryId)) return;
		categoryId = escapeSqlStrings(categoryId);
		Uri uri = DBContract.PERSONAL_ACCOUNTS_MAPPER_URI;
		ArrayList<ContentProviderOperation> batch = new ArrayList<>();
		int size = accountList.size();
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < size; j++) {
				ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
				Properties prop = accountList.get(j);
				builder.withValue("pam_category_id", categoryId);
				builder.withValue("pam_account_id", prop.getProperty(getInsertKey(R.string.key_personal_acc_id)));
				builder.withValue("pam_app_mode", i == 0 ? "on_line" : "off_line");
				batch.add(builder.build());
			}
			applyBatch(resolver, batch);
			batch.clear();
			if(appMode.equals("on_line") && !UserDetailsAndPermissions.INSTANCE.isPersonalPasswordOfflineCacheEnabled()){
				break;
			}
		}
		resolver.notifyChange(uri, null);
	}

	/**
	 * Only the favorite flag of the one account in the category changes. No count is adjusted and
	 * no notifyChange is sent.
	 */
	public void updatePersonalAccountFavStatus(String categoryId,String accountId, boolean isFav){
		if (accountId == null || "".equalsIgnoreCase(accountId)) return;
		categoryId = escapeSqlStrings(categoryId);
		accountId = escapeSqlStrings(accountId);

		final String ACCOUNT_ID_SELECTION = "pa_account_id=? AND pa_category_id=?";
		final String[] ACCOUNT_ID_SELECTION_ARGS = {accountId, categoryId};

		String favStatus = isFav ? "true" : "false";
		ContentValues contentValues = new ContentValues();
		contentValues.put("pa_is_fav", favStatus);
		update(DBContract.PERSONAL_ACCOUNTS_URI, contentValues, ACCOUNT_ID_SELECTION, ACCOUNT_ID_SELECTION_ARGS);
	}

	/**
	 * Overwrites the account total of an existing category row. If the category has not been
	 * stored yet, nothing changes, and a null id or count returns early.
	 */
	public void updatePersonalAccountsTotalCount(String categoryId,String count){
		if (categoryId == null || count == null) return;
		categoryId = escapeSqlStrings(categoryId);
		String selection = "pct_category_id=?";
		String[] selectionArgs = {categoryId};
		ContentValues contentValues = new ContentValues();
		contentValues.put("pct_accounts_count", count);
		update(DBContract.PERSONAL_CATEGORIES_URI, contentValues, selection, selectionArgs);
	}

}
