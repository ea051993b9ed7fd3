/*
 * Writes lists of server records into local SQLite tables for accounts, resources, their custom
 * fields and the group mappings between them; each record is a Properties read through keys from
 * DBUtility.getInsertKey. Each insert method reuses one ContentValues and encrypts every column
 * value through encryptContentValues just before the insert. Delete arguments go through
 * encryptStringArray so that they are compared in the same form as the stored values. After a
 * batch, the table's content URI is notified through the ContentResolver taken from PMPDelegate
 * when the singleton is built. The resource and account batches also refresh their mapper tables
 * by calling the mapper methods themselves.
 */
package com.calvodex.pmp.android.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.calvodex.pmp.R;
import com.calvodex.pmp.android.persistance.DBContract;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

/**
 * The single enum constant gives one shared instance. Its constructor runs on first access, so
 * PMPDelegate must be able to supply a ContentResolver by then.
 */
public enum BulkInsertUtil {
	INSTANCE;

	ContentResolver contentResolver = null;

	private BulkInsertUtil() {
		contentResolver = PMPDelegate.dINSTANCE.getContentResolver();		
	}

	/*PASSWORD RELATED*/

	public void insertAccountsCustomFields(SQLiteDatabase sqlDb, ArrayList<Properties> customFieldList,final String resource_id,final String account_id,boolean isCleanRequired){

		if(customFieldList == null){ return ; }

		
		
		DBUtility dbUtility = DBUtility.INSTANCE;
		// The same escaped ids feed both the delete arguments and the inserted columns, so both
		// pass through identical escaping before encryption.
		final String encryptedResourceIDString = dbUtility.escapeSqlStrings(resource_id);		
		final String encryptedAccountIDString = dbUtility.escapeSqlStrings(account_id);

		final Uri uri = DBContract.ACCOUNTS_CUSTOM_FIELD_URI;
		
		final String where = "act_account_id =? AND act_resource_id =? ";
		final String[] parameters = { encryptedAccountIDString , encryptedResourceIDString };

		// With isCleanRequired, the existing custom fields for this account and resource are
		// deleted before the new list is written.
		if(isCleanRequired){		
			sqlDb.delete("account_custom_field", where, dbUtility.encryptStringArray(parameters));
		}
		
		final int COUNT = customFieldList.size();		
		final ContentValues values = new ContentValues();

		for(int cursor = 0; cursor < COUNT; cursor++){
			// The one ContentValues is reused for every row and cleared so that each row starts
			// empty.
			values.clear();
			
			Properties prop = customFieldList.get(cursor);
			values.put("act_account_id"	, encryptedAccountIDString);
			values.put("act_resource_id"	, encryptedResourceIDString);
			// Column values come from the Properties under keys that getInsertKey derives from
			// string resources; a missing key yields null for that column.
			values.put("act_custom_field_value",prop.getProperty(dbUtility.getInsertKey(R.string.key_acf_custom_field_value)));
			values.put("act_custom_field_type",prop.getProperty(dbUtility.getInsertKey(R.string.key_acf_custom_field_type)));
			values.put("act_custom_field_lable",prop.getProperty(dbUtility.getInsertKey(R.string.key_acf_custom_field_lable)));
			values.put("act_custom_field_column_name",prop.getProperty(dbUtility.getInsertKey(R.string.key_acf_custom_field_column_name)));



			// Encryption runs after all columns are set, because it rewrites every value present
			// in the map.
			encryptContentValues(values);
			sqlDb.insert("account_custom_field", null, values);
		}

		// This notifies even when the list was empty, so observers still refresh after a call that
		// only cleaned.
		contentResolver.notifyChange(uri, null);
	}

	public void insertBulkAccountList(SQLiteDatabase sqlDb, ArrayList<Properties> accountList,final String orgID,final String groupId,final String resourceId,boolean doDeleteAccountMapper){
		// Any null among the list, group and resource skips the whole batch, including the
		// optional mapping delete.
		if(accountList == null || groupId == null || resourceId == null){ return ; }

		final String accountIdString = "at_account_id";
		final String accountNameString = "at_account_name";
		final String passwordIdString = "at_password_id";
		final String passwordStatusString = "at_password_status";
		final String isFavPasswordString = "at_is_fav_password";
		final String isReasonRequiredString = "is_reason_required";
		final String isHelpdeskIdRequired = "is_helpdesk_id_required";
		final String isHelpdeskIdRequiredForAcw = "is_helpdesk_id_required_for_acw";
		final String isHelpdeskIdMandatory = "is_helpdesk_id_mandatory";
		final String descString = "at_desc";
		final String lastAccessedString = "at_last_accessed";
		final String lastModifiedString = "at_last_modified";
		final String apswordString = "at_password";

		final Uri uri = DBContract.ACCOUNTS_URI;
		DBUtility dbUtility = DBUtility.INSTANCE;

		// Old group-resource mappings are removed before any insert, and updateAccountMapper
		// rebuilds them from the same list after the loop.
		if( doDeleteAccountMapper )deleteAccountMappings(sqlDb, groupId, resourceId);

		final ContentValues values = new ContentValues();

		for (int cursor = 0; cursor < accountList.size(); cursor++) {
			values.clear();

			Properties eachAccount = accountList.get(cursor);

			values.put("at_resource_id", resourceId);
			String encryptedAccounID = eachAccount.getProperty(dbUtility.getInsertKey(R.string.key_ra_account_id));
			String encryptedPasswordId = eachAccount.getProperty(dbUtility.getInsertKey(R.string.key_ra_password_id));
			values.put(accountIdString,encryptedAccounID);
			values.put(accountNameString, eachAccount.getProperty(dbUtility.getInsertKey(R.string.key_ra_account_name)));
			values.put(passwordIdString,encryptedPasswordId);
			values.put(passwordStatusString, eachAccount.getProperty(dbUtility.getInsertKey(R.string.key_ra_password_status)));
			values.put(isFavPasswordString, eachAccount.getProperty(dbUtility.getInsertKey(R.string.key_ra_is_fav_password)));
			// A missing reason flag defaults to false through getProperty's default, but an empty
			// string is stored as it is.
			values.put(isReasonRequiredString, eachAccount.getProperty(dbUtility.getInsertKey(R.string.key_ra_is_reason_required),"false"));
			// The ticket flags are read by literal key with get, and both a missing and an empty
			// value become false. For example, "" gives false, while "true" stays true.
			final String isHelpdesk = (eachAccount.get("IS_TICKETID_REQD") != null && !eachAccount.get("IS_TICKETID_REQD").equals("") )? eachAccount.get("IS_TICKETID_REQD").toString(): "false";
			final String isHelpdeskForAcw = (eachAccount.get("IS_TICKETID_REQD_ACW") != null && !eachAccount.get("IS_TICKETID_REQD_ACW").equals("") )? eachAccount.get("IS_TICKETID_REQD_ACW").toString(): "false";
			final String isHelpdeskMandatory = (eachAccount.get("IS_TICKETID_REQD_MANDATORY") != null && !eachAccount.get("IS_TICKETID_REQD_MANDATORY").equals("") )? eachAccount.get("IS_TICKETID_REQD_MANDATORY").toString(): "false";
			values.put(isHelpdeskIdRequired, isHelpdesk);
			values.put(isHelpdeskIdRequiredForAcw, isHelpdeskForAcw);
			values.put(isHelpdeskIdMandatory, isHelpdeskMandatory);
			values.put(descString, eachAccount.getProperty(dbUtility.getInsertKey(R.string.key_ad_desc)));
			values.put(lastAccessedString, eachAccount.getProperty(dbUtility.getInsertKey(R.string.key_ad_last_accessed_time)));
			values.put(lastModifiedString, eachAccount.getProperty(dbUtility.getInsertKey(R.string.key_ad_last_modified_time)));
			String ecryptedPassword = eachAccount.getProperty(dbUtility.getInsertKey(R.string.key_ra_password)); 
			values.put(apswordString, ecryptedPassword);
			encryptContentValues(values);
			// insertPassword then receives the account id, password id and password as read from
			// the Properties. encryptContentValues changed only the map, not these locals.
			sqlDb.insert("accounts", null, values);
			DBUtility.INSTANCE.insertPassword(encryptedAccounID, encryptedPasswordId, ecryptedPassword, resourceId, orgID);
		}

		// Mapping rows are written from the same list, one per account, under this group and
		// resource.
		updateAccountMapper(sqlDb,accountList, groupId,resourceId);
		contentResolver.notifyChange(uri, null);
	}

	public void deleteAccountMappings(SQLiteDatabase sqlDb, final String groupId,final String resourceId) {
		DBUtility dbUtility = DBUtility.INSTANCE;
		// The group and resource ids are escaped and then encrypted by encryptStringArray to form
		// the two where arguments.
		final String encryptedGroupIdString = dbUtility.escapeSqlStrings(groupId);
		final String encryptedResIdString = dbUtility.escapeSqlStrings(resourceId);

		final String whereStatement = "amt_group_id=? AND amt_resource_id=?";

		final String[] rawArgs = {encryptedGroupIdString,encryptedResIdString};
		sqlDb.delete("account_mapper", whereStatement, dbUtility.encryptStringArray(rawArgs));
	}

	public void updateAccountMapper(final SQLiteDatabase sqlDb,final ArrayList<Properties> resourceList,final String groupId,final String resourceId){
		// An empty group id also returns here, but resourceId is not checked before being stored.
		if(resourceList == null || groupId == null || "".equalsIgnoreCase(groupId)) return ;

		final Uri uri = DBContract.ACCOUNT_MAPPER_URI;
		final DBUtility dbUtility = DBUtility.INSTANCE;
		final int COUNT = resourceList.size();          
		final ContentValues values = new ContentValues();
		for (int cursor = 0; cursor < COUNT; cursor++) {        
			values.clear();
			Properties eachAccount = resourceList.get(cursor);             
			// Each account gives one mapping row; an account lacking an id in its Properties gets
			// a null id column.
			values.put("amt_account_id",eachAccount.getProperty(dbUtility.getInsertKey(R.string.key_ra_account_id)));
			values.put("amt_group_id", groupId);
			values.put("amt_resource_id", resourceId);
			encryptContentValues(values);
			sqlDb.insert("account_mapper", null, values);
		}
		contentResolver.notifyChange(uri, null);
	}


	
	public void insertResourceCustomFields(SQLiteDatabase sqlDb, ArrayList<Properties> resourceList, final String orgId, final String resourceId,
            boolean isCleanRequired) {
		// A null list or resource id returns before anything is deleted.
		if(resourceList == null || resourceId == null ){ return ; }

		
		
		DBUtility dbUtility = DBUtility.INSTANCE;
		final String encryptedResourceId = dbUtility.escapeSqlStrings(resourceId);		
		

		final Uri uri = DBContract.RESOURCE_CUSTOM_FIELD_URI;
		
		final String where = "rct_resource_id =?";
		final String[] parameters = { encryptedResourceId  };

		// With isCleanRequired, every stored custom field of this resource is deleted first,
		// matched on the escaped and then encrypted id.
		if(isCleanRequired){		
			sqlDb.delete("resource_custom_field", where, dbUtility.encryptStringArray(parameters));
		}
		
		final int COUNT = resourceList.size();		
		final ContentValues values = new ContentValues();

		for(int cursor = 0; cursor < COUNT; cursor++){
			values.clear();
			
			Properties prop = resourceList.get(cursor);
			values.put("rct_resource_id"	, encryptedResourceId);
			values.put("rct_org_id", orgId);
			values.put("rct_custom_field_value",prop.getProperty(dbUtility.getInsertKey(R.string.key_rcf_custom_field_value)));
			values.put("rct_custom_field_type",prop.getProperty(dbUtility.getInsertKey(R.string.key_rcf_custom_field_type)));
			values.put("rct_custom_field_lable",prop.getProperty(dbUtility.getInsertKey(R.string.key_rcf_custom_field_lable)));
			values.put("rct_custom_field_column_name",prop.getProperty(dbUtility.getInsertKey(R.string.key_rcf_custom_field_column_name)));


			encryptContentValues(values);
			sqlDb.insert("resource_custom_field", null, values);
		}

		contentResolver.notifyChange(uri, null);
	
	}

	/*PASSWORD RELATED CLOSED*/


	/*RESOURCE RELATED*/

	public void insertBulkPasswordResources(SQLiteDatabase sqlDb, ArrayList<Properties> propList,final String orgId,final String typeOrGroupId,boolean doDeleteResourceMapper){
		// A null list, or a null or empty group id, returns before any resource row is written.
		if(propList == null || typeOrGroupId == null || "".equalsIgnoreCase(typeOrGroupId)) return;

		DBUtility dbUtility = DBUtility.INSTANCE;

		/*Resource ID*/final String resourceIdString = "rt_resource_id";	
		/*Resource Type*/final String resourceTypeString = "rt_resource_type";
		/*Resource Name*/final String resourceNameString = "rt_resource_name";
		/*Resource Description*/final String resourceDescString = "rt_resource_description";
		/*Resource URL*/final String resourceURLString = "rt_resource_url";
		/*Location*/final String locationString = "rt_location";
		/*DNS Name*/final String dnsNameString = "rt_dns_name";
		/*Owner*/final String ownerString = "rt_resource_owner";
		/*Department*/final String departmentString = "rt_department";
		final String passwordString = "rt_password_policy";

		final Uri uri = DBContract.RESOURCE_URI;

		final int COUNT = propList.size();
		final ContentValues values = new ContentValues();

		for(int cursor = 0; cursor < COUNT; cursor++){

			values.clear();
			Properties eachProp = propList.get(cursor);			

			// Each row carries the orgId argument beside ten values read from the resource's
			// Properties.
			values.put("rt_org_id",orgId);
			values.put(resourceIdString			, eachProp.getProperty(dbUtility.getInsertKey(R.string.key_pr_resource_id)));
			values.put(resourceTypeString		, eachProp.getProperty(dbUtility.getInsertKey(R.string.key_pr_resource_type)));
			values.put(resourceNameString		, eachProp.getProperty(dbUtility.getInsertKey(R.string.key_pr_resource_name)));
			values.put(resourceDescString		, eachProp.getProperty(dbUtility.getInsertKey(R.string.key_pr_resource_description)));
			values.put(resourceURLString		, eachProp.getProperty(dbUtility.getInsertKey(R.string.key_pr_resource_url)));
			values.put(locationString			, eachProp.getProperty(dbUtility.getInsertKey(R.string.key_pr_location)));
			values.put(dnsNameString			, eachProp.getProperty(dbUtility.getInsertKey(R.string.key_pr_dns_name)));
			values.put(ownerString				, eachProp.getProperty(dbUtility.getInsertKey(R.string.key_pr_resource_owner)));
			values.put(departmentString			, eachProp.getProperty(dbUtility.getInsertKey(R.string.key_pr_department)));
			values.put(passwordString			, eachProp.getProperty(dbUtility.getInsertKey(R.string.key_pr_password_policy)));


			encryptContentValues(values);
			sqlDb.insert("password_resources", null, values);
		}

		// Resources are announced before the mapper is touched; updateResourceMapper sends its own
		// notification afterwards.
		contentResolver.notifyChange(uri, null);
		// When the flag asks for it, mappings for this org and group are deleted before the list's
		// mappings are inserted.
		if( doDeleteResourceMapper ){ deleteResourceMappings(sqlDb,orgId, typeOrGroupId); }
		updateResourceMapper(sqlDb,propList, orgId, typeOrGroupId);			
	}

	public void deleteResourceMappings(SQLiteDatabase sqlDb,final String orgId,final String groupId) {
		// Unlike deleteAccountMappings, the ids are not escaped before encryption, which matches
		// updateResourceMapper storing orgId and groupId as given.
		final String whereStatement = "rmt_org_id=? AND rmt_group_id=?";

		final String[] rawArgs = {orgId,groupId};
		sqlDb.delete("resource_mapper", whereStatement, DBUtility.INSTANCE.encryptStringArray(rawArgs));
	}

	public void updateResourceMapper(SQLiteDatabase sqlDb, ArrayList<Properties> resourceList,final String orgId,final String groupId){
		if(resourceList == null || groupId == null || "".equalsIgnoreCase(groupId)) return ;

		final Uri uri = DBContract.RESOURCE_MAPPER_URI;
		final DBUtility dbUtility = DBUtility.INSTANCE;
		final int COUNT = resourceList.size();		
		final ContentValues values = new ContentValues();

		for (int cursor = 0; cursor < COUNT; cursor++){	
			values.clear();
			final Properties eachResource = resourceList.get(cursor);
			values.put("rmt_resource_id" , eachResource.getProperty(dbUtility.getInsertKey(R.string.key_pr_resource_id)));
			values.put("rmt_org_id"		 , orgId);
			values.put("rmt_group_id"	 , groupId);
			// The account count for each resource is stored on the mapping row, read from the
			// resource's Properties.
			values.put("rmt_resource_count",eachResource.getProperty(dbUtility.getInsertKey(R.string.key_pr_no_of_accounts)));
			// The first copy of each mapping is tagged off_line, so a list of 3 resources produces
			// 6 mapper rows in all.
			values.put("rmt_app_mode", "off_line");			
						
			encryptContentValues(values);
			sqlDb.insert("resource_mapper", null, values);

			// Same row again for online mode; the other values are already encrypted
			values.put("rmt_app_mode", dbUtility.encryptor.encrypt("on_line"));			
			// encryptContentValues is not called again here, because it would encrypt the already
			// encrypted columns a second time.
			sqlDb.insert("resource_mapper", null, values);
		}

		contentResolver.notifyChange(uri, null);
	}

	/*RESOURCE RELATED CLOSED*/	

	/*COMMON*/

	private void encryptContentValues(final ContentValues values){
		// This uses the encryptor held by DBUtility, the same one updateResourceMapper calls
		// directly.
		Encryptor textEncryptor = DBUtility.INSTANCE.encryptor;
		Set<String> keys = values.keySet();
		Iterator<String> iterator = keys.iterator();
		String key,value;
		while(iterator.hasNext()){
			key = iterator.next();
			// Every value is read back as a string, so any number or boolean in the map is
			// encrypted in its text form. Only keys already present are replaced, so the key set
			// stays unchanged while it is iterated.
			value = values.getAsString(key);
			values.put(key, textEncryptor.encrypt(value));
		}
	}

	public void updateTotalCount(SQLiteDatabase sqlDb, final String orgId,String groupId,final String totalCount){

		// Only a null group or count returns early; orgId is not checked.
		if(groupId == null || totalCount == null ) return ;

		final ContentValues values = new ContentValues();
		values.put("grct_org_id", orgId);
		values.put("grct_group_id", groupId);
		values.put("grct_resource_count", totalCount);
		encryptContentValues(values);
		// This adds one row per call and, unlike the other writers here, sends no change
		// notification.
		sqlDb.insert("group_resource_count", null, values);
	}

	/*COMMON CLOSED*/
}
