/*
 * Maps each server operation to a relative URL kept as a string resource and read through
 * PMPDelegate. Almost every method returns that resource text unchanged. createTFACheckURL is the
 * only one that fills placeholders, after URL-encoding its arguments with encodeString, which
 * RadiusLogin also uses for login parameters. getServerURL asks PMPDelegate for the server address
 * instead of reading a resource.
 */
package com.calvodex.pmp.android.util;

import com.calvodex.pmp.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public enum URLUtility {

    INSTANCE;

    /**
     * Context used for every string resource lookup.
     */
    PMPDelegate pmpDelegate = PMPDelegate.dINSTANCE;

    public String createLoginDetailsURL() {
        // Returned as stored, without formatting.
        String urlString = getURLString(R.string.url_login_details);
        return urlString;
    }

    public String createTFACheckURL(String uname, String factorType) {
        // Both values are encoded first, so a user name "j doe" becomes "j+doe"; they are then
        // passed in the order user name, factor type.
        uname = encodeString(uname);
        factorType = encodeString(factorType);
        String urlString = getURLString(R.string.url_login_tfa_check);
        urlString = String.format(urlString, uname, factorType);
        return urlString;
    }

    private String getURLString(int localName) {
        // localName is a string resource id, not a key.
        return pmpDelegate.getString(localName);
    }

    public String getServerURL() {
        // Comes from PMPDelegate rather than from a string resource.
        return pmpDelegate.getServerURL();
    }

    public String getLogoUrl() {
        return getURLString(R.string.url_product_logo);
    }

    /**
     * URL-encodes the value as UTF-8; null stays null.
     */
    public String encodeString(String userName) {
        // Null passes straight through; otherwise, for example, "a&b c" becomes "a%26b+c". UTF-8
        // is a standard charset on every JVM, so the catch path is not reached in practice; if it
        // were, the input would come back unencoded.
        if (null == userName) {
            userName = null;
        } else {
            try {
                userName = URLEncoder.encode(userName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return userName;
    }

    public String createResourceURL() {
        // The resource, account list, account attribute and password lookups each return their
        // fixed path.
        String urlString = getURLString(R.string.url_get_resource);
        return urlString;
    }

    public String createAccountListURL() {
        String urlString = getURLString(R.string.url_get_accountlist);
        return urlString;
    }

    public String createAccountAttributeURL() {
        String urlString = getURLString(R.string.url_get_accountattr);
        return urlString;
    }

    public String createGetPasswordURL() {
        String urlString = getURLString(R.string.url_get_password);
        return urlString;
    }

    public String createGetResourceGroupsURL() {
        return getURLString(R.string.url_get_resource_groups);
    }

    public String createGetResourceOfGroupsURL() {
        return getURLString(R.string.url_get_group_resources);
    }

    public String createPendingPasswordRequestURL() {
        // Request workflow paths: pending requests, requesting, checking out and checking in a
        // password.
        String urlString = getURLString(R.string.url_get_pending_request);
        return urlString;
    }

    public String createRequestPasswordUrl() {
        String urlString = getURLString(R.string.url_request_password);
        return urlString;
    }

    public String createCheckOutPasswordURL() {
        String urlString = getURLString(R.string.url_checkout_password);
        return urlString;
    }

    public String createCheckInPasswordURL() {
        String urlString = getURLString(R.string.url_checkin_password);
        return urlString;
    }


    public String createAdminCheckInPasswordURL() {
        // Administrator actions on requests: check-in, reject and approve.
        String urlString = getURLString(R.string.url_admin_request_checkin);
        return urlString;
    }


    public String createRejectRequestURL() {
        String urlString = getURLString(R.string.url_admin_request_reject);
        return urlString;
    }

    public String createApproveRequestURL() {
        String urlString = getURLString(R.string.url_admin_request_approve);
        return urlString;
    }

    public String createMarkAsFavoritePasswordURL() {
        // Favourite and unfavourite paths come in pairs, here and for personal accounts below.
        String url = getURLString(R.string.url_setas_favorite_password);
        return url;
    }

    public String createMarkAsUnFavoritePasswordURL() {
        String url = getURLString(R.string.url_setas_unfavorite_password);
        return url;
    }

    public String createApprovedPasswordListURL() {
        // Lists of approved and rejected requests.
        String urlString = getURLString(R.string.url_approved_password_list);
        return urlString;
    }

    public String createRejectedPasswordListURL() {
        String urlString = getURLString(R.string.url_rejected_password_list);
        return urlString;
    }

    public String createSearchColumnURL() {
        return getURLString(R.string.url_get_search_column);
    }

    public String createGetResourceTypesURL() {
        return getURLString(R.string.url_get_resource_types);
    }

    public String createBulkDownloadURL() {
        return getURLString(R.string.url_bulk_download);
    }


    public String createGetPasswordCertificateUrl() {
        // Certificate download path, looked up like the others.
        int urlId = R.string.url_download_certificate;
        String url = getURLString(urlId);
        return url;
    }

    public String createOfflineAuditURL() {
        return getURLString(R.string.url_offline_audit);
    }

    public String createPersonalPassphraseInfoURL() {
        // Personal passphrase, categories, accounts and category fields each use their own
        // resource.
        return getURLString(R.string.url_personal_passphrase_info);
    }

    public String createPersonalPassphraseCheckURL() {
        return getURLString(R.string.url_personal_passphrase_check);
    }

    public String createPersonalCategoryURL() {
        return getURLString(R.string.url_personal_categories);
    }

    public String createPersonalAccountsURL() {
        return getURLString(R.string.url_personal_accounts);
    }

    public String createPersonalCategoryCustomURL() {
        return getURLString(R.string.url_personal_category_fields);
    }

    public String createMarkAsFavoritePersonalPasswordURL() {
        return getURLString(R.string.url_set_favorite_personal_acc);
    }

    public String createMarkAsUnFavoritePersonalPasswordURL() {
        return getURLString(R.string.url_set_unfavorite_personal_acc);
    }

    public String getUserRoleUrl() {
        // Path for reading the user's role.
        return getURLString(R.string.url_user_role);
    }
}
