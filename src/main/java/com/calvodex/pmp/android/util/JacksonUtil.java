/*
 * Parses server response strings into org.json objects and then into java.util.Properties lists
 * for the app's screens. Each response carries its payload under an operation key. Most parse
 * methods go through getDetailsJSONObject or getDetailsJSONArray. These read the result block's
 * status and message, throw ResponseFailureException with code 102 unless the status equals
 * Success ignoring case, and only then return the details payload. Most JSON key names are looked
 * up by resource id through the delegate on every call, apart from a few literals such as status
 * and CUSTOM FIELD. The two converters at the end flatten each JSON object into string properties,
 * and list results are built by converting one array element at a time.
 */
package com.calvodex.pmp.android.util;

import com.calvodex.pmp.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single-constant enum used as a shared parser; it keeps no per-call state, only the delegate used
 * for key lookups.
 */
public enum JacksonUtil {

	INSTANC1E;

	/**
	 * Delegate that getKey uses to turn resource ids into JSON key names; every method shares it.
	 */
	PMPDelegate pmpDelegate = PMPDelegate.dINSTANCE;

	/**
	 * Returns the details object of a successful response, with the result's status and message
	 * copied into it. Example: status "success" (any case) with message "ok" gives the details
	 * entries plus status=success and response_message=ok. Status "Failed" throws
	 * ResponseFailureException(message, 102) before details is read.
	 */
	public JSONObject getDetailsJSONObject(String result)
			throws JSONException, ResponseFailureException {

		JSONObject operationJsonObject = getOperationJSONObject(result);
		JSONObject resultJson = operationJsonObject
				.getJSONObject(getKey(R.string.key_result));
		
		String resultStatus = resultJson.getString( getKey(R.string.key_status));
		String resultMessage = resultJson.getString(getKey(R.string.key_message));

		if (!checkResultStatus(resultStatus))
			throw new ResponseFailureException(resultMessage, 102);

		JSONObject detailsJson = operationJsonObject
				.getJSONObject(getKey(R.string.key_details));

		// Later parsers such as parsePassword and parseAdminCheckIn read these two entries back,
		// and getFailedObject uses the same two names for its synthetic failure.
		detailsJson.put("status", resultStatus);
		detailsJson.put("response_message", resultMessage);

		return detailsJson;
	}

	/**
	 * Never throws on a failed status: it returns the raw status text, or the literal Failed when
	 * the operation has no result block. Text that isn't JSON, or a missing operation key, still
	 * throws JSONException.
	 */
	public String getResultString(String result) throws JSONException {

		JSONObject operationJsonObject = getOperationJSONObject(result);

		return operationJsonObject.has(getKey(R.string.key_result)) ? operationJsonObject
				.getJSONObject(getKey(R.string.key_result)).getString(
						getKey(R.string.key_status)) : "Failed";
	}

	/**
	 * Every response-level parser starts here, so text that isn't JSON or lacks the operation key
	 * surfaces as JSONException.
	 */
	public JSONObject getOperationJSONObject(String result)
			throws JSONException {

		JSONObject response = new JSONObject(result);
		return response.getJSONObject(getKey(R.string.key_operation));
	}

	/**
	 * For responses whose operation value is an array; this makes no status check.
	 */
	public JSONArray getOperationJSONArray(String result) throws JSONException {

		JSONObject response = new JSONObject(result);
		return response.getJSONArray(getKey(R.string.key_operation));
	}

	/**
	 * Applies the same status check as getDetailsJSONObject, then returns the details array. When
	 * the total row count is 0 it returns an empty array without reading the details key, so an
	 * empty result need not carry one.
	 */
	public JSONArray getDetailsJSONArray(String result)
			throws ResponseFailureException, JSONException {

		JSONObject operationJsonObject = getOperationJSONObject(result);
		JSONObject resultJson = operationJsonObject
				.getJSONObject(getKey(R.string.key_result));

		String resultStatus = resultJson.getString(getKey(R.string.key_status));
		String resultMessage = resultJson.getString(getKey(R.string.key_message));

		if (!checkResultStatus(resultStatus))
			throw new ResponseFailureException(resultMessage, 102);

		// The row count is cast straight to Integer rather than converted, so it must be stored as
		// a JSON integer.
		Integer totalRows = (Integer) operationJsonObject
				.get(getKey(R.string.key_total_rows));

		JSONArray detailsArray = (totalRows == 0) ? new JSONArray()
				: operationJsonObject.getJSONArray(getKey(R.string.key_details));

		return detailsArray;
	}

	private String getKey(int id) {
		return pmpDelegate.getString(id);
	}

	/**
	 * Null-safe; only the word Success in any letter case passes, so SUCCESS is accepted and
	 * Succeeded is not.
	 */
	private boolean checkResultStatus(String status) {
		return status != null && status.equalsIgnoreCase("Success");
	}

	public Properties parseAuthModeDetails(String result)
			throws ResponseFailureException, JSONException {

		JSONObject details = getDetailsJSONObject(result);
		return convertJsonObjectToProperties(details);
	}

	/**
	 * A null response yields status=Failed and response_message=Operation Failed instead of an
	 * exception, so callers get the same two keys a real response provides.
	 */
	public Properties parseTFADetails(String result)
			throws ResponseFailureException, JSONException {

		return result == null ? convertJsonObjectToProperties(getFailedObject())
				: convertJsonObjectToProperties(getDetailsJSONObject(result));
	}

	/*
	 * Response '0' ---> authKey '1' ---> user_details '2' ---> userRole
	 */
	public ArrayList<Properties> parseLoginDetails(String result)
			throws ResponseFailureException, JSONException {

		ArrayList<Properties> propertiesList = new ArrayList<Properties>();

		JSONObject detailsJsonObject = getDetailsJSONObject(result);

		// Only the auth key is taken from the top level of details; the other top-level entries
		// are not returned.
		Properties authProperties = new Properties();
		authProperties.setProperty(getKey(R.string.key_auth_key),
				detailsJsonObject.getString(getKey(R.string.key_auth_key)));

		// User details and user role both sit inside the permissions object, and each must be
		// present or JSONException is thrown.
		JSONObject permissions = detailsJsonObject
				.getJSONObject(getKey(R.string.key_permissions));
		JSONObject userDetails = permissions
				.getJSONObject(getKey(R.string.key_user_details));
		JSONObject userRole = permissions
				.getJSONObject(getKey(R.string.key_user_role));

		propertiesList.add(authProperties);
		propertiesList.add(convertJsonObjectToProperties(userDetails));
		propertiesList.add(convertJsonObjectToProperties(userRole));

		return propertiesList;
	}

	private JSONObject getFailedObject() throws JSONException {

		JSONObject failedObject = new JSONObject();
		failedObject.put("status", "Failed");
		failedObject.put("response_message", "Operation Failed");

		return failedObject;
	}

	/**
	 * Null, empty or whitespace-only text gives 0. Other text goes to Integer.parseInt untrimmed,
	 * so "5" gives 5 while " 5" throws NumberFormatException.
	 */
	public int getInteger(String string) {

		return (string == null || (string.trim().equalsIgnoreCase("")) ? 0
				: Integer.parseInt(string));
	}

	/*
	 * Response
	 * 
	 * '0' ---> Total Rows <All Passwords Detail obtained.>
	 */
	public ArrayList<Properties> parseAllPasswordsResources(String result)
			throws ResponseFailureException, JSONException {

		// The all, recent and favourite password parsers share one response shape and all delegate
		// to parseResource.
		return parseResource(result);
	}

	public ArrayList<Properties> parseRecentPasswordsResources(String result)
			throws JSONException, ResponseFailureException {

		return parseResource(result);
	}

	/*
	 * '0' ---> Total Rows <Favorite Password Detail obtained.>
	 */
	public ArrayList<Properties> parseFavoritePasswordsResources(String result)
			throws JSONException, ResponseFailureException {

		return parseResource(result);
	}

	/**
	 * Builds a list whose element 0 holds only the total row count as a string, followed by one
	 * Properties per details entry. Example: a count of 2 gives [{count=2}, row1, row2]. A count
	 * of 0 gives a one-element list and details is not read. A null response returns null rather
	 * than throwing.
	 */
	public ArrayList<Properties> parseResource(String result)
			throws JSONException, ResponseFailureException {

		if (result == null)
			return null;

		JSONObject operationJsonObject = getOperationJSONObject(result);
		JSONObject resultJson = operationJsonObject
				.getJSONObject(getKey(R.string.key_result));

		String resultStatus = resultJson
				.getString(getKey(R.string.key_status));
		String resultMessage = resultJson
				.getString(getKey(R.string.key_message));

		if (!checkResultStatus(resultStatus))
			throw new ResponseFailureException(resultMessage, 102);

		ArrayList<Properties> passwordList = new ArrayList<Properties>();

		Properties properties = new Properties();


		Integer totalRows = (Integer) operationJsonObject
				.get(getKey(R.string.key_total_rows));

		properties.setProperty(getKey(R.string.key_total_rows),
				String.valueOf(totalRows));
		passwordList.add(properties);

		JSONArray detailsArray;

		if (totalRows == 0)
			detailsArray = new JSONArray();
		else {

			detailsArray = operationJsonObject
					.getJSONArray(getKey(R.string.key_details));
			ArrayList<Properties> passwordResources = convertJSONArrayToArrayList(detailsArray);

			passwordList.addAll(passwordResources);
		}

		return passwordList;
	}

	/*
	 * '0' --> Resource Details '1' --> List of Account's '2' --> List of Custom
	 * Field of the Accounts List
	 */

	public ArrayList<ArrayList<Properties>> parsePasswordAccountList(
			String result) throws ResponseFailureException, JSONException {

		// Splits one details object into three lists, in this order: the resource details, the
		// accounts, and the custom fields.
		JSONObject detailsJsonObject = getDetailsJSONObject(result);

		// The remove calls detach both arrays so they stay out of the resource details converted
		// below. A string value or a missing entry becomes an empty array, so the account and
		// custom field lists come back empty rather than null.
		Object accountObject = detailsJsonObject.remove("ACCOUNT LIST");

		JSONArray accountList = (accountObject instanceof String || accountObject == null) ? new JSONArray()
				: (JSONArray) accountObject;

		Object customFieldObject = detailsJsonObject.remove("CUSTOM FIELD");

		JSONArray customField = (customFieldObject instanceof String || customFieldObject == null) ? new JSONArray()
				: (JSONArray) customFieldObject;

		ArrayList<Properties> detailList = new ArrayList<Properties>();
		// Converted after the removals, so this Properties still holds the status and
		// response_message entries added by getDetailsJSONObject.
		detailList.add(convertJsonObjectToProperties(detailsJsonObject));

		ArrayList<ArrayList<Properties>> resultList = new ArrayList<ArrayList<Properties>>();
		resultList.add(detailList);
		resultList.add(convertJSONArrayToArrayList(accountList));
		resultList.add(convertJSONArrayToArrayList(customField));

		return resultList;
	}

	/**
	 * A null response returns null. A failed status throws ResponseFailureException inside
	 * getDetailsJSONObject before the password key is read.
	 */
	public String parsePassword(String result) throws JSONException,
			ResponseFailureException {

		String password = null;

		if (result != null) {

			JSONObject details = getDetailsJSONObject(result);
			
			if(checkResultStatus(details.getString("status")))
				password = details.getString(getKey(R.string.key_password));
		}
		return password;
	}

	/*
	 * List of resource's with to get details with one of details titled
	 * "CUSTOM FIELD"
	 */
	public ArrayList<Properties> parseAccountAttrs(String result)
			throws JSONException, ResponseFailureException {

		// Returns the account details at index 0, followed by one Properties per custom field
		// entry. With no custom field entry only the details come back. A custom field value that
		// is present must be a JSON array.
		JSONObject detailsJsonObject = getDetailsJSONObject(result);
		JSONArray customFieldArray = (JSONArray) detailsJsonObject.remove("CUSTOM FIELD");

		ArrayList<Properties> detailList = new ArrayList<Properties>();
		detailList.add(convertJsonObjectToProperties(detailsJsonObject));

		if (customFieldArray != null) {
			for (int i = 0; i < customFieldArray.length(); i++)
				detailList.add(convertJsonObjectToProperties(customFieldArray
						.getJSONObject(i)));
		}

		return detailList;
	}

	/*
	 * List of Password Request Status
	 */

	public ArrayList<Properties> parsePasswordRequestList(String result)
			throws ResponseFailureException, JSONException {

		// Flattens requests grouped by requester into one list. Each request entry receives its
		// requester's name, full name and id, and the full name falls back to the name when
		// absent. Example: a requester with two requests yields two Properties, both carrying
		// those three fields.
		ArrayList<Properties> detailList = new ArrayList<Properties>();

		JSONArray array = getDetailsJSONArray(result);

		String requesterNameKey = getKey(R.string.key_ppr_requester_name);
		String requesterFullNameKey = getKey(R.string.key_ppr_requester_full_name);
		String requesterIdKey = getKey(R.string.key_ppr_requester_id);

		for (int i = 0; i < array.length(); i++) {

			JSONObject passwordRequests = array.getJSONObject(i);

			String requesterName = passwordRequests.getString(requesterNameKey);
			String requesterFullName = passwordRequests.optString(requesterFullNameKey, requesterName);
			String requesterId = passwordRequests.getString(requesterIdKey);

			ArrayList<Properties> accountList = convertJSONArrayToArrayList(passwordRequests
					.getJSONArray(getKey(R.string.key_ppr_request_list)));

			for (int j = 0; j < accountList.size(); j++) {

				Properties properties = accountList.get(j);
				// These calls overwrite any entries of the same names that the request entry
				// itself carried.
				properties.setProperty(requesterNameKey, requesterName);
				properties.setProperty(requesterFullNameKey, requesterFullName);
				properties.setProperty(requesterIdKey, requesterId);
				
				detailList.add(properties);
			} 
		} 

		return detailList;
	}

	public ArrayList<Properties> parseResourceGroups(String result)
			throws ResponseFailureException, JSONException {

		JSONArray groupList = getDetailsJSONArray(result);
		return convertJSONArrayToArrayList(groupList);

	}

	/**
	 * Returns true on a success status and otherwise throws ResponseFailureException with only the
	 * message, so it never returns false. The status and message are cast rather than read with
	 * getString, so both must be JSON strings.
	 */
	public Boolean parseMarkingFavPasswordResult(String result)
			throws ResponseFailureException, JSONException {

		JSONObject operationHasMap = getOperationJSONObject(result);
		JSONObject resultJson = operationHasMap
				.getJSONObject(getKey(R.string.key_result));

		String resultStatus = (String) resultJson.get(getKey(R.string.key_status));
		String resultMessage = (String) resultJson.get(getKey(R.string.key_message));
		boolean resultValue = checkResultStatus(resultStatus);

		if (!resultValue)
			throw new ResponseFailureException(resultMessage);

		return resultValue;
	}

	/**
	 * Takes an already-parsed object, so there is no status check. Returns null, not an empty
	 * list, when the object is null or lacks the resource custom field key.
	 */
	public ArrayList<Properties> parseBulkDownloadResourceCustomFields(
			JSONObject resultObject) throws JSONException {
		ArrayList<Properties> list = null;
		if (resultObject != null) {
			
			if ( resultObject.has(getKey(R.string.key_bd_resource_custom_field))) {
				JSONArray customFields = resultObject
						.getJSONArray(getKey(R.string.key_bd_resource_custom_field));
				list = convertJSONArrayToArrayList(customFields);
			}
		}

		return list;
	}

	/**
	 * Copies a fixed set of ten resource fields into Properties and ignores any other fields. Each
	 * of the ten must be present or getString throws JSONException. A null object returns null.
	 */
	public Properties parseBulkDownloadResourceProperties(JSONObject resultObject) throws JSONException {
		String resourceName = getKey(R.string.key_pr_resource_name);
		String resourceId = getKey(R.string.key_pr_resource_id);
		String resourceDescription = getKey(R.string.key_pr_resource_description);
		String resourceType = getKey(R.string.key_pr_resource_type);
		String resourceUrl = getKey(R.string.key_pr_resource_url);
		String location = getKey(R.string.key_pr_location);
		String dnsName = getKey(R.string.key_pr_dns_name);
		String resourceOwner = getKey(R.string.key_pr_resource_owner);
		String department = getKey(R.string.key_pr_department);
		String passwordPolicy = getKey(R.string.key_pr_password_policy);

		Properties prop = null;
		if (resultObject != null) {
			prop = new Properties();
			prop.setProperty(resourceName,
					resultObject.getString(resourceName));
			prop.setProperty(resourceId,
					resultObject.getString(resourceId));
			prop.setProperty(resourceDescription,
					resultObject.getString(resourceDescription));
			prop.setProperty(resourceUrl,
					resultObject.getString(resourceUrl));
			prop.setProperty(resourceType,
					resultObject.getString(resourceType));
			prop.setProperty(location,
					resultObject.getString(location));
			prop.setProperty(dnsName,
					resultObject.getString(dnsName));
			prop.setProperty(resourceOwner,
					resultObject.getString(resourceOwner));
			prop.setProperty(department,
					resultObject.getString(department));
			prop.setProperty(passwordPolicy,
					resultObject.getString(passwordPolicy));
		}

		return prop;
	}
	
	/**
	 * Same pattern for ten account fields, including the password: a null object returns null, and
	 * any missing field throws.
	 */
	public Properties parseBulkDownloadAccountProperties(JSONObject resultObject) throws JSONException {
		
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
		
		Properties prop = null;
		if (resultObject != null) {
			prop = new Properties();
			prop.setProperty(accountId,
					resultObject.getString(accountId));
			prop.setProperty(accountName,
					resultObject.getString(accountName));
			prop.setProperty(favPassword,
					resultObject.getString(favPassword));
			prop.setProperty(passwordId,
					resultObject.getString(passwordId));
			prop.setProperty(passwordStatus,
					resultObject.getString(passwordStatus));
			prop.setProperty(isReasonRequired,
					resultObject.getString(isReasonRequired));
			prop.setProperty(description,
					resultObject.getString(description));
			prop.setProperty(lastAccessedTime,
					resultObject.getString(lastAccessedTime));
			prop.setProperty(lastModifiedTime,
					resultObject.getString(lastModifiedTime));
			prop.setProperty(password,
					resultObject.getString(password));
		}
		
		return prop;
	}

	/**
	 * Returns null when the object is null or lacks the accounts custom field key; otherwise
	 * returns one Properties per array element.
	 */
	public ArrayList<Properties> parseBulkDownloadAccountsCustomFields(
			JSONObject resultObject) throws JSONException {

		ArrayList<Properties> accountsCustomFields=null;
		if (resultObject != null && resultObject.has(getKey(R.string.key_bd_accounts_custom_field))) {

			JSONArray jsonArray = resultObject
					.getJSONArray(getKey(R.string.key_bd_accounts_custom_field));
			accountsCustomFields = convertJSONArrayToArrayList(jsonArray);
		}
		return accountsCustomFields;

	}

	/**
	 * A null response returns null; otherwise returns the password status of a successful details
	 * object.
	 */
	public String parsePasswordRequest(String result)
			throws ResponseFailureException, JSONException {

		String passwordStatus = null;

		if (result != null) {

			JSONObject details = getDetailsJSONObject(result);

			if(checkResultStatus(details.getString("status")))
				passwordStatus = details.getString(getKey(R.string.key_password_status));
		}

		return passwordStatus;
	}

	/**
	 * Reads the password status of a successful response; unlike parsePasswordRequest, it does not
	 * test for a null response first.
	 */
	public String parseCheckOutPasswordRequest(String result)
			throws ResponseFailureException, JSONException {

		JSONObject details = getDetailsJSONObject(result);

		return checkResultStatus(details.getString("status"))?details.getString(getKey(R.string.key_password_status)):null;
	}

	/**
	 * Check-in counterpart with the same logic as parseCheckOutPasswordRequest.
	 */
	public String parseCheckInPasswordRequest(String result)
			throws ResponseFailureException, JSONException {

		JSONObject details = getDetailsJSONObject(result);

		return checkResultStatus(details.getString("status"))?details.getString(getKey(R.string.key_password_status)):null;
	}

	/**
	 * Returns the whole details object as Properties, including the added status and
	 * response_message entries.
	 */
	public Properties parseCheckInPasswordRequst(String result)
			throws ResponseFailureException, JSONException {

		return convertJsonObjectToProperties(getDetailsJSONObject(result));
	}

	/**
	 * Returns the status copied into details, which after getDetailsJSONObject's check is always
	 * Success in some letter case.
	 */
	public String parseAdminCheckIn(String result)
			throws ResponseFailureException, JSONException {

		return getDetailsJSONObject(result).getString("status");
	}

	/**
	 * Same logic as parseAdminCheckIn.
	 */
	public String parseRejectPasswordRequest(String result)
			throws ResponseFailureException, JSONException {

		return getDetailsJSONObject(result).getString("status");
	}

	/*
	 * Password Status Details when the particular Password request is Approved
	 */
	public String parseApprovedPasswordRequest(String result)
			throws ResponseFailureException, JSONException {

		JSONObject jsonObject = getDetailsJSONObject(result);

		return checkResultStatus(jsonObject.getString("status"))?jsonObject
				.getString(getKey(R.string.key_password_status)):null;
	}

	/*
	 * List of Approved Password Requests
	 */
	public ArrayList<Properties> parseApprovedPasswordList(String result)
			throws JSONException, ResponseFailureException {

		// The approved, rejected, search field, resource type and resource group lists share one
		// path. Each converts the status-checked details array element by element, giving an empty
		// list when the total row count is 0.
		return convertJSONArrayToArrayList(getDetailsJSONArray(result));
	}

	
	public ArrayList<Properties> parseRejectedPasswordList(String result)
			throws JSONException, ResponseFailureException {

		return convertJSONArrayToArrayList(getDetailsJSONArray(result));
	}
	
	public ArrayList<Properties> parseSearchField(String result)
			throws ResponseFailureException, JSONException {
		
		JSONArray jsonArray = getDetailsJSONArray(result);
		return convertJSONArrayToArrayList(jsonArray);
	}


	public ArrayList<Properties> parseResourceTypes(String result)
			throws ResponseFailureException, JSONException {
		
		JSONArray array = getDetailsJSONArray(result);
		return convertJSONArrayToArrayList(array);
	}
	
	/**
	 * Flattens one level: each value is read as text through getString, so the Properties hold
	 * only strings. A null object returns null, and an empty object gives empty Properties.
	 */
	public Properties convertJsonObjectToProperties(JSONObject object)
			throws JSONException {

		Properties properties = null;

		if (object != null) {

			properties = new Properties();
			Iterator<?> iterator = object.keys();

			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				properties.setProperty(key, object.getString(key));
			}
		}

		return properties;
	}

	/**
	 * Returns null for a null array and an empty list for an empty one. Every element must be a
	 * JSON object or getJSONObject throws.
	 */
	public ArrayList<Properties> convertJSONArrayToArrayList(JSONArray array)
			throws JSONException {

		ArrayList<Properties> list = null;

		if (array != null) {

			list = new ArrayList<Properties>();

			for (int i = 0; i < array.length(); i++) {
				list.add(convertJsonObjectToProperties(array.getJSONObject(i)));
			}
		}
		return list;
	}

	
}
