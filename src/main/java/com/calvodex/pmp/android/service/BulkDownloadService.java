/*
 * Downloads a group's password resources and accounts from the server page by page and stores them
 * in the local SQLite database, while showing progress in a notification and in broadcasts.
 * onHandleIntent reads the group and organization extras. It takes the personal path when the org
 * id is "-1" and the organization path otherwise. Its finally block then posts a finished
 * notification, broadcasts success or failure under an action equal to the group id, and resets
 * shared progress state. Each paging loop fetches a page with getResponse, parses the JSON and
 * hands it to a synchronized parse-and-insert method that writes inside one database transaction.
 * The static isStopped flag, set by stopBulkDownloadService, makes the next getResponse throw,
 * which ends the run as a failure.
 */
package com.calvodex.pmp.android.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.calvodex.pmp.R;
import com.calvodex.pmp.android.activities.Home;
import com.calvodex.pmp.android.persistance.DatabaseProvider;
import com.calvodex.pmp.android.util.APIUtility;
import com.calvodex.pmp.android.util.BulkInsertUtil;
import com.calvodex.pmp.android.util.DBUtility;
import com.calvodex.pmp.android.util.JSONUtility;
import com.calvodex.pmp.android.util.NotificationUtil;
import com.calvodex.pmp.android.util.PMPDelegate;
import com.calvodex.pmp.android.util.PMPUtility;
import com.calvodex.pmp.android.util.ResponseFailureException;
import com.calvodex.pmp.android.util.URLUtility;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Properties;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BulkDownloadService extends IntentCancelService {
	/**
	 * Notification id of the current run, assigned in onHandleIntent; static so
	 * stopBulkDownloadService can update the same notification without an instance.
	 */
	public static int serviceId = 0;
	/**
	 * Group of the current run, copied in from onHandleIntent's local of the same name; used as
	 * the broadcast action in onCancelProcess and as an extra in notifyProgress.
	 */
	public String groupId = null;

	/**
	 * Progress builder shared by notifyProgress; stopBulkDownloadService replaces it with one
	 * whose content intent is empty.
	 */
	private static NotificationCompat.Builder nbuilder;
	PMPDelegate pmpDelegate = PMPDelegate.dINSTANCE;
	APIUtility apiUtility = APIUtility.INSTANCE;
	JSONUtility jsonUtility = JSONUtility.INSTANCE;
	DBUtility dbUtility = DBUtility.INSTANCE;
	URLUtility urlUtility = URLUtility.INSTANCE;
	PMPUtility pmpUtility = PMPUtility.INSTANCE;

	/**
	 * Set for each run from the org id; chooses the request headers in getResponse and which
	 * progress map setProgress updates.
	 */
	boolean isPersonal = false;
	/**
	 * Read by getResponse after each response code; onHandleIntent clears it in its finally block
	 * so the next run starts unstopped.
	 */
	public static boolean isStopped = false;
	private NotificationUtil notificationUtil = NotificationUtil.INSTANCE;
	
	/**
	 * Last resource id and its running account count, carried across pages by
	 * parseAndInsertBulkDownload so a resource split over two pages gets a summed account number;
	 * doBulkDownload resets both.
	 */
	private String resId = null;
	private int resCount = 0;

	public BulkDownloadService() {
		super("DownloadService");
	}
	
	/**
	 * Does not interrupt the worker thread: it only sets the flag and shows the cancel text at 0
	 * percent under the current serviceId; the running download throws at its next getResponse
	 * call.
	 */
	public static void stopBulkDownloadService() {
		isStopped = true;
		nbuilder = NotificationUtil.INSTANCE.getProgressBuilder(new Intent(),
				R.drawable.ic_logo);
		NotificationUtil.INSTANCE.notifyProgress(nbuilder, R.drawable.ic_logo,
				serviceId, 0, PMPDelegate.dINSTANCE.getString(R.string.download_cancel), null, true);
		
	}

	@Override
	protected void onStartProcess(int flags) {

	}

	@Override
	protected void onStopProcess(int flags) {

	}

	/**
	 * Clears all four shared maps for both account kinds, not only this group's entries, then
	 * broadcasts a failed result under the current group id as action.
	 */
	@Override
	protected void onCancelProcess(int flags, Intent intent,
			boolean isCanceledByUser) {
		pmpUtility.bulkDownloads.clear();
		pmpUtility.bulkPersonalDownloads.clear();
		pmpUtility.progress.clear();
		pmpUtility.personalAccountProgress.clear();

		Intent notificationIntent = new Intent(groupId);
		notificationIntent.putExtra("notification_result",
				"notification_failed");
		notificationIntent.putExtra("Downloading", "No");
		sendBroadcast(notificationIntent);

	}

	@Override
	protected void onStopAllProcess() {
		// NotificationManager.cancelAll removes every notification this app has posted, not only
		// this service's.
		removeNotificationFromStatusBar();
	}

	/**
	 * Extras are read with the keys group_id, gruop_name, org_url_name and org_id; without a group
	 * id nothing is downloaded and no broadcast is sent.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {

		String groupId = null;
		String groupName = null;
		String orgUrlName = null;
		String orgId = null;
		Bundle bundleExtras = intent.getExtras();

		if (bundleExtras != null) {
			groupId = bundleExtras.getString("group_id");
			groupName = bundleExtras.getString("gruop_name");
			orgUrlName = bundleExtras.getString("org_url_name");
			orgId = bundleExtras.getString("org_id");
		}

		boolean result = true;
		if (groupId != null) {
			// A null org id is not personal, so it goes down the organization path.
			isPersonal = (orgId != null && orgId.equals("-1"));
			String finishedNotificationText = null;
			this.groupId = groupId;
			serviceId = NotificationUtil.getServiceId();

			// Intent attached to the progress notification: it targets Home with the cancel action
			// string and carries the group, the account kind and the service id;
			// FLAG_ACTIVITY_SINGLE_TOP reuses a Home already on top.
			Intent cancelIntent = new Intent(getApplicationContext(),
					Home.class);
			cancelIntent.setAction(getString(R.string.cancel));
			cancelIntent.putExtra("group_id", groupId);
			cancelIntent.putExtra("gruop_name", groupName);
			cancelIntent.putExtra("PERSONAL_OR_ENTERPRISE", isPersonal);
			cancelIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			cancelIntent.putExtra("ServiceId", serviceId);
			nbuilder = notificationUtil.getProgressBuilder(cancelIntent,
					R.drawable.ic_logo);
			try {

				if (isPersonal) {
					doBulkDownloadPersonalAccounts(groupId, groupName,
							serviceId);
				} else {
					doBulkDownload(orgUrlName, orgId, groupId, serviceId,
							groupName);
				}

				finishedNotificationText = String.format(
						getString(R.string.bulk_download_synced), groupName);
				result = true;
				// Reached only when the download returned without an exception, so a failed or
				// stopped run records no download time.
				dbUtility.insertBulkDownloadedTime(orgId, groupId, groupId,
						System.currentTimeMillis());

			} catch (Exception e) {
				result = false;
				e.printStackTrace();
			
				finishedNotificationText = getString(R.string.failed_to_sync_msg) + groupName;
			} finally {

				Intent notIntent = new Intent(getApplicationContext(),
						Home.class);
				notIntent.putExtra("group_id", groupId);
				notIntent.putExtra("gruop_name", groupName);
				notIntent.putExtra("PERSONAL_OR_ENTERPRISE", isPersonal);
				notIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				notificationUtil.notifyProgressFinished(serviceId, notIntent,
						finishedNotificationText);
				Intent notificationIntent = new Intent(groupId);
				String status = "notification_success";
				if (!result) {
					status = "notification_failed";
				}
				notificationIntent.putExtra("notification_result", status);
				notificationIntent.putExtra("Downloading", "No");
				sendBroadcast(notificationIntent);
				pmpUtility.removeFromBulkDownloads(groupId, isPersonal);
				pmpUtility.setProgress(groupId, -1, isPersonal);
				isStopped = false;
						
			}
		}
	}

	/**
	 * Make a https connection with given url and data
	 * @param orgUrlName
	 * @param bulkDownURL
	 * @param urlParameter
	 * @return Result from server
	 * @throws ResponseFailureException if url is malformed or server is not connected or connection port out of range
	 *
	 */
	public String getResponse(String orgUrlName, String bulkDownURL,
							  String urlParameter, int serviceId, String syncingGroupName)
			throws ResponseFailureException {

		URL url;
		HttpsURLConnection connection = null;
		InputStream responseStream = null;
		DataOutputStream wr = null;
		String retval = null;
		String serverName = null;
		int serverPort = 0;

		try {

			// Host and port come from PMPUtility for each request, so every page is sent to the
			// server configured at that moment.
			serverName = PMPUtility.INSTANCE.getServerName(true);
			serverPort = PMPUtility.INSTANCE.getServerPort(true);

			// Create connection
			url = new URL("https", serverName, serverPort, bulkDownURL);
			connection = (HttpsURLConnection) url.openConnection();
			// Read timeout 80 s and connect timeout 45 s; both surface as the request_timeout
			// message below.
			connection.setReadTimeout(80 * 1000);

			// Organization requests send the org name header; personal requests send the locally
			// stored passphrase header instead.
			if (!isPersonal) {

				connection.setRequestProperty("orgName", orgUrlName);
			} else {
				connection.setRequestProperty("passphrase", PMPUtility.INSTANCE.getLocalPersonalPassphrase());
			}

			connection.setRequestProperty("requestFrom", "pmpmobilenative");
			connection.setConnectTimeout(45 * 1000);
			connection.setRequestMethod("GET");
			connection.setDoInput(true);
			// Only organization requests enable output, because only they write a body; personal
			// requests carry their paging values inside the formatted URL.
			if (!isPersonal) {
				connection.setDoOutput(true);
			}
			// Send request

			if (urlParameter != null && !isPersonal) {

				// The body is "INPUT_DATA=" followed by the UTF-8 URL-encoded JSON built by
				// createBulkDownloadIData.
				wr = new DataOutputStream(connection.getOutputStream());
				wr.writeBytes(("INPUT_DATA=" + URLEncoder.encode(urlParameter,
						"UTF-8")));
				wr.flush();

			}

			// Get Response
			int responseCode = connection.getResponseCode();
			// A status other than 200, or a set stop flag, throws before the body is read; this
			// check is where a stop request takes effect.
			if (responseCode != 200 || isStopped) {
				throw new ResponseFailureException(pmpDelegate.getString(R.string.server_connect_error_message));
			}
			responseStream = connection.getInputStream();

			StringBuilder builder = new StringBuilder();
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(responseStream), 1024);

			String line;
			// readLine strips line endings, so each line gets a "\n" appended again.
			while ((line = reader.readLine()) != null) {
				builder.append(line).append("\n");
			}

			builder.toString().replaceAll("\\\\\\\\\"", "\"");

			reader.close();
			retval = builder.toString();
			// As a regex this matches two literal backslashes followed by a quote and replaces
			// them with a bare quote, so the text a\\"b becomes a"b.
			retval = retval.replaceAll("\\\\\\\\\"", "\"");
		} catch (MalformedURLException e) {

			e.printStackTrace();
			throw new ResponseFailureException(
					pmpDelegate
							.getString(R.string.server_connect_error_message));
		} catch (ConnectTimeoutException e) {
			throw new ResponseFailureException(
					pmpDelegate.getString(R.string.request_timeout));
		} catch (SocketTimeoutException e) {
			throw new ResponseFailureException(
					pmpDelegate.getString(R.string.request_timeout));
		} catch (IOException e) {
			e.printStackTrace();
			throw new ResponseFailureException(
					pmpDelegate
							.getString(R.string.server_connect_error_message));
		} catch (IllegalArgumentException e) {
			throw new ResponseFailureException("Port out of range");
		} finally {
			if (connection != null)
				connection.disconnect();
			if (responseStream != null)
				try {
					responseStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (wr != null)
				try {
					wr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return retval;
	}

	/**
	 * Do bulk download for normal account
	 * @param orgUrlName 
	 * @param orgId	
	 * @param typeOrGroupId
	 * @param serviceId
	 * @param syncingGroupName
	 * @throws JSONException if error occur while parsing json (input or out)
	 * @throws ResponseFailureException if there is a error occur
	 *  
	 */
	private void doBulkDownload(String orgUrlName, String orgId,
			String typeOrGroupId, int serviceId, String syncingGroupName)
			throws JSONException, ResponseFailureException {

		String inputData;
		String serResponse = null;

		// Clears carry-over from a previous run so its last resource is not merged with this run's
		// first one.
		resId = null;
		resCount = 0;
		String bulkDownUrl = urlUtility.createBulkDownloadURL();
		bulkDownUrl = APIUtility.INSTANCE.appendAuthToken(bulkDownUrl);

		// The first page is requested from row 0.
		inputData = JSONUtility.INSTANCE.createBulkDownloadIData(typeOrGroupId,
				0);
		// The progress bar is indeterminate until the first response gives a total.
		notifyProgress(syncingGroupName, null, 0, serviceId, true);

		// Execute Bulk Download
		serResponse = getResponse(orgUrlName, bulkDownUrl, inputData,
				serviceId, syncingGroupName);

		// These lookups use opt, so a response without the operation or result object gives null
		// and a NullPointerException, which onHandleIntent treats as a failed sync.
		JSONObject jsonResponse = new JSONObject(serResponse);
		JSONObject jsonOperation = jsonResponse
				.optJSONObject(PMPDelegate.dINSTANCE
						.getString(R.string.key_operation));
		JSONObject jsonResult = jsonOperation
				.optJSONObject(PMPDelegate.dINSTANCE
						.getString(R.string.key_result));
		String status = jsonResult.optString(PMPDelegate.dINSTANCE
				.getString(R.string.key_status));

		// A non-success status or a zero total stores nothing and returns normally, so the run is
		// reported as synced.
		if (status.equalsIgnoreCase("Success")
				&& jsonOperation.optInt(PMPDelegate.dINSTANCE
						.getString(R.string.key_total_rows)) != 0) {

			int totalRowCount = Integer.parseInt(jsonOperation
					.getString("totalRows"));
			int downloadedRowCount;
			// Only the first page is inserted with deleteMapping true; every later page passes
			// false.
			downloadedRowCount = parseAndInsertBulkDownload(orgId,
					typeOrGroupId, jsonOperation, true);

			// Each pass requests the next page starting at the number of rows stored so far.
			// Example with a total of 450 and pages of 200: after 200 the bar shows 44% and offset
			// 200 is requested, after 400 it shows 88% and offset 400 is requested, and at 450 the
			// loop breaks. A page adding 0 rows also ends it.
			while ((downloadedRowCount <= totalRowCount)) {
				if (downloadedRowCount == 0
						|| downloadedRowCount >= totalRowCount) {
					break;
				}
				// Integer division, so 400 * 100 / 450 gives 88, not 88.9.
				int percentage = (downloadedRowCount * 100) / totalRowCount;
				notifyProgress(syncingGroupName, downloadedRowCount + "/"
						+ totalRowCount, percentage, serviceId, false);

				inputData = JSONUtility.INSTANCE.createBulkDownloadIData(
						typeOrGroupId, downloadedRowCount);

				// Execute Bulk Download
				serResponse = getResponse(orgUrlName, bulkDownUrl, inputData,
						serviceId, syncingGroupName);

				// Later pages use get lookups, so a missing key throws JSONException rather than a
				// NullPointerException.
				JSONObject jsonObjectResponse = new JSONObject(serResponse);
				JSONObject jsonObjectOperation = jsonObjectResponse
						.getJSONObject(PMPDelegate.dINSTANCE
								.getString(R.string.key_operation));
				JSONObject jsonObjectResult = jsonObjectOperation
						.getJSONObject(PMPDelegate.dINSTANCE
								.getString(R.string.key_result));
				status = jsonObjectResult.getString(PMPDelegate.dINSTANCE
						.getString(R.string.key_status));

				// A page that is not a success or reports zero rows ends the loop; pages already
				// committed stay in the database.
				if (status.equalsIgnoreCase("Success")
						&& jsonObjectOperation.getInt(PMPDelegate.dINSTANCE
								.getString(R.string.key_total_rows)) != 0) {
					int rowCount = parseAndInsertBulkDownload(orgId,
							typeOrGroupId, jsonObjectOperation, false);

					// The count added is the number of accounts parsed from the page, not a row
					// field from the server.
					downloadedRowCount += rowCount;
				} else {

					break;
				}

			}

		} else {
			return;
		}
	}

	/**
	 * Parse and insert the JSON response to database
	 * @param orgId
	 * @param typeOrGroupId
	 * @param jsonOperation
	 * @param deleteMapping
	 * @return total row parsed from the given jsonOperation 
	 * @throws JSONException if error occur while parsing json 
	 * @throws ResponseFailureException if there is a error occur
	 */
	synchronized int parseAndInsertBulkDownload(String orgId,
			String typeOrGroupId, JSONObject jsonOperation,
			boolean deleteMapping) throws JSONException,
			ResponseFailureException {
		// Sum of the account list lengths of every resource on the page, returned to the paging
		// loop as the page's row count.
		int totalRowCount = 0;
		JSONObject jsonObject;
		JSONArray accountList;
		int noOfAccounts;
		JSONArray details = jsonOperation
				.getJSONArray(PMPDelegate.dINSTANCE.getString(R.string.key_details));
		JSONObject accountsObject;
		Properties prop, accountProp;		
		ArrayList<Properties> accountsCustomFields = null;
		ArrayList<Properties> resourceList = new ArrayList<Properties>();
		
		BulkInsertUtil  bulkInsertUtil = BulkInsertUtil.INSTANCE; 
		// One transaction covers all inserts for this page.
		SQLiteDatabase database = DatabaseProvider.dbHelper
				.getWritableDatabase();

		try {
			database.beginTransaction();
			int detailsLength = details.length();
			// An empty details array returns 0, which ends the paging loop; the outer finally
			// still runs and commits.
			if (detailsLength == 0) {
				deleteMapping = false;
				return 0;
			}
			
			for (int i = 0; i < detailsLength; ++i) {
				// Reset for each resource so the inner finally inserts only this resource's lists,
				// or nulls if parsing failed before they were built.
				String resourceId = null;
				ArrayList<Properties> resourceCustomFields = null;
				ArrayList<Properties> accountsArrayList = null;
				try {
					jsonObject = details.getJSONObject(i);
					accountList = jsonObject
							.getJSONArray(PMPDelegate.dINSTANCE
									.getString(R.string.key_bd_account_list));
					noOfAccounts = accountList.length();
					prop = jsonUtility
							.parseBulkDownloadResourceProperties(jsonObject);			
					resourceId = prop.getProperty(PMPDelegate.dINSTANCE.getString(R.string.key_pr_resource_id));
					
					totalRowCount = totalRowCount + noOfAccounts;					

					// Example: the previous page ended with resource R1 at 150 accounts, so
					// resCount is 150; if this page starts with R1 holding 50, its count is set to
					// 200 and resCount becomes 200. A different resource starts over with its own
					// count.
					if(resId != null && resId.equals(resourceId)){
						prop.setProperty(
								 PMPDelegate.dINSTANCE.getString(R.string.key_pr_no_of_accounts), String.valueOf(resCount + noOfAccounts));					 
						 resCount += noOfAccounts;
					}else{
						 prop.setProperty(
								 PMPDelegate.dINSTANCE.getString(R.string.key_pr_no_of_accounts), String.valueOf(noOfAccounts));
						 resCount = noOfAccounts;
					}					
					// Remembered for the next resource and for the first resource of the next
					// page.
					resId = resourceId;
					resourceList.add(prop);
					
					resourceCustomFields = jsonUtility
							.parseBulkDownloadResourceCustomFields(jsonObject);
					accountsArrayList = new ArrayList<Properties>();
					// For each AccountDetails
					for (int j = 0; j < noOfAccounts; ++j) {
						accountsObject = accountList.getJSONObject(j);
						accountProp = jsonUtility
								.parseBulkDownloadAccountProperties(accountsObject);
						String accountId = accountProp
								.getProperty(PMPDelegate.dINSTANCE
										.getString(R.string.key_ra_account_id));				

						accountsArrayList.add(accountProp);
						accountsCustomFields = jsonUtility
								.parseBulkDownloadAccountsCustomFields(accountsObject);
						bulkInsertUtil.insertAccountsCustomFields(database, accountsCustomFields,
								resourceId, accountId, deleteMapping);
					}

				} catch (Exception e) {					
					deleteMapping = false;
					e.printStackTrace();
					throw new ResponseFailureException(e.getMessage());

				} finally {
					// Runs once per resource, after its accounts loop or after a failure, writing
					// its accounts and resource custom fields.
					bulkInsertUtil.insertBulkAccountList(database, accountsArrayList,
							orgId, typeOrGroupId, resourceId,
							deleteMapping);
					bulkInsertUtil.insertResourceCustomFields(database,
							resourceCustomFields, orgId, resourceId,
							deleteMapping);
				}
			}
		} catch (Exception e) {
			deleteMapping = false;
			e.printStackTrace();
			throw new ResponseFailureException(e.getMessage());

		}finally {
			// Runs on both normal and exception paths: all resources collected for the page are
			// inserted in one call, then the transaction is marked successful and ended.
			bulkInsertUtil.insertBulkPasswordResources(database,
					resourceList, orgId, typeOrGroupId, deleteMapping);
			database.setTransactionSuccessful();
			database.endTransaction();
		}
		return totalRowCount;
	}

	/**
	 * Do bulk download for persional account
	 * @param groupId
	 * @param syncingGroupName
	 * @param serviceId
	 * @throws JSONException if error occur while parsing json (input or out)
	 * @throws ResponseFailureException if there is a error occur
	 *  
	 */
	private void doBulkDownloadPersonalAccounts(String groupId,
			String syncingGroupName, int serviceId) throws JSONException,
			ResponseFailureException {

		String inputData;
		String serResponse = null;

		// The URL template is filled with the group id, the start row 0 and 200; the auth token is
		// appended after formatting, and the loop rebuilds all three steps for every page.
		String bulkDownUrl = urlUtility.createPersonalAccountsURL();
		bulkDownUrl = String.format(bulkDownUrl, groupId, 0, 200);
		bulkDownUrl = apiUtility.appendAuthToken(bulkDownUrl);

		// No body is sent for personal accounts; getResponse also skips the body whenever
		// isPersonal is set.
		inputData = null;
		notifyProgress(syncingGroupName, null, 0, serviceId, true);

		// Execute Bulk Download
		serResponse = getResponse(null, bulkDownUrl, inputData, serviceId,
				syncingGroupName);

		JSONObject jsonObjectValue = new JSONObject(serResponse);
		JSONObject jsonObjectOperation = jsonObjectValue
				.optJSONObject(PMPDelegate.dINSTANCE
						.getString(R.string.key_operation));
		JSONObject jObjectResult = jsonObjectOperation
				.optJSONObject(PMPDelegate.dINSTANCE
						.getString(R.string.key_result));
		// Here details is an object holding the counts and the account list, unlike the array used
		// on the organization path.
		JSONObject detailsJsonObject = jsonObjectOperation
				.getJSONObject(PMPDelegate.dINSTANCE
						.getString(R.string.key_details));
		String status = jObjectResult.optString(PMPDelegate.dINSTANCE
				.getString(R.string.key_status));
		// optString returns "" for a missing key, and parsing "" throws NumberFormatException,
		// which fails the run.
		int totalRowCount = Integer.parseInt(detailsJsonObject
				.optString(PMPDelegate.dINSTANCE
						.getString(R.string.key_total_no_of_rows)));

		if (status.equalsIgnoreCase("Success") && totalRowCount != 0) {

			int downloadedRowCount;
			downloadedRowCount = parseAndInsertBulkDownloadPersonalAccounts(
					groupId, detailsJsonObject, true);

			// Same paging rule as doBulkDownload, except that each page's count is the server's
			// rows-fetched value.
			while ((downloadedRowCount <= totalRowCount)) {
				if (downloadedRowCount == 0
						|| downloadedRowCount >= totalRowCount) {
					break;
				}
				int percentage = (downloadedRowCount * 100) / totalRowCount;

				notifyProgress(syncingGroupName, downloadedRowCount + "/"
						+ totalRowCount, percentage, serviceId, false);

				bulkDownUrl = urlUtility.createPersonalAccountsURL();
				bulkDownUrl = String.format(bulkDownUrl, groupId,
						downloadedRowCount, 200);
				bulkDownUrl = apiUtility.appendAuthToken(bulkDownUrl);

				// Execute Bulk Download
				serResponse = getResponse(null, bulkDownUrl, inputData,
						serviceId, syncingGroupName);

				JSONObject jsonObjectValueObj = new JSONObject(serResponse);
				JSONObject jsonObjectOperationObj = jsonObjectValueObj
						.getJSONObject(PMPDelegate.dINSTANCE
								.getString(R.string.key_operation));
				JSONObject jsonObjectResult = jsonObjectOperationObj
						.getJSONObject(PMPDelegate.dINSTANCE
								.getString(R.string.key_result));
				detailsJsonObject = jsonObjectOperationObj
						.getJSONObject(PMPDelegate.dINSTANCE
								.getString(R.string.key_details));
				status = jsonObjectResult.getString(PMPDelegate.dINSTANCE
						.getString(R.string.key_status));
				// Each page's own total is checked; a zero stops the loop like a failed status.
				int pageTotalRowCount = Integer.parseInt(detailsJsonObject
						.optString(PMPDelegate.dINSTANCE
								.getString(R.string.key_total_no_of_rows)));

				if (status.equalsIgnoreCase("Success") && pageTotalRowCount != 0) {
					int rowCount = parseAndInsertBulkDownloadPersonalAccounts(
							groupId, detailsJsonObject, false);
					downloadedRowCount += rowCount;
				} else {

					break;
				}
			}

		} else {
			return;
		}
	}

	/**
	 * Parse and insert the JSON response to database
	 * @param groupId
	 * @param detailsJsonObject
	 * @param deleteMapping
	 * @return total row parsed from the given jsonOperation 
	 * @throws ResponseFailureException if there is a error occur
	 *
	 */
	synchronized int parseAndInsertBulkDownloadPersonalAccounts(
			String groupId, JSONObject detailsJsonObject,
			boolean deleteMapping) throws ResponseFailureException {
		// Local dbUtility shadows the field of the same name.
		BulkInsertUtil  bulkInsertUtil = BulkInsertUtil.INSTANCE;
		DBUtility dbUtility =DBUtility.INSTANCE;
		int  totalRowsFetched;
		JSONArray accountList;
		SQLiteDatabase database = DatabaseProvider.dbHelper
				.getWritableDatabase();
		try {
			database.beginTransaction();
			Properties  accountProps;

			// The list's first entry is a summary holding the total and fetched counts; one entry
			// per account follows, and insertPersonalAccounts receives this mixed list.
			ArrayList<Properties> accountsArrayList = new ArrayList<Properties>();

			try {
				String totalRowCount = detailsJsonObject.optString(PMPDelegate.dINSTANCE.getString(R.string.key_total_no_of_rows));
				String rowsFetched  = detailsJsonObject.optString(PMPDelegate.dINSTANCE.getString(R.string.key_rows_fetched));
				// The returned count is the server's rows-fetched value, not the number of
				// accounts in the list.
				totalRowsFetched  = Integer.parseInt(rowsFetched);
				accountProps = new Properties();
				accountProps.setProperty(PMPDelegate.dINSTANCE.getString(R.string.key_total_no_of_rows), totalRowCount);
				accountProps.setProperty(PMPDelegate.dINSTANCE.getString(R.string.key_rows_fetched), rowsFetched);
				accountsArrayList.add(accountProps);
		
				Object  value = detailsJsonObject.opt(PMPDelegate.dINSTANCE
                        .getString(R.string.key_bd_account_list));
				// The account list may come as a string or be absent; both are treated as an empty
				// array.
				if(value instanceof String || value == null){
					  accountList = new JSONArray();
				}else{
					  accountList  = (JSONArray) value;
				}
				int noOfAccounts = accountList.length();
				JSONObject accountsObject ;
				
				for (int j = 0; j < noOfAccounts; ++j) {
					accountsObject = accountList.getJSONObject(j);
					accountProps = jsonUtility
							.getPersonalAccountProperties(accountsObject);
					accountProps.getProperty(PMPDelegate.dINSTANCE
							.getString(R.string.key_ra_account_id));
					accountsArrayList.add(accountProps);
				}
			} catch (Exception e) {
				deleteMapping = false;
				e.printStackTrace();
				throw new ResponseFailureException(e.getMessage());

			} finally {
					
				// Runs even after a parse failure, inserting the partly built list; the flag
				// passed is the inverse of deleteMapping, so the first page passes false and later
				// pages pass true.
				dbUtility
						.insertPersonalAccounts(
								accountsArrayList,
								groupId, !deleteMapping, "off_line");				
				
			}

		} catch (Exception e1) {
			e1.printStackTrace();
			throw new ResponseFailureException(e1.getMessage());
		} finally {

			// Runs on both normal and exception paths, marking the transaction successful before
			// ending it.
			database.setTransactionSuccessful();
			database.endTransaction();
		}
		// Reached only when parsing succeeded, since every failure rethrows, so the count is
		// always assigned here.
		return totalRowsFetched;
	}

	private void notifyProgress(String syncingGroupName, String row,
			int percentage, int serviceId, boolean indeterminate) {
		// Notification text is the download message formatted with the group name; row, such as
		// "200/450", is passed as the secondary text.
		String text = String.format(getString(R.string.bulk_donwload_msg),
				syncingGroupName);
		
		// Broadcast under the download_text action with Downloading set to Yes, the percentage and
		// the group id, then the same percentage is stored in PMPUtility for this group and
		// account kind.
		Intent intentUpdate = new Intent(getString(R.string.download_text));	
		intentUpdate.putExtra("Downloading", "Yes");
		intentUpdate.putExtra("Progress", percentage);
		intentUpdate.putExtra("group_id", groupId);
		PMPDelegate.dINSTANCE.sendBroadcast(intentUpdate);		
		PMPUtility.INSTANCE.setProgress(groupId, percentage, isPersonal);
		// Updates the shared builder under serviceId; indeterminate is true only for the first
		// call of a run.
		notificationUtil.notifyProgress(nbuilder, R.drawable.ic_logo,
				serviceId, percentage, text, row, indeterminate);
	}

	@SuppressWarnings("unused")
	private void changeNotification(String notifyText, Intent intent,
			int serviceId) {
		notificationUtil.notifyProgressFinished(serviceId, intent, notifyText);
	}

	/**
	 * Posts the given notification under serviceId, replacing any notification already shown with
	 * that id.
	 */
	public void notify(Notification builder, int serviceId) {
		NotificationManager mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(serviceId, builder);
	}

	private void removeNotificationFromStatusBar() {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);
		mNotificationManager.cancelAll();
	}
}
