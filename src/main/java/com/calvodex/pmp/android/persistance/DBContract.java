/*
 * Defines the storage contract for the persistence layer: table names in Table, column names in
 * Column, and one content URI per table, built by appending the table name to the provider
 * authority. The URI constants read Table fields during static initialization. This works because
 * those fields are compile-time string constants, which are inlined here. A static initializer
 * fills two private exception lists. The two isEncryptionNeed methods check a column or table name
 * against those lists to say whether encryption is needed for it.
 */
package com.calvodex.pmp.android.persistance;

import android.net.Uri;

import java.util.ArrayList;

/**
 * Holds only static members, so no state lives in an instance of it.
 */
public final class DBContract {
	/**
	 * A content URI reaches only a provider whose registered authority equals this string, so
	 * changing it here needs the same change wherever the provider is declared.
	 */
	public static final String AUTHORITY = "com.calvodex.pmp.DataProvider";
	/**
	 * The vnd.android.cursor.dir/ prefix is the Android convention for a MIME type that describes
	 * a set of rows rather than a single item.
	 */
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.zprojects.data";
	public static final Uri BASE_URI = Uri.parse("content://" + AUTHORITY);
	public static final Uri RESOURCE_GROUPS_URI = Uri.parse("content://"
			+ AUTHORITY + "/" + Table.RESOURCE_GROUPS);
	public static final Uri RESOURCE_MAPPER_URI = Uri.parse("content://"
			+ AUTHORITY + "/" + Table.RESOURCE_MAPPER);

	public static final Uri RESOURCE_URI = Uri.parse("content://" + AUTHORITY
			+ "/" + Table.RESOURCES);
	public static final Uri ACCOUNT_MAPPER_URI = Uri.parse("content://"
			+ AUTHORITY + "/" + Table.ACCOUNT_MAPPER);
	public static final Uri ACCOUNTS_URI = Uri.parse("content://" + AUTHORITY
			+ "/" + Table.ACCOUNTS);
	public static final Uri ACCOUNTS_CUSTOM_FIELD_URI = Uri.parse("content://"
			+ AUTHORITY + "/" + Table.ACCOUNTS_CUSTOM_FIELD);
	public static final Uri RESOURCE_CUSTOM_FIELD_URI = Uri.parse("content://"
			+ AUTHORITY + "/" + Table.RESOURCE_CUSTOM_FIELD);
	public static final Uri APPROVED_REJECTED_PASSWORD_REQUEST_URI = Uri
			.parse("content://" + AUTHORITY + "/"
					+ Table.APPROVED_REJECTED_PASSWORD_REQUESTS);
	public static final Uri PENDING_PASSWORD_REQUEST_URI = Uri
			.parse("content://" + AUTHORITY + "/"
					+ Table.PENDING_PASSWORD_REQUESTS);
	public static final Uri OFFLINE_AUDIT_URI = Uri.parse("content://"
			+ AUTHORITY + "/" + Table.OFF_LINE_AUDIT);
	public static final Uri RESOURCE_TYPES_URI = Uri.parse("content://"
			+ AUTHORITY + "/" + Table.RESOURCE_TYPES);
	/**
	 * The path segment is extras, the value of Table.ZERO_TABLE, so the constant's name and the
	 * stored table name differ.
	 */
	public static final Uri ZERO_TABLE_URI = Uri.parse("content://"
			+ AUTHORITY + "/" + Table.ZERO_TABLE);

	public static final Uri SYNCED_RESOURCE_GROUPS_URI = Uri.parse("content://"
			+ AUTHORITY + "/" + Table.SYNCED_RESOURCE_GROUPS);
	public static final Uri ADVANCE_SEARCH_URI = Uri.parse("content://"
			+ AUTHORITY + "/" + Table.ADVANCE_SEARCH_FIELDS);
	public static final Uri GROUP_RESOURCE_COUNT_URI = Uri.parse("content://"
			+ AUTHORITY + "/" + Table.GROUP_RESOURCE_COUNT);
	public static final Uri ORGANIZATION_URI = Uri.parse("content://"
			+ AUTHORITY + "/" + Table.ORGANIZATION_TABLE);
	public static final Uri PASSWORD_URI = Uri.parse("content://" + AUTHORITY
			+ "/" + Table.ACCOUNT_PASSWORD_TABLE);

	public static final Uri PERSONAL_PASSPHRASE_URI = Uri
			.parse(BASE_URI+"/"+Table.PERSONAL_PASSPHRASE);
	public static final Uri PERSONAL_CATEGORIES_URI = Uri.parse(BASE_URI+
			"/"+Table.PERSONAL_CATEGORIES);
	public static final Uri PERSONAL_CATEGORIES_CUSTOM_FIELD_URI = Uri
			.parse(BASE_URI+"/"+Table.PERSONAL_CUSTOM_FIELDS);
	public static final Uri PERSONAL_ACCOUNTS_URI =Uri
			.parse(BASE_URI+"/"+Table.PERSONAL_ACCOUNTS);
	public static final Uri PERSONAL_ACCOUNTS_MAPPER_URI = Uri
			.parse(BASE_URI+"/"+ Table.PERSONAL_ACCOUNTS_MAPPER);

	
	/**
	 * Column names grouped by table. Most stored names begin with a short prefix from their table
	 * (rt_, rgt_, at_, prt_ and so on), which keeps them from repeating across tables. The
	 * synced-groups, zero-table, passphrase and static-value groups do not follow this, so always
	 * use the constant rather than build the string from its name.
	 */
	public final static class Column {
		/**
		 * _id is the only entry in UNENCRYPTED_COLUMNS, so it is the one column for which
		 * isEncryptionNeedForColumn returns false. Android's CursorAdapter also requires a column
		 * with exactly this name.
		 */
		public static final String ID = "_id";
		/* ORGANIZATION TABLE */
		public final static String OT_ORG_ID = "ot_org_id", OT_ORG_NAME = "ot_org_name",
				OT_ORG_IS_MOBILE_OFFLINE_ENABLED = "ot_is_mobile_offline_enabled",
				OT_ORG_URL_NAME = "ot_org_url_name",
				OT_IS_SELECTED_ORG = "ot_is_selected_org";

		/* Resource Table */

		public final static String RT_RESOURCE_ID = "rt_resource_id",
				RT_RESOURCE_NAME = "rt_resource_name",
				RT_DNS_NAME = "rt_dns_name", RT_ORG_ID = "rt_org_id",
				RT_PASSWORD_POLICY = "rt_password_policy",
				RT_ACCOUNT_ATTRIBUTES = "rt_account_attributes",
				RT_LOCATION = "rt_location", RT_DEPARTMENT = "rt_department",
				RT_RESOURCE_URL = "rt_resource_url",
				RT_RESOURCE_TYPE = "rt_resource_type",
				RT_RESOURCE_DESC = "rt_resource_description",
				RT_RESOURCE_OWNER = "rt_resource_owner";

		/* Resource Groups Table */
		public final static String RGT_GROUP_ID = "rgt_group_id",
				RGT_PARENT_ID = "rgt_parent_id", RGT_ORG_ID = "rgt_org_id",
				RGT_GROUP_NAME = "rgt_group_name",
				RGT_IS_SUG_GROUP_AVAILABLE = "rgt_is_sub_group_avail",
				RGT_IS_NODE_NAME = "rgt_is_node_name",
				RGT_OWNER_ID = "rgt_owner_id";

		/* Synced Resource Groups Table */
		public final static String SRGT_GROUP_ID = "group_id",
				SRGT_GROUP_NAME = "group_name", SRGT_ORG_ID = "org_id",
				SRGT_TIME = "time";

		/* Resource/Group Mapper Table */
		public final static String RMT_RESOURCE_ID = "rmt_resource_id",
				RMT_GROUP_ID = "rmt_group_id", RMT_ORG_ID = "rmt_org_id",
				RMT_APP_MODE = "rmt_app_mode",
				RMT_ACCOUNTS_COUNT = "rmt_resource_count";

		/* Account Table */
		public final static String AT_ORG_ID = "at_org_id",
				AT_PASSWORD_ID = "at_password_id",
				AT_RESOURCE_ID = "at_resource_id",
				AT_ACCOUNT_NAME = "at_account_name",
				AT_PASSWORD_STATUS = "at_password_status",
				AT_PASSWORD = "at_password", AT_DESC = "at_desc",
				AT_ACCOUNT_ID = "at_account_id",
				AT_LAST_ACCESSED = "at_last_accessed",
				AT_LAST_MODIFIED = "at_last_modified",
				AT_IS_FAV_PASSWORD = "at_is_fav_password";

		/* Account/ Mapper Table */
		public final static String AMT_ACCOUNT_ID = "amt_account_id",
				AMT_GROUP_ID = "amt_group_id",
				AMT_RESOURCE_ID = "amt_resource_id";

		/* Password Request Table */
		public final static String PRT_ACCOUNT_NAME = "prt_account_name",
				PRT_ORG_ID = "prt_org_id",
				PRT_PASSWORD_REQUESTED_TIME = "prt_password_requested_time",
				PRT_STATUS = "prt_status", PRT_REASON = "prt_reason",
				PRT_REQUESTER_NAME = "prt_requester_name",
				PRT_REQUESTER_FULL_NAME = "prt_requester_full_name",
				PRT_REQUESTER_ID = "prt_requester_id",
				PRT_PASSWORD_ID = "prt_password_id",
				PRT_ACCOUNT_ID = "prt_account_id",
				PRT_RESOURCE_ID = "prt_resource_id",
				PRT_RESOURCE_NAME = "prt_resource_name";

		/* Offline Audit Table */
		public final static String OLT_OPERATION_TYPE = "olt_operation_type",
				OLT_AUDIT_TYPE = "olt_audit_type",
				OLT_ACCOUNT_NAME = "olt_account_name",
				OLT_RESOURCE_NAME = "olt_resource_name",
				OLT_USER_NAME = "olt_user_name",
				OLT_USER_ID = "olt_user_id",
				OLT_OPERATED_TIME = "olt_operated_time",
				OLT_REASON = "olt_password_reason",
				OLT_HELPDESKID = "olt_password_helpdesk_id",
				OLT_LOGIN_USER_NAME = "olt_login_user_name",
				OLT_ORG_ID = "olt_org_id";

		/* Account Custom Field Table */
		public final static String ACT_RESOURCE_ID = "act_resource_id",
				ACT_ACCOUNT_ID = "act_account_id",
				ACT_CUSTOM_FIELD_COLUMN_NAME = "act_custom_field_column_name",
				ACT_CUSTOM_FIELD_VALUE = "act_custom_field_value",
				ACT_CUSTOM_FIELD_TYPE = "act_custom_field_type",
				ACT_CUSTOM_FIELD_LABLE = "act_custom_field_lable",
				ACT_ORG_ID = "act_org_id";

		/* Resource Custom Field Table */
		public final static String RCT_RESOURCE_ID = "rct_resource_id",
				RCT_CUSTOM_FIELD_COLUMN_NAME = "rct_custom_field_column_name",
				RCT_CUSTOM_FIELD_VALUE = "rct_custom_field_value",
				RCT_CUSTOM_FIELD_TYPE = "rct_custom_field_type",
				RCT_CUSTOM_FIELD_LABLE = "rct_custom_field_lable",
				RCT_ORG_ID = "rct_org_id";

		/* Account Password Table */
		public final static String APT_ORG_ID = "apt_org_id",
				APT_PASSWORD_ID = "apt_password_id",
				APT_RESOURCE_ID = "apt_resource_id",
				APT_ACCOUNT_ID = "apt_account_id",
				APT_PASSWORD = "apt_password";

		/* Advance Search Table */
		public final static String AST_DISPLAY_NAME = "ast_display_name",
				AST_SEARCH_COLUMN = "ast_search_column",
				AST_SEARCH_TYPE = "ast_search_type";

		/* Zero Table */
		public final static String ZT_SALT = "column1",
				ZT_PASSPHARSE = "column2";

		/* Approved Rejected Password Request Table */
		public final static String ART_REASON = "art_reason",
				ART_REQUESTED_TIME = "art_requested_time",
				ART_TYPE = "art_type", ART_OPERATED_BY = "art_operated_by",
				ART_ACCOUNT_NAME = "art_account_name",
				ART_ORG_ID = "art_org_id",
				ART_RESOURCE_NAME = "art_resource_name",
				ART_ACCOUNT_ID = "art_account_id",
				ART_RESOURCE_ID = "art_resource_id";

		/* Group Resource Count Table */
		public final static String GRCT_GROUP_ID = "grct_group_id",
				GRCT_RESOURCE_COUNT = "grct_resource_count",
				GRCT_ORG_ID = "grct_org_id";

		/* Personal Accounts Mapper Table */
		public final static String PAM_ACCOUNT_ID = "pam_account_id";
		public final static String PAM_CATEGORY_ID = "pam_category_id";
		public final static String PAM_APP_MODE = "pam_app_mode";

		/* personal Categories Field Table */
		public final static String PCC_CATEGORY_ID = "pcc_category_id",
				PCC_CUSTOM_FIELD_COLUMN_NAME = "pcc_custom_field_column_name",
				PCC_CUSTOM_FIELD_VALUE = "pcc_custom_field_value",
				PCC_CUSTOM_FIELD_TYPE = "pcc_custom_field_type",
				PCC_CUSTOM_FIELD_DESC = "pcc_custom_field_desc",
				PCC_CUSTOM_FIELD_LABEL = "pcc_custom_field_label";


		/* Static Passphrase Table */
		public final static String PPT_PASSPHRASE = "personal_passphrase_column";

		/* Personal Accounts Table */
		public final static String PA_DATA = "pa_account_data",
				PA_ACCOUNT_ID = "pa_account_id",
				PA_CATEGORY_ID = "pa_category_id",
				PA_IS_FAVOURITE = "pa_is_fav",
				PA_TAGS = "pa_tags";

		/* Static Table Values */
		public final static String AT_IS_REASON_REQUIRED = "is_reason_required",
				AT_IS_HELPDESK_ID_REQUIRED = "is_helpdesk_id_required",
				AT_IS_HELPDESK_ID_REQUIRED_MANDATORY = "is_helpdesk_id_mandatory",
				AT_IS_HELPDESK_ID_REQUIRED_FOR_ACW = "is_helpdesk_id_required_for_acw";


		/* Personal Categories table */
		public final static String PCT_CATEGORY_ID = "pct_category_id",
				PCT_CATEGORY_NAME = "pct_category_name",
				PCT_CATEGORY_ICON_URL = "pct_category_icon_url",
				PCT_ACCOUNTS_COUNT = "pct_accounts_count";




	}

	/**
	 * Stored table names. Several differ from their constant names: ZERO_TABLE is extras,
	 * RESOURCES is password_resources, PENDING_PASSWORD_REQUESTS is pending_password. Look up the
	 * value instead of deriving it.
	 */
	public final static class Table {
		public final static String ZERO_TABLE = "extras";
		public final static String ORGANIZATION_TABLE = "organization_table";
		public final static String RESOURCES = "password_resources";
		public final static String RESOURCE_GROUPS = "resource_groups";
		public final static String ACCOUNT_PASSWORD_TABLE = "account_password_table";
		public final static String ACCOUNTS = "accounts";
		public final static String APPROVED_REJECTED_PASSWORD_REQUESTS = "approved_rejected_password_request";
		public final static String PENDING_PASSWORD_REQUESTS = "pending_password";
		public final static String RESOURCE_MAPPER = "resource_mapper";
		public final static String ACCOUNT_MAPPER = "account_mapper";
		public final static String RESOURCE_CUSTOM_FIELD = "resource_custom_field";
		public final static String ACCOUNTS_CUSTOM_FIELD = "account_custom_field";
		public final static String OFF_LINE_AUDIT = "offline_audit";
		public final static String RESOURCE_TYPES = "resource_types";
		public final static String SYNCED_RESOURCE_GROUPS = "synced_groups";
		public final static String ADVANCE_SEARCH_FIELDS = "advance_search_fields";
		public final static String GROUP_RESOURCE_COUNT = "group_resource_count";

		/* Personal data */
		public static final String PERSONAL_PASSPHRASE = "personal_passphrase";
		public static final String PERSONAL_CATEGORIES = "personal_categories";
		public static final String PERSONAL_CUSTOM_FIELDS = "personal_custom_fields";
		public static final String PERSONAL_ACCOUNTS = "personal_accounts";
		public static final String PERSONAL_ACCOUNTS_MAPPER = "personal_accounts_mapper";

		/**
		 * Returns the literal table on every call and reads none of the constants above.
		 */
		public static String toTable() {
			return "table";
		}
	}

	/**
	 * Lists column names that are exempt from encryption. Any other name, including null or _id in
	 * a different case, makes isEncryptionNeedForColumn return true.
	 */
	private static final ArrayList<String> UNENCRYPTED_COLUMNS = new ArrayList<String>();
	/**
	 * Same role for table names, checked by isEncryptionNeedForTable.
	 */
	private static final ArrayList<String> UNENCRYPTED_TABLES = new ArrayList<String>();

	static {
		// Runs once when DBContract is first initialized, before any of its static methods can
		// run. Both lists are private and only this block adds to them, so their contents are
		// fixed from then on.
		UNENCRYPTED_COLUMNS.add(Column.ID);
		// extras and personal_passphrase are the two tables exempt from encryption.
		UNENCRYPTED_TABLES.add(Table.ZERO_TABLE);
		UNENCRYPTED_TABLES.add(Table.PERSONAL_PASSPHRASE);
	}

	/**
	 * Example: "_id" gives false and "at_password" gives true. ArrayList.contains does a linear,
	 * case-sensitive equals scan.
	 */
	public static boolean isEncryptionNeedForColumn(String column) {
		return !UNENCRYPTED_COLUMNS.contains(column);
	}

	/**
	 * Example: Table.ZERO_TABLE (extras) gives false and Table.ACCOUNTS gives true. A full URI or
	 * a differently cased name finds no match, so it counts as needing encryption.
	 */
	public static boolean isEncryptionNeedForTable(String tableName) {
		return !UNENCRYPTED_TABLES.contains(tableName);
	}

	public static final String APPENDER = "#PMPAPPENDER#=";

}
