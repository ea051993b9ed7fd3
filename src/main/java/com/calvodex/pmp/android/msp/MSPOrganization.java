/*
 * Plain holder for one organization's name, id, URL name, offline flag and whether it is selected.
 * MSPUtil builds these objects and reads the package-private getters for the URL name and the
 * offline flag.
 */
package com.calvodex.pmp.android.msp;

public class MSPOrganization
{
	private String orgName = null;
	private String orgUrlName = null;
	private String orgId = null;
    /**
     * Kept as text; MSPUtil treats only the exact string "true" as disabling the offline cache.
     */
    private String isMobileOfflineDisabled = null;
	private boolean isSelectedOrg = false;

	public MSPOrganization()
	{
	}

	/**
	 * The arguments come in the order name, id, URL name; setOrgDetails takes the URL before the
	 * id.
	 */
	public MSPOrganization(String orgName, String orgId, String orgUrlName, String isMobileOfflineDisabled, boolean isDefaultOrg)
	{
		this.orgName = orgName;
		this.orgId = orgId;
		this.orgUrlName = orgUrlName;
		this.isSelectedOrg = isDefaultOrg;
        this.isMobileOfflineDisabled = isMobileOfflineDisabled;
	}

	/**
	 * Leaves the offline flag unchanged.
	 */
	public  void setOrgDetails(String orgName,String orgUrl,String orgId,boolean isDefaultOrg){
		this.orgName = orgName;
		this.orgId = orgId;
		this.orgUrlName = orgUrl;
		this.isSelectedOrg=isDefaultOrg;
	}

	public void setIsDefaultOrg(boolean isDefaultOrg){
		this.isSelectedOrg=isDefaultOrg;
	}

	/**
	 * Package-private; MSPUtil reads it from the selected organization.
	 */
	String getIsMobileOfflineDisabled() {
		return isMobileOfflineDisabled;
	}

	public void setIsMobileOfflineDisabled(String isMobileOfflineDisabled) {
		this.isMobileOfflineDisabled = isMobileOfflineDisabled;
	}
	public String getOrgName() {
		return orgName;
	}
	public void setOrgName(String name) {
		this.orgName = name;
	}

	String getOrgUrlName() {
		return orgUrlName;
	}

	public void setOrgUrlName(String orgUrlName) {
		this.orgUrlName = orgUrlName;
	}

	public String getOrgId() {
		return orgId;
	}
	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}
	public boolean isSelectedOrg() {
		return isSelectedOrg;
	}

	@Override
	public String toString() {
		super.toString();
		String str = "ORG_NAME:" + orgName + ", ORG_ID: " + orgId + ", ORG_URLNAME:"+orgUrlName+", ISSELECTED_ORG:"+isSelectedOrg;
		return str;
	}

}
