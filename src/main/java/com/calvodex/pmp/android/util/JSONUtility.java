/*
 * Builds the JSON request bodies sent to the server and turns its JSON responses into Properties,
 * lists and strings for the rest of the app. Every request builder nests its fields as operation →
 * details and returns the text of the outer object. Response parsers go through
 * getOperationJSONObject and then either getDetailsJSONObject or getDetailsJSONArray, which read
 * the status and message under result and throw ResponseFailureException unless the status is
 * Success. The successful details are then flattened by convertJsonObjectToProperties or
 * convertJSONArrayToArrayList. All JSON key names are looked up at call time from string resource
 * ids through pmpDelegate, and some request shapes and response layouts depend on the build
 * version reported by LoginUtil.
 */
package com.calvodex.pmp.android.util;

import android.database.Cursor;
import android.support.annotation.StringRes;

import com.calvodex.pmp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Enum used as a singleton: INSTANCE is its only constant, so callers share one instance and one
 * pmpDelegate reference. The instance holds no per-call state, so concurrent calls do not affect
 * each other's output.
 */
public enum JSONUtility {

    INSTANCE;

    /**
     * Source of every JSON key name: getJsonKey and getKey both pass a string resource id to it,
     * so a renamed resource changes the wire format of every request and parser that uses that id.
     */
    PMPDelegate pmpDelegate = PMPDelegate.dINSTANCE;

    /**
     * Comparison ignores letter case, so "Success", "SUCCESS" and "success" all count as success.
     * A null status counts as failure, so responses without a status never pass.
     */
    private boolean checkResultStatus(String status) {
        boolean status_bool = (status != null) && (status.equalsIgnoreCase("Success"));
        return status_bool;
    }

    /**
     * Returns 0 for null, empty or whitespace-only text. Any other value goes to Integer.parseInt
     * as it is, untrimmed, so " 5" passes the blank check but parseInt throws
     * NumberFormatException on it. Non-numeric text such as "abc" also throws
     * NumberFormatException.
     */
    public int getInteger(String status) {
        if(status!=null && !status.trim().equalsIgnoreCase("")) {
            return Integer.parseInt(status);
        } else {
            return 0;
        }
    }

    /**
     * Decides whether paging fields go into several list requests. For example, a build version of
     * 7999 gives false, so the start index and limit are left out. A value of 8000 or more gives
     * true.
     */
    private boolean isLatestBuild() {
        return (LoginUtil.INSTANCE.getBuildVersion() >= 8000);
    }

    /**
     * Advanced-search request for accounts within one resource. The view type is fixed to the
     * all-password value. The caller's search value, type, column and resource id are sent exactly
     * as given.
     */
    public String createAdvacedSearchAccountListIData(String searchValue, String searchtype, String searchColumn, String resourceId,
                                                      int startIndex) throws JSONException {
        JSONObject jInputData = new JSONObject();
        JSONObject jOperation = new JSONObject();
        jInputData.put(getJsonKey(R.string.key_operation), jOperation);
        JSONObject jDetails = new JSONObject();
        jOperation.put(getJsonKey(R.string.key_details), jDetails);
        jDetails.put(getJsonKey(R.string.key_asf_search_value), searchValue);
        jDetails.put(getJsonKey(R.string.key_asf_search_type), searchtype);
        jDetails.put(getJsonKey(R.string.key_asf_search_column), searchColumn);
        jDetails.put(getJsonKey(R.string.key_gr_resource_id), resourceId);
        jDetails.put(getJsonKey(R.string.key_gr_view_type), getJsonKey(R.string.key_gr_all_password));
        // Older builds get no paging fields at all. For them, startIndex is ignored and the server
        // decides how many rows come back.
        if (isLatestBuild()) {
            jDetails.put(getJsonKey(R.string.key_gr_start_index), String.valueOf(startIndex));
            // Page size is fixed at 50 and sent as text, like the start index. Callers that page
            // through results should advance startIndex by 50 per call, e.g. 0, 50, 100.
            jDetails.put(getJsonKey(R.string.key_gr_limit), String.valueOf(50));
        }
        return jInputData.toString();
    }

    /**
     * Password list request for the current user. The user id is read from
     * UserDetailsAndPermissions at call time, and keyId is a string resource whose text becomes
     * the view type. Unlike the other list builders, it always sends start index and limit,
     * whatever the build version.
     */
    public String createGetAllPasswordIData(int startIndex, @StringRes int keyId) throws JSONException {
        JSONObject jInputData = new JSONObject();
        JSONObject jOperation = new JSONObject();
        jInputData.put(getJsonKey(R.string.key_operation), jOperation);
        JSONObject jDetails = new JSONObject();
        jOperation.put(getJsonKey(R.string.key_details), jDetails);
        // If userId is null at this point, org.json drops the key instead of storing a null. The
        // request then goes out without a user id.
        jDetails.put(getJsonKey(R.string.key_gr_user_id), UserDetailsAndPermissions.INSTANCE.userId);
        jDetails.put(getJsonKey(R.string.key_gr_view_type), getJsonKey(keyId));
        jDetails.put(getJsonKey(R.string.key_gr_start_index), String.valueOf(startIndex));
        jDetails.put(getJsonKey(R.string.key_gr_limit), String.valueOf(50));
        return jInputData.toString();
    }

    /**
     * Account list request for one resource. The key resource id picks the view type text, so one
     * builder serves every view the caller asks for. Paging is added only on builds that pass
     * isLatestBuild.
     */
    public String createAllAccountListIData(String resourceId, int startIndex, @StringRes int key)
            throws JSONException {
        JSONObject jInputData = new JSONObject();
        JSONObject jOperation = new JSONObject();
        jInputData.put(getJsonKey(R.string.key_operation), jOperation);
        JSONObject jDetails = new JSONObject();
        jOperation.put(getJsonKey(R.string.key_details), jDetails);
        jDetails.put(getJsonKey(R.string.key_gr_resource_id), resourceId);
        jDetails.put(getJsonKey(R.string.key_gr_view_type), getJsonKey(key));
        if (isLatestBuild()) {
            jDetails.put(getJsonKey(R.string.key_gr_start_index), String.valueOf(startIndex));
            jDetails.put(getJsonKey(R.string.key_gr_limit), String.valueOf(50));
        }
        return jInputData.toString();
    }

    /**
     * Account list for a resource within a group. It uses the gac group and resource keys rather
     * than the gr resource key of createAllAccountListIData. The view type is always the
     * all-password value.
     */
    public String createGroupAccListIData(String resourceId, String groupId, int startIndex) throws JSONException {
        JSONObject jInputData = new JSONObject();
        JSONObject jOperation = new JSONObject();
        JSONObject jDetails = new JSONObject();
        jInputData.put(getJsonKey(R.string.key_operation), jOperation);
        jOperation.put(getJsonKey(R.string.key_details), jDetails);
        jDetails.put(getJsonKey(R.string.key_gac_group_id), groupId);
        jDetails.put(getJsonKey(R.string.key_gac_resource_id), resourceId);
        jDetails.put(getJsonKey(R.string.key_gr_view_type), getJsonKey(R.string.key_gr_all_password));
        if (isLatestBuild()) {
            jDetails.put(getJsonKey(R.string.key_gr_start_index), String.valueOf(startIndex));
            jDetails.put(getJsonKey(R.string.key_gr_limit), String.valueOf(50));
        }
        return jInputData.toString();
    }

    /**
     * Minimal request naming one account of one resource. Only the two ids are sent, with no
     * paging or view type.
     */
    public String createAccAttributeIData(String resourceId, String accountId) throws JSONException {
        JSONObject jInputData = new JSONObject();
        JSONObject jOperation = new JSONObject();
        JSONObject jDetails = new JSONObject();
        jInputData.put(getJsonKey(R.string.key_operation), jOperation);
        jOperation.put(getJsonKey(R.string.key_details), jDetails);
        jDetails.put(getJsonKey(R.string.key_gac_resource_id), resourceId);
        jDetails.put(getJsonKey(R.string.key_gac_account_id), accountId);
        return jInputData.toString();
    }

    /**
     * Reason and help-desk id are optional. Each is left out when it is null or empty, so the
     * server sees no key rather than an empty string. The password id is always written.
     */
    public String createGetPasswordIData(String passwordId, String reason,
                                         String helpDeskId) throws JSONException {
        JSONObject jInputData = new JSONObject();
        JSONObject jOperation = new JSONObject();
        JSONObject jDetails = new JSONObject();
        jInputData.put(getJsonKey(R.string.key_operation), jOperation);
        jOperation.put(getJsonKey(R.string.key_details), jDetails);
        jDetails.put(getJsonKey(R.string.key_gp_password_id), passwordId);
        if (reason != null && !reason.equals("")) {
            jDetails.put(getJsonKey(R.string.key_gp_reason), reason);
        }
        if (helpDeskId != null && !helpDeskId.equals("")) {
            jDetails.put(getJsonKey(R.string.key_gp_helpdesk_id), helpDeskId);
        }
        return jInputData.toString();
    }

    /**
     * Fixed request with no caller input: the node type is set to the parent-node value. The
     * output is the same on every call unless the resource strings change.
     */
    public String createParentNodeGroupIData() throws JSONException {
        JSONObject jInputData = new JSONObject();
        JSONObject jOperation = new JSONObject();
        JSONObject jDetails = new JSONObject();
        jInputData.put(getJsonKey(R.string.key_operation), jOperation);
        jOperation.put(getJsonKey(R.string.key_details), jDetails);
        jDetails.put(getJsonKey(R.string.key_grg_node_type), getJsonKey(R.string.key_grg_parent_node));
        return jInputData.toString();
    }

    /**
     * Advanced search over resources. Paging with a 50-row limit is always sent here, unlike the
     * account search in createAdvacedSearchAccountListIData, which pages only on newer builds.
     */
    public String createAdvancedSearchResourceIData(String value, String searchType, String searchColumn, int startIndex) throws JSONException {
        JSONObject jInputData = new JSONObject();
        JSONObject jOperation = new JSONObject();
        JSONObject jDetails = new JSONObject();
        jInputData.put(getJsonKey(R.string.key_operation), jOperation);
        jOperation.put(getJsonKey(R.string.key_details), jDetails);
        jDetails.put(getJsonKey(R.string.key_asf_search_type), searchType);
        jDetails.put(getJsonKey(R.string.key_asf_search_column), searchColumn);
        jDetails.put(getJsonKey(R.string.key_asf_search_value), value);
        jDetails.put(getJsonKey(R.string.key_gr_start_index), String.valueOf(startIndex));
        jDetails.put(getJsonKey(R.string.key_gr_limit), String.valueOf(50));
        jDetails.put(getJsonKey(R.string.key_gr_view_type), getJsonKey(R.string.key_gr_all_password));
        return jInputData.toString();
    }

    /**
     * Bulk-download page request with a fixed limit of 200 rows. The first argument is either one
     * of five type names, matched ignoring case, or a group id. Any other text, including a
     * misspelt type name, is treated as a group id.
     */
    public String createBulkDownloadIData(String typeOrGroupId, int startIndex) throws JSONException{
        JSONObject jInputData = new JSONObject();
        JSONObject jOperation = new JSONObject();
        JSONObject jDetails = new JSONObject();
        jInputData.put(getJsonKey(R.string.key_operation), jOperation);
        jOperation.put(getJsonKey(R.string.key_details), jDetails);
        // Start index and limit are written before the view type, but order has no effect on the
        // JSON object. What matters is that every branch below writes exactly one view type.
        jDetails.put(getJsonKey(R.string.key_gr_start_index), String.valueOf(startIndex));
        jDetails.put(getJsonKey(R.string.key_gr_limit), String.valueOf(200));
        if(typeOrGroupId.equalsIgnoreCase("all_resource")) {
            jDetails.put(getJsonKey(R.string.key_bd_view_type), getJsonKey(R.string.key_bd_all_password) );
        } else if(typeOrGroupId.equalsIgnoreCase("recent_resources")) {
            jDetails.put(getJsonKey(R.string.key_bd_view_type), getJsonKey(R.string.key_bd_recent_password) );
        } else if(typeOrGroupId.equalsIgnoreCase("favorite_resources")) {
            jDetails.put(getJsonKey(R.string.key_bd_view_type), getJsonKey(R.string.key_bd_fav_password) );
        } else if (typeOrGroupId.equalsIgnoreCase("windows_resources")){
            jDetails.put(getJsonKey(R.string.key_bd_view_type), getJsonKey(R.string.key_bd_win_password) );
        } else if (typeOrGroupId.equalsIgnoreCase("ssh_resources")) {
            jDetails.put(getJsonKey(R.string.key_bd_view_type), getJsonKey(R.string.key_bd_ssh_password));
        } else {
            jDetails.put(getJsonKey(R.string.key_bd_view_type), getJsonKey(R.string.key_bd_all_password));
            jDetails.put(getJsonKey(R.string.key_bd_group_id), typeOrGroupId);
        }
        return jInputData.toString();
    }

    /**
     * Sub-group request whose node type is always the group-node value. For a global tree node
     * with a known owner, only the owner id is sent. In every other case the resource group id is
     * sent, plus the owner id when it is not null.
     */
    public String createSubGroupIData(String groupId, String ownerId, boolean isGlobalTreeNode) throws JSONException {
        JSONObject jInputData = new JSONObject();
        JSONObject jOperation = new JSONObject();
        JSONObject jDetails = new JSONObject();
        jInputData.put(getJsonKey(R.string.key_operation), jOperation);
        jOperation.put(getJsonKey(R.string.key_details), jDetails);
        jDetails.put(getJsonKey(R.string.key_grg_node_type), getJsonKey(R.string.key_grg_group_node));
        // Example: isGlobalTreeNode true with ownerId null falls through to the else branch, so
        // the group id is still sent. Only the combination global and non-null owner leaves out
        // the group id.
        if (isGlobalTreeNode && ownerId != null) {
            jDetails.put(getJsonKey(R.string.key_grg_group_owner_id), ownerId);
        } else {
            if (ownerId != null) {
                jDetails.put(getJsonKey(R.string.key_grg_group_owner_id), ownerId);
            }
            jDetails.put(getJsonKey(R.string.key_grg_resource_group_id), groupId);
        }
        return jInputData.toString();
    }

    /**
     * Page of resources in one group, using the ggr group key. Start index and a 50-row limit are
     * always sent.
     */
    public String createGroupResourcesIData(String groupId, int startIndex) throws JSONException {
        JSONObject jInputData = new JSONObject();
        JSONObject jOperation = new JSONObject();
        JSONObject jDetails = new JSONObject();
        jInputData.put(getJsonKey(R.string.key_operation), jOperation);
        jOperation.put(getJsonKey(R.string.key_details), jDetails);
        jDetails.put(getJsonKey(R.string.key_ggr_resources_group_id), groupId);
        jDetails.put(getJsonKey(R.string.key_gr_start_index), String.valueOf(startIndex));
        jDetails.put(getJsonKey(R.string.key_gr_limit), String.valueOf(50));
        return jInputData.toString();
    }


    /**
     * Same shape as createGetPasswordIData but with the request-password key set. Empty or null
     * reason and help-desk id are left out rather than sent blank.
     */
    public String createRequestPasswordIData(String passwordId, String reason,
                                             String helpDeskId) throws JSONException {
        JSONObject jInputData = new JSONObject();
        JSONObject jOperation = new JSONObject();
        JSONObject jDetails = new JSONObject();
        jInputData.put(getJsonKey(R.string.key_operation), jOperation);
        jOperation.put(getJsonKey(R.string.key_details), jDetails);
        jDetails.put(getJsonKey(R.string.key_request_password_id), passwordId);
        if (reason != null && !reason.equals("")) {
            jDetails.put(getJsonKey(R.string.key_request_password_reason), reason);
        }
        if (helpDeskId != null && !helpDeskId.equals("")) {
            jDetails.put(getJsonKey(R.string.key_request_password_helpdesk_id), helpDeskId);
        }
        return jInputData.toString();
    }

    /**
     * Reason is written unconditionally. With a null reason, org.json removes the key, so the
     * request carries only the password id. An empty string is sent as an empty value.
     */
    public String createCheckInOutPasswordIData(String passwordId, String reason) throws JSONException {
        JSONObject jInputData = new JSONObject();
        JSONObject jOperation = new JSONObject();
        JSONObject jDetails = new JSONObject();
        jInputData.put(getJsonKey(R.string.key_operation), jOperation);
        jOperation.put(getJsonKey(R.string.key_details), jDetails);
        jDetails.put(getJsonKey(R.string.key_checkout_password_id), passwordId);
        jDetails.put(getJsonKey(R.string.key_checkout_password_reason), reason);
        return jInputData.toString();
    }

    /**
     * Sends both the password id and the request id under the admin check-in keys. Neither is
     * checked for null or empty here.
     */
    public String createAdminCheckInApproveRejectPasswordIData(String passwordId, String requestId) throws JSONException{
        JSONObject jInputData = new JSONObject();
        JSONObject jOperation = new JSONObject();
        JSONObject jDetails = new JSONObject();
        jInputData.put(getJsonKey(R.string.key_operation), jOperation);
        jOperation.put(getJsonKey(R.string.key_details), jDetails);
        jDetails.put(getJsonKey(R.string.key_admin_checkin_password_id), passwordId);
        jDetails.put(getJsonKey(R.string.key_admin_checkin_request_id), requestId);
        return jInputData.toString();
    }


    /**
     * Only the account id is sent. The request carries no flag, so whether the account becomes a
     * favourite or stops being one is not decided here.
     */
    public String createMarksAsFavoritePasswordIData(String accId) throws JSONException {
        JSONObject jInputData = new JSONObject();
        JSONObject jOperation = new JSONObject();
        JSONObject jDetails = new JSONObject();
        jInputData.put(getJsonKey(R.string.key_operation), jOperation);
        jOperation.put(getJsonKey(R.string.key_details), jDetails);
        jDetails.put(getJsonKey(R.string.key_favorite_account_id), accId);
        return jInputData.toString();
    }

	/**
	 * The custom-field flag is sent as the text "TRUE" or "FALSE", not as a JSON boolean. A server
	 * expecting a string sees exactly one of these two values.
	 */
	public String createPasswordCertificateIData(String passwordId, boolean isCustomField) throws JSONException {
		JSONObject jInputData = new JSONObject();
		JSONObject jOperation = new JSONObject();
		JSONObject jDetails = new JSONObject();
		jInputData.put(getJsonKey(R.string.key_operation), jOperation);
		jOperation.put(getJsonKey(R.string.key_details), jDetails);
		jDetails.put(getJsonKey(R.string.key_pc_passwordId), passwordId);
		jDetails.put(getJsonKey(R.string.key_pc_is_custom_field), isCustomField ? "TRUE" : "FALSE");
		return jInputData.toString();
	}

	/**
	 * Request for a password held in a custom field. isAccountCustomField picks whether the id
	 * goes under the account-id key or the resource-id key. The custom-field flag is always
	 * "TRUE".
	 */
	public String createCustomFieldPasswordCertificateIData(String accountIdOrResourceId, String passwordId,
															String type, String columnName, boolean isAccountCustomField) throws JSONException {
		JSONObject jInputData = new JSONObject();
		JSONObject jOperation = new JSONObject();
		JSONObject jDetails = new JSONObject();
		jInputData.put(getJsonKey(R.string.key_operation), jOperation);
		jOperation.put(getJsonKey(R.string.key_details), jDetails);
		// Password id is optional for custom fields. Null leaves the key out; any other value,
		// including an empty string, is sent.
		if (passwordId != null) {
			jDetails.put(getJsonKey(R.string.key_pc_passwordId), passwordId);
		}
		jDetails.put(isAccountCustomField ? getJsonKey(R.string.key_pc_account_id) : getJsonKey(R.string.key_pc_resource_id), accountIdOrResourceId);
		jDetails.put(getJsonKey(R.string.key_pc_is_custom_field), "TRUE");
		jDetails.put(getJsonKey(R.string.key_pc_custom_field_type), type);
		jDetails.put(getJsonKey(R.string.key_pc_custom_field_column_name), columnName);
		return jInputData.toString();
	}

    /**
     * Turns every row of the offline audit cursor into one JSON object in a details array. This
     * array replaces the details object used by the other builders. The method takes ownership of
     * the cursor and always closes it, so callers must not read from it afterwards.
     */
    public String createOfflineAuditIData(Cursor offlineAuditInfoCursor) {
        JSONObject jInputData = new JSONObject();
        JSONObject jOperation = new JSONObject();
        JSONArray jDetails = new JSONArray();
        try {
            // A null cursor produces "{}". The method returns an empty top-level object, not an
            // operation with an empty array.
            if (offlineAuditInfoCursor != null) {
                for (int i = 0; i < offlineAuditInfoCursor.getCount(); i++) {
                    // Rows are read by absolute position from 0 to getCount() - 1, so the cursor's
                    // starting position does not matter. Each iteration makes a new row object.
                    offlineAuditInfoCursor.moveToPosition(i);
                    JSONObject jRowDetails = new JSONObject();
                    jRowDetails.put(
                            getJsonKey(R.string.key_username),
                            offlineAuditInfoCursor.getString(offlineAuditInfoCursor
                                    .getColumnIndex("olt_user_name")));
                    jRowDetails.put(
                            getJsonKey(R.string.key_login_user),
                            offlineAuditInfoCursor.getString(offlineAuditInfoCursor
                                    .getColumnIndex("olt_login_user_name")));
                    jRowDetails.put(
                            getJsonKey(R.string.key_login_user_id),
                            offlineAuditInfoCursor.getString(offlineAuditInfoCursor
                                    .getColumnIndex("olt_user_id")));
                    jRowDetails.put(
                            getJsonKey(R.string.key_operated_time),
                            offlineAuditInfoCursor.getString(offlineAuditInfoCursor
                                    .getColumnIndex("olt_operated_time")));
                    jRowDetails.put(
                            getJsonKey(R.string.key_resource_name),
                            offlineAuditInfoCursor.getString(offlineAuditInfoCursor
                                    .getColumnIndex("olt_resource_name")));
                    jRowDetails.put(
                            getJsonKey(R.string.key_account_name),
                            offlineAuditInfoCursor.getString(offlineAuditInfoCursor
                                    .getColumnIndex("olt_account_name")));
                    jRowDetails.put(
                            getJsonKey(R.string.key_audit_type),
                            offlineAuditInfoCursor.getString(offlineAuditInfoCursor
                                    .getColumnIndex("olt_audit_type")));
                    jRowDetails.put(
                            getJsonKey(R.string.key_operation_type),
                            offlineAuditInfoCursor.getString(offlineAuditInfoCursor
                                    .getColumnIndex("olt_operation_type")));
                    jRowDetails.put(
                            getJsonKey(R.string.key_organization_id),
                            offlineAuditInfoCursor.getString(offlineAuditInfoCursor
                                    .getColumnIndex("olt_org_id")));
                    // Reason and help-desk id are read like the other columns but are added only
                    // when non-empty, matching the optional fields in createGetPasswordIData.
                    String reason = offlineAuditInfoCursor.getString(offlineAuditInfoCursor
                            .getColumnIndex("olt_password_reason"));
                    String helpDeskId = offlineAuditInfoCursor.getString(offlineAuditInfoCursor
                            .getColumnIndex("olt_password_helpdesk_id"));
                    if (reason != null && !reason.equals("")) {
                        jRowDetails.put(getJsonKey(R.string.key_reason), reason);
                    }
                    if (helpDeskId != null && !helpDeskId.equals("")) {
                        jRowDetails.put(getJsonKey(R.string.key_helpdesk_id), helpDeskId);
                    }
                    jDetails.put(jRowDetails);
                }
                // Details and operation are attached only after every row converted. If any row
                // throws, the catch below runs and the method returns "{}", not a partly filled
                // request.
                jOperation.put(getJsonKey(R.string.key_details), jDetails);
                jInputData.put(getJsonKey(R.string.key_operation), jOperation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (offlineAuditInfoCursor != null) {
                offlineAuditInfoCursor.close();
            }
        }
        return jInputData.toString();
    }

    /**
     * Turns a string resource id into a JSON key name through pmpDelegate. It is used by every
     * request builder.
     */
    private String getJsonKey(int id) {
        return pmpDelegate.getString(id);
    }

    public String encode(String string) {
        return string;
    }

    /**
     * Central success check for object-shaped responses. It parses operation, reads the status and
     * message under result, and throws ResponseFailureException with code 102 unless the status is
     * Success. It then returns the details object.
     */
    public JSONObject getDetailsJSONObject(String result)
            throws JSONException, ResponseFailureException {
        JSONObject json = getOperationJSONObject(result);
        // getJSONObject and getString throw JSONException when result, status or message is
        // missing. A response lacking a message fails here even when its status is Success.
        JSONObject jOperationResult = json.getJSONObject(getKey(R.string.key_result));
        String operation_result = jOperationResult.getString(getKey(R.string.key_status));
        String responseMessage = jOperationResult.getString(getKey(R.string.key_message));
        if (!checkResultStatus(operation_result)) {
            throw new ResponseFailureException(responseMessage, 102);
        }
        JSONObject jOperationDetails = json.getJSONObject(getKey(R.string.key_details));
        // Status and message are copied into the details object under the literal keys "status"
        // and "response_message". Parsers such as parsePassword read "status" from the returned
        // object, and getFailedObject uses the same two keys.
        jOperationDetails.put("status", operation_result);
        jOperationDetails.put("response_message", responseMessage);
        return jOperationDetails;
    }

    /**
     * Unlike getDetailsJSONObject, this never throws for a failed status. It returns the raw
     * status text, or "Failed" when the operation has no result key. JSON that is malformed or has
     * no operation object still throws JSONException.
     */
    public String getResultString(String result)
            throws JSONException {
        JSONObject json = getOperationJSONObject(result);
        if (json.has(getKey(R.string.key_result))) {
            JSONObject jOperationResult = json.getJSONObject(getKey(R.string.key_result));
            String operationResult = jOperationResult.getString(getKey(R.string.key_status));
            return operationResult;
        } else return "Failed";

    }


    /**
     * Every parser starts here: the whole response text is parsed, and the object under the
     * operation key is returned. If that key is missing or not an object, JSONException is thrown.
     */
    public JSONObject getOperationJSONObject(String result) throws JSONException {
        JSONObject json = new JSONObject(result);
        return json.getJSONObject(getKey(R.string.key_operation));
    }

    /**
     * Variant for responses whose operation value is an array rather than an object. It does no
     * status check of its own.
     */
    public JSONArray getOperationJSONArray(String result) throws JSONException {
        JSONObject json = new JSONObject(result);
        return json.getJSONArray(getKey(R.string.key_operation));
    }


    /**
     * Array counterpart of getDetailsJSONObject, with the same status check and 102 failure code.
     * When the operation's total-rows value is 0, an empty array is returned and details is never
     * read, so a response with zero rows may leave details out.
     */
    public JSONArray getDetailsJSONArray(String result)
            throws ResponseFailureException, JSONException {
        JSONObject json = getOperationJSONObject(result);
        JSONObject jOperationResult = json.getJSONObject(getKey(R.string.key_result));
        String operation_result = jOperationResult.getString(getKey(R.string.key_status));
        String responseMessage = jOperationResult.getString(getKey(R.string.key_message));
        if (!checkResultStatus(operation_result)) {
            throw new ResponseFailureException(responseMessage, 102);
        }
        JSONArray jOperationDetails;
        // The value is cast straight to Integer, so total rows must be a JSON integer. A missing
        // key throws JSONException from get. Example: total rows 3 reads the details array, while
        // 0 returns new JSONArray().
        Integer totalRowsValue = (Integer) json.get(getKey(R.string.key_total_rows));
        if (totalRowsValue == 0) {
            jOperationDetails = new JSONArray();
        } else {
            jOperationDetails = json.getJSONArray(getKey(R.string.key_details));
        }
        return jOperationDetails;
    }


    /**
     * Same status check as getDetailsJSONArray, but with no total-rows lookup. Details must always
     * be present as an array, even when empty, or JSONException is thrown.
     */
    public JSONArray getDetailsJSONArrayNoTotalRows(String result) throws ResponseFailureException, JSONException {
        JSONObject json = getOperationJSONObject(result);
        JSONObject jOperationResult = json.getJSONObject(getKey(R.string.key_result));
        String operation_result = jOperationResult.getString(getKey(R.string.key_status));
        String responseMessage = jOperationResult.getString(getKey(R.string.key_message));
        if(!checkResultStatus(operation_result)) {
            throw new ResponseFailureException(responseMessage, 102);
        }
        JSONArray jOperationDetails = new JSONArray();
        jOperationDetails = json.getJSONArray(getKey(R.string.key_details));
        return jOperationDetails;
    }

    /**
     * Does the same lookup as getJsonKey, through pmpDelegate. It is used by the response parsers.
     */
    private String getKey(int id) {
        return pmpDelegate.getString(id);
    }

    /**
     * Flattens the whole details object, including the status and response_message added by
     * getDetailsJSONObject, into one Properties.
     */
    public Properties parseAuthModeDetails(String result)
            throws ResponseFailureException, JSONException {
        JSONObject jDetails = getDetailsJSONObject(result);
        return convertJsonObjectToProperties(jDetails);
    }

    /**
     * @param result
     * @return Properties of the details object, or of a failed-status object
     * if result is null
     * @throws ResponseFailureException
     * @throws JSONException
     */
    public Properties parseTFADetails(String result)
            throws ResponseFailureException, JSONException {
        // A null response yields a Properties with status "Failed" and response_message "Operation
        // Failed". Callers can therefore read the same two keys as on a successful parse, where
        // getDetailsJSONObject has added them.
        if (result == null) {
            return convertJsonObjectToProperties(getFailedObject());
        } else {
            JSONObject details = getDetailsJSONObject(result);
            return convertJsonObjectToProperties(details);
        }
    }

    /**
     * Returns exactly three Properties in a fixed order: index 0 holds only the auth key, index 1
     * the user details and index 2 the user role. Callers depend on that order.
     */
    public ArrayList<Properties> parseLoginDetails(String result)
            throws ResponseFailureException, JSONException {
        ArrayList<Properties> propertiesList = new ArrayList<Properties>();
        JSONObject jDetails = getDetailsJSONObject(result);
        Properties authPro = new Properties();
        // The auth key is required: getString throws JSONException when details has no auth key,
        // before any user data is read.
        authPro.setProperty(getKey(R.string.key_auth_key), jDetails.getString(getKey(R.string.key_auth_key)));
        JSONObject jUserDetails;
        JSONObject jUserRole;
        // From build 9700, user details and role are read from the flat details object itself.
        // Indexes 1 and 2 then hold the same fields, including status and response_message. Older
        // builds nest both objects under permissions.
        if(LoginUtil.INSTANCE.getBuildVersion() >= 9700) {
            jUserDetails = jDetails;
            jUserRole = jDetails;
        } else {
            JSONObject jPermissions = jDetails
                .getJSONObject(getKey(R.string.key_permissions));
            jUserDetails = jPermissions.getJSONObject(getKey(R.string.key_user_details));
            jUserRole = jPermissions.getJSONObject(getKey(R.string.key_user_role));
        }

        propertiesList.add(authPro);
        propertiesList.add(convertJsonObjectToProperties(jUserDetails));
        propertiesList.add(convertJsonObjectToProperties(jUserRole));
        return propertiesList;
    }

    private JSONObject getFailedObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("status", "Failed");
        jsonObject.put("response_message", "Operation Failed");
        return jsonObject;
    }

    /**
     * Returns null for a null response. Otherwise element 0 holds the total-rows count as text,
     * and each later element is one resource from details. A zero count gives a one-element list.
     */
    public ArrayList<Properties> parseResource(String response)
            throws JSONException, ResponseFailureException {
        ArrayList<Properties> resourceList = null;
        if (response != null) {
            JSONObject json = getOperationJSONObject(response);
            JSONObject jOperationResult = json.getJSONObject(getKey(R.string.key_result));
            // optString is used here instead of getString. A missing status becomes "", which
            // fails checkResultStatus and throws ResponseFailureException instead of
            // JSONException.
            String operation_result = jOperationResult.optString(getKey(R.string.key_status));
            String responseMessage = jOperationResult.optString(getKey(R.string.key_message));
            if(!checkResultStatus(operation_result)) {
                throw new ResponseFailureException(responseMessage, 102);
            }
            resourceList = new ArrayList<Properties>();
            Properties pro = new Properties();
            Integer totalRowsValue;
            // Total rows is read with opt and cast to Integer. It is stored as text in element 0,
            // so an integer 25 becomes "25".
            totalRowsValue = (Integer) json.opt(getKey(R.string.key_total_rows));
            pro.setProperty(getKey(R.string.key_total_rows),
                    String.valueOf(totalRowsValue));
            resourceList.add(pro);
            JSONArray jInputResources;
            // With 0 rows, details is never read and no resource entries are appended. Otherwise
            // details must be an array of objects.
            if (totalRowsValue == 0) {
                jInputResources = new JSONArray();
            } else {
                jInputResources = json.getJSONArray(getKey(R.string.key_details));
                ArrayList<Properties> resList = convertJSONArrayToArrayList(jInputResources);
                resourceList.addAll(resList);
            }
        }
        return resourceList;
    }


    /**
     * Parses the Account list and returns three lists: the first holds the
     * Resource Details Properties, the second the Accounts Properties and the
     * third the Custom Field Properties.
     *
     * @throws ResponseFailureException
     * @throws JSONException
     */
    public ArrayList<ArrayList<Properties>> parsePasswordAccountList(String result)
            throws ResponseFailureException, JSONException {

        // Status is checked by getDetailsJSONObject before anything is removed, so a failed
        // response throws before the lists are built.
        JSONObject resourceDetails = getDetailsJSONObject(result);

        // The account list is removed from details before the rest is flattened. Otherwise
        // convertJsonObjectToProperties would store the whole array as one text property. A string
        // value or a missing key gives an empty account list.
        Object removedFirstObject = resourceDetails.remove("ACCOUNT LIST");
        JSONArray accListArray;
        if (removedFirstObject instanceof String || removedFirstObject == null) {
            accListArray = new JSONArray();
        } else {
            accListArray = (JSONArray) removedFirstObject;
        }

        // Custom fields get the same handling as the account list: a string value or an absent key
        // gives an empty third list, and an array is kept for conversion.
        Object customFieldObject =  resourceDetails.remove("CUSTOM FIELD");
        JSONArray customFieldArray;
        if (customFieldObject instanceof String || customFieldObject == null) {
            customFieldArray = new JSONArray();
        } else {
            customFieldArray = (JSONArray) customFieldObject;
        }

        ArrayList<Properties> resourceDetailsList = new ArrayList<Properties>();
        // What is left after both removals holds the resource fields plus status and
        // response_message. It becomes the single entry of the first list.
        resourceDetailsList.add(convertJsonObjectToProperties(resourceDetails));
        ArrayList<ArrayList<Properties>> masterArray = new ArrayList<ArrayList<Properties>>();
        masterArray.add(resourceDetailsList);
        masterArray.add(convertJSONArrayToArrayList(accListArray));
        masterArray.add(convertJSONArrayToArrayList(customFieldArray));
        return masterArray;
    }

    /**
     * @param result
     * @return the password value from the details, or null if result is null
     * @throws JSONException
     * @throws ResponseFailureException
     */
    public String parsePassword(String result) throws JSONException, ResponseFailureException {
        // Returns null only when result is null. For any other input it returns the password field
        // or throws, since getDetailsJSONObject has already thrown for a failed status.
        String passwordDetails = null;
        if (result != null) {
            JSONObject jDetails = getDetailsJSONObject(result);
            boolean success = checkResultStatus(jDetails.getString("status"));
            if (success) {
                String encryptedPassword = jDetails.getString(getKey(R.string.key_password));
                passwordDetails = encryptedPassword;
            }
        }
        return passwordDetails;
    }

    /**
     *
     * @param result : json response from server.
     * @return the account details followed by each custom field as Properties objects in an Array List
     * @throws JSONException
     * @throws ResponseFailureException
     */
    public ArrayList<Properties> parseAccountAttrs(String result) throws JSONException, ResponseFailureException {
        JSONObject jDetails = getDetailsJSONObject(result);
        // Custom fields are removed before the account is flattened, for the same reason as in
        // parsePasswordAccountList. The value must be an array or absent: absence leaves only the
        // account entry.
        JSONArray customFieldArray = (JSONArray) jDetails.remove("CUSTOM FIELD");
        ArrayList<Properties> resourceDetailsList = new ArrayList<Properties>();
        resourceDetailsList.add(convertJsonObjectToProperties(jDetails));
        if (customFieldArray != null) {
            for (int i=0; i < customFieldArray.length(); i++) {
                resourceDetailsList.add(convertJsonObjectToProperties(customFieldArray.getJSONObject(i)));
            }
        }
        return resourceDetailsList;
    }


    /**
     * @param result
     * @return List of Pending Password Requests, view is grouped by User. If no
     * request has arrived, returns an empty ArrayList
     * @throws ResponseFailureException
     * @throws JSONException
     */
    public ArrayList<Properties> parsePasswordRequestList(String result)
            throws ResponseFailureException, JSONException {
        // Flattens a list grouped by requester into one row per request. Each request's Properties
        // gets the requester's name, full name and id copied in.
        ArrayList<Properties> pendReqList2 = new ArrayList<>();
        // getDetailsJSONArray returns an empty array when total rows is 0. The loop then does not
        // run, and the result is empty, not null.
        JSONArray jPasswordReqs = getDetailsJSONArray(result);
        String requesterNameKey = getKey(R.string.key_ppr_requester_name);
        String requesterFullNameKey = getKey(R.string.key_ppr_requester_full_name);
        String requesterIdKey = getKey(R.string.key_ppr_requester_id);

        // Each requester must carry name, full name, id and a request list, or getString or
        // getJSONArray throws JSONException. A requester with an empty request list adds no rows.
        for (int i = 0; i < jPasswordReqs.length(); i++) {
            // For each requester, copy the requester fields into each of its requests
            JSONObject jPasswordReq = jPasswordReqs.getJSONObject(i);
            String requester_Name = jPasswordReq.getString(requesterNameKey);
            String requester_Full_Name = jPasswordReq.getString(requesterFullNameKey);
            String requester_Id = jPasswordReq.getString(requesterIdKey);
            JSONArray jPasswordReqList = jPasswordReq.getJSONArray(getKey(R.string.key_ppr_request_list));
            ArrayList<Properties> pendingRequests = convertJSONArrayToArrayList(jPasswordReqList);
            int pendReqListSize = pendingRequests.size();
            for (int j = 0; j < pendReqListSize; j++) {
                Properties pro = pendingRequests.get(j);
                // Requester fields are set after the request's own fields are converted. If a
                // request object has a key of the same name, the requester value replaces it.
                pro.setProperty(requesterNameKey, requester_Name);
                pro.setProperty(requesterFullNameKey, requester_Full_Name);
                pro.setProperty(requesterIdKey, requester_Id);
                pendReqList2.add(pro);
            }
        }
        return pendReqList2;
    }

    /**
     * Same flattening as parsePasswordRequestList, with two differences. A missing full name falls
     * back to the requester name. Requests are filtered by status before the requester fields are
     * copied.
     */
    public ArrayList<Properties> parsePasswordCheckInRequestList(String result)
            throws ResponseFailureException, JSONException {
        ArrayList<Properties> checkInReqList = new ArrayList<>();
        JSONArray jCheckInReqs = getDetailsJSONArray(result);
        String requesterNameKey = getKey(R.string.key_ppr_requester_name);
        String requesterFullNameKey = getKey(R.string.key_ppr_requester_full_name);
        String requesterIdKey = getKey(R.string.key_ppr_requester_id);

        for (int i = 0; i < jCheckInReqs.length(); i++) {
            JSONObject jCheckInReq = jCheckInReqs.getJSONObject(i);
            String requester_Name = jCheckInReq.getString(requesterNameKey);
            // optString with a fallback: a requester without a full name gets its name as full
            // name. For example, name "jdoe" with no full name gives full name "jdoe".
            String requester_Full_Name = jCheckInReq.optString(requesterFullNameKey, requester_Name);
            String requester_Id = jCheckInReq.getString(requesterIdKey);
            JSONArray jCheckInReqList = jCheckInReq.getJSONArray(getKey(R.string.key_ppr_request_list));
            // Only requests whose STATUS contains the yet_to_use_checkin text are kept. A
            // requester whose requests all have other statuses adds nothing.
            ArrayList<Properties> checkInRequest = convertJSONArrayToArrayListPendingCheckInReq(jCheckInReqList);
            int checkInReqListSize = checkInRequest.size();
            for (int j = 0; j < checkInReqListSize; j++) {
                Properties pro = checkInRequest.get(j);
                pro.setProperty(requesterNameKey, requester_Name);
                pro.setProperty(requesterFullNameKey, requester_Full_Name);
                pro.setProperty(requesterIdKey, requester_Id);
                checkInReqList.add(pro);
            }
        }
        return checkInReqList;
    }

    /**
     * Status is checked by getDetailsJSONArray, and each group object becomes one Properties. Zero
     * total rows gives an empty list.
     */
    public ArrayList<Properties> parseResourceGroups(String response)
            throws ResponseFailureException, JSONException {
        JSONArray jgr = getDetailsJSONArray(response);
        ArrayList<Properties> resGroupList = convertJSONArrayToArrayList(jgr);
        return resGroupList;
    }

    /**
     * Returns true or throws: a non-Success status throws ResponseFailureException with only the
     * message and no numeric code, unlike the 102 used elsewhere. Status and message are cast to
     * String, so non-string values throw ClassCastException.
     */
    public Boolean parseMarkingFavPasswordResult(String response) throws ResponseFailureException, JSONException{
        JSONObject jOperationHasMap = getOperationJSONObject(response);
        JSONObject jOperationResult = jOperationHasMap.getJSONObject(getKey(R.string.key_result));
        String operation_result = (String) jOperationResult.get(getKey(R.string.key_status));
        String responseMessage = (String) jOperationResult.get(getKey(R.string.key_message));
        boolean success = checkResultStatus(operation_result);
        if(!success) {
            throw new ResponseFailureException(responseMessage);
        }
        return success;
    }

    /**
     * Returns null, not an empty list, when jData is null or lacks the resource custom-field key.
     * Callers have to check for null before iterating.
     */
    public ArrayList<Properties> parseBulkDownloadResourceCustomFields(JSONObject jData) throws JSONException{
        ArrayList<Properties> customFieldsList = null;
        if(jData != null && jData.has(getKey(R.string.key_bd_resource_custom_field))) {
            JSONArray jCustomFieldArray = jData.getJSONArray(getKey(R.string.key_bd_resource_custom_field));
            customFieldsList = convertJSONArrayToArrayList(jCustomFieldArray);
        }
        return customFieldsList;
    }

    /**
     * Copies exactly ten named resource fields from one bulk-download entry. Each is required: a
     * missing key throws JSONException from getString, and nothing is returned. A null entry gives
     * null.
     */
    public Properties parseBulkDownloadResourceProperties(JSONObject jData) throws JSONException{
        Properties returnDatam = null;
        if(jData == null) {
            returnDatam = null;
        } else {
            // These locals hold key names, not values. The same text is used as the JSON key read
            // and as the Properties key written, so the output keys match the response keys.
            String resource_name = getKey(R.string.key_pr_resource_name);
            String resource_id = getKey(R.string.key_pr_resource_id);
            String resource_description = getKey(R.string.key_pr_resource_description);
            String resource_type = getKey(R.string.key_pr_resource_type);
            String resource_url= getKey(R.string.key_pr_resource_url);
            String location = getKey(R.string.key_pr_location);
            String dns_name = getKey(R.string.key_pr_dns_name);
            String resource_owner = getKey(R.string.key_pr_resource_owner);
            String department = getKey(R.string.key_pr_department);
            String password_policy = getKey(R.string.key_pr_password_policy);

            returnDatam = new Properties();
            returnDatam.setProperty(resource_name, jData.getString(resource_name));
            returnDatam.setProperty(resource_id, jData.getString(resource_id));
            returnDatam.setProperty(resource_description, jData.getString(resource_description));
            returnDatam.setProperty(resource_url, jData.getString(resource_url));
            returnDatam.setProperty(resource_type, jData.getString(resource_type));
            returnDatam.setProperty(location, jData.getString(location));
            returnDatam.setProperty(dns_name, jData.getString(dns_name));
            returnDatam.setProperty(resource_owner, jData.getString(resource_owner));
            returnDatam.setProperty(department, jData.getString(department));
            returnDatam.setProperty(password_policy, jData.getString(password_policy));
        }
        return returnDatam;
    }

    /**
     * Copies the fixed set of account fields from one bulk-download entry. A null entry gives
     * null. Ten fields are required, and a missing one throws JSONException.
     */
    public Properties parseBulkDownloadAccountProperties(JSONObject jData) throws JSONException{
        Properties returnData = null;
        if(jData == null) {
            returnData = null;
        } else {
            String accountId = getKey(R.string.key_ra_account_id);
            String accountName = getKey(R.string.key_ra_account_name);
            String favPassword = getKey(R.string.key_ra_is_fav_password);
            String passwordId = getKey(R.string.key_ra_password_id);
            String passwordStatus = getKey(R.string.key_ra_password_status);
            String isReasonRequired = getKey(R.string.key_ra_is_reason_required);
            String description = getKey(R.string.key_ad_desc);
            String lastAccessedTime = getKey(R.string.key_ad_last_accessed_time);
            String lastModifiedTime = getKey(R.string.key_ad_last_modified_time);
            String password = getKey(R.string.key_ra_password);

            returnData = new Properties();
            returnData.setProperty(accountId, jData.getString(accountId));
            returnData.setProperty(accountName, jData.getString(accountName));
            returnData.setProperty(favPassword, jData.getString(favPassword));
            returnData.setProperty(passwordId, jData.getString(passwordId));
            returnData.setProperty(passwordStatus, jData.getString(passwordStatus));
            returnData.setProperty(isReasonRequired, jData.getString(isReasonRequired));
            // The three ticket-id flags are optional: optString stores "" when a flag is absent,
            // so these keys always exist in the result.
            returnData.setProperty("IS_TICKETID_REQD", jData.optString("IS_TICKETID_REQD"));
            returnData.setProperty("IS_TICKETID_REQD_ACW", jData.optString("IS_TICKETID_REQD_ACW"));
            returnData.setProperty("IS_TICKETID_REQD_MANDATORY", jData.optString("IS_TICKETID_REQD_MANDATORY"));
            returnData.setProperty(description, jData.getString(description));
            returnData.setProperty(lastAccessedTime, jData.getString(lastAccessedTime));
            returnData.setProperty(lastModifiedTime, jData.getString(lastModifiedTime));
            returnData.setProperty(password, jData.getString(password));
        }
        return returnData;
    }

    public ArrayList<Properties> parseBulkDownloadAccountsCustomFields(JSONObject jData) throws JSONException{
        ArrayList<Properties> returnData = null;
        if(jData != null && jData.has(getKey(R.string.key_bd_accounts_custom_field))) {
            JSONArray jCustomFieldArray = jData.getJSONArray(getKey(R.string.key_bd_accounts_custom_field));
            returnData = convertJSONArrayToArrayList(jCustomFieldArray);
        }
        return returnData;
    }

    /**
     * @param result
     * @return password_status field of RequestPassword request Response. null,
     * if result is null.
     * @throws ResponseFailureException
     * @throws JSONException
     */
    public String parsePasswordRequest(String result) throws ResponseFailureException, JSONException {
        // Returns null for a null result. Otherwise it returns the password status field after the
        // Success check in getDetailsJSONObject, or throws when the status fails or the field is
        // missing.
        String passwordStatus = null;
        if (result != null) {
            JSONObject jDetails = getDetailsJSONObject(result);
            boolean success = checkResultStatus(jDetails.getString("status"));
            if (success) {
                String encryptedPassword = jDetails.getString(getKey(R.string.key_password_status));
                passwordStatus = encryptedPassword;
            }
        }
        return passwordStatus;
    }

    public Properties parseCheckInPasswordRequst(String result)
            throws ResponseFailureException, JSONException {
        // The whole details object, including the added status and response_message, becomes one
        // Properties. A failed status throws before conversion.
        return convertJsonObjectToProperties(getDetailsJSONObject(result));
    }

    public String parseCheckInRejectPasswordRequest(String result)
            throws ResponseFailureException, JSONException {
        // Returns the status text that getDetailsJSONObject copied in. At this point it has
        // already passed the Success check, so a failure surfaces as an exception, not as a
        // returned value.
        String operationStatus = getDetailsJSONObject(result).getString(
                "status");
        return operationStatus;
    }

    /**
     * After a successful parse, returns the password status field. A failed status throws inside
     * getDetailsJSONObject before the null branch is reached.
     */
    public String parseApprovedPasswordRequest(String result) throws ResponseFailureException, JSONException {
        JSONObject jObject = getDetailsJSONObject(result);
        boolean status = checkResultStatus(jObject.getString("status"));
        if (status) {
            return jObject.getString(getKey(R.string.key_password_status));
        } else {
            return null;
        }
    }

    /**
     * One Properties per entry of the details array. Zero total rows gives an empty list.
     */
    public ArrayList<Properties> parsePasswordList(String result)
            throws JSONException, ResponseFailureException {
        JSONArray jArray = getDetailsJSONArray(result);
        ArrayList<Properties> accountList = convertJSONArrayToArrayList(jArray);
        return accountList;
    }

    /**
     * Copies every key of the object into a Properties, with surrounding spaces trimmed from the
     * key. getString turns numbers, booleans and nested objects or arrays into their text form.
     * Keys differing only by spaces collapse to one, and the later one in iteration order wins. A
     * null object gives null.
     */
    public Properties convertJsonObjectToProperties(JSONObject jObject)
            throws JSONException {
        if (jObject == null) {
            return null;
        } else {
            Properties properties = new Properties();
            for (Iterator<?> iterator = jObject.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                properties.setProperty(key.trim(), jObject.getString(key));
            }
            return properties;
        }
    }

    /**
     * Returns null for a null array, and otherwise one Properties per element in array order.
     * Every element must be a JSON object, or getJSONObject throws JSONException.
     */
    public ArrayList<Properties> convertJSONArrayToArrayList(JSONArray jArray)
            throws JSONException {
        if (jArray == null) {
            return null;
        } else {
            ArrayList<Properties> list = new ArrayList<Properties>();
            for (int i = 0; i < jArray.length(); i++)
                list.add(convertJsonObjectToProperties(jArray.getJSONObject(i)));
            return list;
        }
    }

    /**
     * Filtering variant of convertJSONArrayToArrayList. Each element must have a STATUS, and only
     * those whose STATUS contains the yet_to_use_checkin text are converted. Example: of three
     * requests where one status matches, the list has one entry.
     */
    public ArrayList<Properties> convertJSONArrayToArrayListPendingCheckInReq(JSONArray jArray)
            throws JSONException {
        if (jArray == null) {
            return null;
        } else {
            ArrayList<Properties> list = new ArrayList<>();
            for (int i = 0; i < jArray.length(); i++) {
                String status = jArray.getJSONObject(i).getString("STATUS");
                if (status.contains(PMPDelegate.dINSTANCE.getString(R.string.yet_to_use_checkin)))
                    list.add(convertJsonObjectToProperties(jArray.getJSONObject(i)));
            }
            return list;
        }
    }

    /**
     * @param result
     * @return personal passphrase status from the details. null, if result is
     * null
     * @throws JSONException
     * @throws ResponseFailureException
     */
    public String parsePersonalPassphraseInfo(String result) throws JSONException, ResponseFailureException {
        // Returns null for a null result. Otherwise it returns the personal passphrase status
        // field from successful details. A failed status or a missing field throws.
        String passphraseStatus = null;
        if (result != null) {
            JSONObject jDetails = getDetailsJSONObject(result);
            boolean success = checkResultStatus(jDetails.getString("status"));
            if (success) {
                String getStatus = jDetails.getString(getKey(R.string.key_personal_passphrase_status));
                passphraseStatus = getStatus;
            }
        }
        return passphraseStatus;
    }

    /**
     * @param result
     * @return true, if the result status is Success
     * @throws JSONException
     * @throws ResponseFailureException if the result status is not Success
     */
    public boolean parsePersonalPassphraseCheck(String result) throws JSONException, ResponseFailureException {
        // Same status check as getDetailsJSONObject, without reading details. So the return value
        // is always true, and every failure comes back as ResponseFailureException with code 102.
        JSONObject json = getOperationJSONObject(result);
        JSONObject jOperationResult = json.getJSONObject(getKey(R.string.key_result));
        String operation_result = jOperationResult.getString(getKey(R.string.key_status));
        String responseMessage = jOperationResult.getString(getKey(R.string.key_message));
        if (!checkResultStatus(operation_result)) {
            throw new ResponseFailureException(responseMessage, 102);
        }
        return checkResultStatus(operation_result);
    }

    /**
     * @param result
     * @return List whose first element holds the row counts, followed by the
     * Categories of the User's personal Vault. null, if result is null
     * @throws JSONException
     * @throws ResponseFailureException
     */
    public ArrayList<Properties> parsePersonalCategories(String result) throws JSONException, ResponseFailureException {
        // A null result gives null. Any other result gives a list whose first element holds the
        // total and fetched row counts as text.
        if (result == null)
            return null;
        JSONObject detailsJason = getDetailsJSONObject(result);

        // Both counts are read with optString, so a missing count becomes "" and is still stored
        // in element 0 without an error.
        String totalRows = detailsJason.optString(getKey(R.string.key_total_no_of_rows));
        String rowsFetched = detailsJason.optString(getKey(R.string.key_rows_fetched));

        ArrayList<Properties> categories = new ArrayList<Properties>();

        Properties props = new Properties();
        props.setProperty(getKey(R.string.key_total_no_of_rows), totalRows);
        props.setProperty(getKey(R.string.key_rows_fetched), rowsFetched);

        categories.add(props);

        // Only the exact text "0" skips the category list. A missing count ("") or "00" goes on to
        // read it, so the list must then be present as an array.
        if (totalRows.equals("0"))
            return categories;

        JSONArray jCateoryRows = detailsJason.getJSONArray(getKey(R.string.key_category_list));

        ArrayList<Properties> categoryData = convertJSONArrayToArrayList(jCateoryRows);

        categories.addAll(categoryData);
        return categories;
    }

    /**
     * @param result
     * @return List whose first element holds the row counts, followed by the
     * Accounts of the personal category. null, if result is null
     * @throws ResponseFailureException
     * @throws JSONException
     */
    public ArrayList<Properties> parsePersonalAccounts(String result) throws ResponseFailureException, JSONException {
        // A null result gives null. Element 0 carries the total and fetched row counts read with
        // optString, and each account follows as one Properties built by
        // getPersonalAccountProperties.
        if (result == null)
            return null;
        JSONObject detailsJason = getDetailsJSONObject(result);
        String totalRows = detailsJason.optString(getKey(R.string.key_total_no_of_rows));
        String rowsFetched = detailsJason.optString(getKey(R.string.key_rows_fetched));

        ArrayList<Properties> accounts = new ArrayList<Properties>();
        Properties props = new Properties();
        props.setProperty(getKey(R.string.key_total_no_of_rows), totalRows);
        props.setProperty(getKey(R.string.key_rows_fetched), rowsFetched);

        accounts.add(props);

        // Unlike parsePasswordAccountList, the account list is read with opt and not removed. A
        // string value or missing key gives no accounts, but any other non-array value throws
        // ClassCastException.
        Object accountListObject = detailsJason.opt("ACCOUNT LIST");
        JSONArray jAccountList;
        if(accountListObject instanceof String || accountListObject == null) {
            jAccountList = new JSONArray();
        } else {
            jAccountList = (JSONArray) accountListObject;
        }

        for (int i = 0; i < jAccountList.length(); i++) {
            JSONObject jAccount = jAccountList.getJSONObject(i);
            Properties properties = getPersonalAccountProperties(jAccount);
            accounts.add(properties);
        }
        return accounts;
    }

    /**
     * @param result
     * @return An Array of fieldDetails. First one will be list of Default
     * Fields. Second one will be list of Custom Fields. null if result is
     * null.
     * @throws JSONException
     * @throws ResponseFailureException
     */
    public ArrayList<ArrayList<Properties>> parsePersonalCategoryFields(String result) throws JSONException, ResponseFailureException {
        // Returns null for a null result. Otherwise it returns two lists in a fixed order: index 0
        // holds the default fields and index 1 the custom fields, the reverse of the order they
        // are read.
        if (result == null)
            return null;
        JSONObject jdetails = getDetailsJSONObject(result);

        // optJSONArray gives null when a key is missing or not an array.
        // convertJSONArrayToArrayList then returns null, so either list in the result may be null
        // rather than empty.
        JSONArray jcustomFields = jdetails.optJSONArray("CUSTOM FIELD");
        JSONArray jdefaultFields = jdetails.optJSONArray("DEFAULT FIELD");


        ArrayList<Properties> customFields = convertJSONArrayToArrayList(jcustomFields);
        ArrayList<Properties> defaultFields = convertJSONArrayToArrayList(jdefaultFields);

        ArrayList<ArrayList<Properties>> fieldDetails = new ArrayList<ArrayList<Properties>>();

        fieldDetails.add(defaultFields);
        fieldDetails.add(customFields);
        return fieldDetails;
    }

    /**
     * Same conversion as convertJsonObjectToProperties, but into a LinkedHashMap, which keeps the
     * order in which the JSONObject returns its keys. Keys are trimmed, values are the getString
     * text, and a null object gives null.
     */
    public HashMap<String, String> convertJsonObjectToHashMap(JSONObject jObject) throws JSONException {
        if (jObject == null) {
            return null;
        } else {
            HashMap<String, String> properties = new LinkedHashMap<String, String>();
            for (Iterator<?> iterator = jObject.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                properties.put(key.trim(), jObject.getString(key));
            }
            return properties;
        }
    }

    /**
     * Builds a Properties holding the id, favourite flag and tags under their own keys, plus
     * "DATA" with the account's remaining fields as JSON text. The three fields are removed from
     * the caller's object, so the passed JSONObject is changed.
     */
    public Properties getPersonalAccountProperties(JSONObject jAccount) {
        if (jAccount == null) {
            return null;
        } else {
            // The three values are cast to String, and Properties, being a Hashtable, rejects a
            // null value with NullPointerException. Each of the three keys must therefore be
            // present with a string value. A missing key gives null and fails at setProperty.
            String id = (String) jAccount.remove(getKey(R.string.key_personal_acc_id));
            String isFav = (String) jAccount.remove(getKey(R.string.key_personal_acc_is_fav));
            String tags = (String) jAccount.remove(getKey(R.string.key_personal_acc_tags));

            Properties acc = new Properties();
            acc.setProperty(getKey(R.string.key_personal_acc_id), id);
            acc.setProperty(getKey(R.string.key_personal_acc_is_fav), isFav);
            acc.setProperty(getKey(R.string.key_personal_acc_tags), tags);
            // Put after the removals, so DATA holds only the fields not copied above. For example,
            // an account with id, favourite flag, tags and two other fields stores just those two
            // in DATA.
            acc.put("DATA", jAccount.toString());
            return acc;
        }
    }

    /**
     * Reads a details array of plain strings, one per role, without a total-rows lookup. Every
     * element is cast to String, so a non-string entry throws ClassCastException. A failed status
     * throws ResponseFailureException before the loop.
     */
    public ArrayList<String> parseUserRoles(String userRoleDetails) throws JSONException, ResponseFailureException {
        JSONArray jUserGroups = getDetailsJSONArrayNoTotalRows(userRoleDetails);
        ArrayList<String> userRoles = new ArrayList<String>();
        for(int i=0;i<jUserGroups.length();i++) {
            userRoles.add((String)jUserGroups.get(i));
        }
        return userRoles;
    }

}
