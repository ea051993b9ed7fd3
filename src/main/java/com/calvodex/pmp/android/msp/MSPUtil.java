/*
 * Enum singleton that holds the organization list as Properties, plus a default and a selected
 * organization. The constructor seeds the list with one placeholder entry. setOrgList replaces the
 * list with entries parsed from JSON strings and picks the default, which setDefaultOrganization
 * persists and also makes the selected one. saveOrgList writes the current list to DBUtility, and
 * the offline-cache check reads the selected organization.
 */
package com.calvodex.pmp.android.msp;

import com.calvodex.pmp.R;
import com.calvodex.pmp.android.util.DBUtility;
import com.calvodex.pmp.android.util.JSONUtility;
import com.calvodex.pmp.android.util.PMPDelegate;
import com.calvodex.pmp.android.util.UserDetailsAndPermissions;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public enum MSPUtil
{
	INSTANCE;
	ArrayList<Properties> organizationList = new ArrayList<>();
	PMPDelegate pmpDelegate = PMPDelegate.dINSTANCE;
	/**
	 * At first the default has id "no_id", offline flag "false" and is marked selected, and
	 * selectedOrganization points to this same object.
	 */
	MSPOrganization defaultOrganization = new MSPOrganization("mspOrg", "no_id", "mspOrg","false", true);
	MSPOrganization selectedOrganization = defaultOrganization;

	MSPUtil() {
		// The placeholder list entry stores "true" as its offline value, which differs from the
		// default organization object.
		loadMockOrg("true"); // start with a placeholder organization
	}

	public void loadMockOrg(String isMobileOfflineEnabled) {

		Properties mockOrg = new Properties();
		mockOrg.setProperty(pmpDelegate.getString(R.string.key_org_id), "no_id");
		mockOrg.setProperty(pmpDelegate.getString(R.string.key_org_is_selected), "true");
		mockOrg.setProperty(pmpDelegate.getString(R.string.key_org_url_name), "MSP");
		mockOrg.setProperty(pmpDelegate.getString(R.string.key_org_name), "msp");
		mockOrg.setProperty(pmpDelegate.getString(R.string.key_org_is_mobile_offline_enabled), isMobileOfflineEnabled);

		// Clearing first means the list holds exactly this one entry afterwards.
		organizationList.clear();
		organizationList.add(mockOrg);
	}

	public void saveOrgList()
	{
		if (organizationList != null)
		{
			DBUtility.INSTANCE.insertOrganizations(organizationList);
		}
	}

	public void setOrgList(Properties input_OrgList) throws JSONException {
		if (input_OrgList != null) {
			organizationList.clear();

			JSONUtility jsonUtility = JSONUtility.INSTANCE;

			String defaultOrgName = null;
			String defaultOrgId = null;
			String defaultOrgUrl = null;
			String isMobileOfflineDisabled = "false";
			String defaultOrgOfflineDisabled = "false";
			boolean isSelectedOrganization = false;

			// Properties enumerates keys in hash order, not insertion order, so "last selected
			// wins" and "first offline false" below follow that order.
			Enumeration<Object> e = input_OrgList.keys();
			// Makes the offline-status write happen at most once per call.
			boolean isAssigned = true;
			while (e.hasMoreElements()) {
				String key = (String) e.nextElement();
				// Each value must be a JSON object string; otherwise a JSONException escapes with
				// the list already cleared and partly filled, and the default left unchanged.
				JSONObject jsonObject = new JSONObject(input_OrgList.getProperty(key));

				// getBoolean throws if the selected key is missing.
				Boolean isSelectedOrg = jsonObject.getBoolean(pmpDelegate.getString(R.string.key_org_is_selected));
				isMobileOfflineDisabled = jsonObject.getString(pmpDelegate.getString(R.string.key_org_is_mobile_offline_enabled));

				// If several entries are selected, each later one overwrites the earlier default
				// fields.
				if (isSelectedOrg) {
					defaultOrgName = jsonObject.getString(pmpDelegate.getString(R.string.key_org_name));
					defaultOrgUrl = jsonObject.getString(pmpDelegate.getString(R.string.key_org_url_name));
					defaultOrgId = jsonObject.getString(pmpDelegate.getString(R.string.key_org_id));
					defaultOrgOfflineDisabled = isMobileOfflineDisabled;
					isSelectedOrganization = true;
				}

				// The first entry whose value is exactly "false" sets the user's offline cache
				// status to "false" and saves it; entries with other values never set it back.
				if(isMobileOfflineDisabled.equals("false") && isAssigned){
					UserDetailsAndPermissions.INSTANCE.setOffLineCacheStatus("false");
					pmpDelegate.saveUserDetailPermission();
					isAssigned = false;
				}

				organizationList.add(jsonUtility.convertJsonObjectToProperties(jsonObject));
			}

			// If no entry was selected, the result has null name, id and URL, offline flag "false"
			// and is not selected; for example, two unselected orgs give exactly that.
			MSPOrganization masterOrg = new MSPOrganization(defaultOrgName, defaultOrgId, defaultOrgUrl, defaultOrgOfflineDisabled, isSelectedOrganization);
			setDefaultOrganization(masterOrg);
		}
	}
	public boolean isMobileOfflineCacheEnabled() {
		String cacheString = selectedOrganization.getIsMobileOfflineDisabled();

		// Null or any value other than "true" counts as enabled: null gives true, "false" gives
		// true and "true" gives false.
		return cacheString == null || !cacheString.equals("true");
	}
	public String getDefaultOrgName()
	{
		return defaultOrganization.getOrgName();
	}
	public String getDefaultOrgId()
	{
		return defaultOrganization.getOrgId();
	}
	public String getDefaultOrgUrlName()
	{
		return defaultOrganization.getOrgUrlName();
	}
	public String getSelectedOrgName()
	{
		return  selectedOrganization.getOrgName();
	}
	public String getSelectedOrgUrlName()
	{
		return  selectedOrganization.getOrgUrlName();
	}
	public String getSelectedOrgId()
	{
		return  selectedOrganization.getOrgId();
	}
	public MSPOrganization getDefaultOrganization()
	{
		return defaultOrganization;
	}
	public void setDefaultOrganization(MSPOrganization defaultOrganization)
	{
		this.defaultOrganization = defaultOrganization;
		// Persists the URL name, then overwrites any earlier selection with the new default.
		pmpDelegate.saveDefaultOrg(this.defaultOrganization.getOrgUrlName());
		setSelectedOrganization(defaultOrganization);
	}
	public MSPOrganization getSelectedOrganization()
	{
		return selectedOrganization;
	}
	public  void setSelectedOrganization(MSPOrganization selectedOrganization)
	{
		this.selectedOrganization = selectedOrganization;
	}
	public boolean isSelectedOrgEqualsDefaultOrg(){
		// Compares the ids in a null-safe way, so two null ids count as equal; a default and a
		// selection that both have "no_id" give true.
		return getDefaultOrgId() == null ? getSelectedOrgId() == null : getDefaultOrgId().equals(getSelectedOrgId());
	}

}
