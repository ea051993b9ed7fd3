/*
 * Compares two list items of one model class for a list differ, with the class chosen by the
 * constructor's type code: 0 ResourceMeta, 1 CertMeta, 2 ResourceGroupDetail, 3 CSRListDetail, 4
 * SSHKeyDetail, 5 OrgDetail, 6 PasswordRequest, 7 AccountMeta, 8 PersonalAccountDetails, 9
 * PersonalCategoryDetails, and any other value DomainAdvancedSearchFilter. All three methods
 * switch on the same code, so a new model needs a branch in each. areItemsTheSame matches by
 * several shown fields or by whole-object equality, areContentsTheSame by identifiers, and
 * getChangePayload gives a favourite-flag result only for codes 7 and 8.
 */
package resourcelist

import com.calvodex.pam360.core.model.CSRListDetail
import com.calvodex.pam360.core.model.CertMeta
import com.calvodex.pam360.core.model.OrgDetail
import com.calvodex.pam360.core.model.SSHKeyDetail
import com.calvodex.pam360.core.model.response.AccountMeta
import com.calvodex.pam360.core.model.response.PasswordRequest
import com.calvodex.pam360.core.model.response.PersonalAccountDetails
import com.calvodex.pam360.core.model.response.PersonalCategoryDetails
import com.calvodex.pam360.core.model.response.ResourceGroupDetail
import com.calvodex.pam360.core.model.response.ResourceMeta
import recycler.BaseCallback
import domain.search.DomainAdvancedSearchFilter

// type selects which model class the callback compares
class ItemDiffCallback(val type: Int) : BaseCallback() {

    /**
     * Each branch casts both arguments with as, so an item whose class does not fit the type code
     * throws ClassCastException instead of returning false. The cast in the first operand
     * smart-casts first and second for the rest of the && chain, which is why later fields need no
     * cast; that cast has to stay in the leading operand.
     */
    override fun areItemsTheSame(first: Any, second: Any): Boolean {
        return when (type) {
            // Resources match only when name, description and account count all agree; two rows
            // with the same name but 3 and 4 accounts count as different items.
            0 ->
                (first as ResourceMeta).resourceName == (second as ResourceMeta).resourceName &&
                first.resourceDescription == second.resourceDescription &&
                first.noOfAccounts == second.noOfAccounts
            1 ->
                (first as CertMeta).certId == (second as CertMeta).certId &&
                first.commonName == second.commonName &&
                first.dnsNameFQDN == second.dnsNameFQDN &&
                first.expiryDate == second.expiryDate &&
                first.fromDate == second.fromDate &&
                first.keyStrength == second.keyStrength &&
                first.port == second.port &&
                first.issuer == second.issuer
            // Codes 2, 5, 7, 8, 9 and the default compare whole objects through each class's own
            // equals, so what counts as the same item follows that equals.
            2 ->
                (first as ResourceGroupDetail) == (second as ResourceGroupDetail)
            3 ->
                (first as CSRListDetail).csrId == (second as CSRListDetail).csrId &&
                first.createdBy == second.createdBy &&
                first.isPassword == second.isPassword &&
                first.domainName == second.domainName &&
                first.createdDate == second.createdDate &&
                first.keyAlgorithm == second.keyAlgorithm &&
                first.keyStoreType == second.keyStoreType &&
                first.loginId == second.loginId &&
                first.notifyEmail == second.notifyEmail &&
                first.signatureAlgorithm == second.signatureAlgorithm &&
                first.validity == second.validity &&
                first.keyStrength == second.keyStrength
            4 ->
                (first as SSHKeyDetail).keyName == (second as SSHKeyDetail).keyName &&
                first.keyType == second.keyType &&
                first.keyLength == second.keyLength &&
                first.createdBy == second.createdBy &&
                first.creationTime == second.creationTime &&
                first.fingerPrint == second.fingerPrint &&
                first.isPassphraseAvailable == second.isPassphraseAvailable
            5 ->
                (first as OrgDetail) == (second as OrgDetail)
            // isLoading is part of the match, so a request whose loading flag flips is treated as
            // a different item.
            6 ->
                (first as PasswordRequest).accountName == (second as PasswordRequest).accountName &&
                first.reason == second.reason &&
                first.requestedTime ==second.requestedTime &&
                first.requesterFullName == second.requesterFullName &&
                first.requesterName == second.requesterName &&
                first.resourceName == second.resourceName &&
                first.statusInfo == second.statusInfo &&
                first.isLoading == second.isLoading
            7 ->
                (first as AccountMeta) == (second as AccountMeta)
            8 ->
                (first as PersonalAccountDetails) == (second as PersonalAccountDetails)
            9 ->
                (first as PersonalCategoryDetails) == (second as PersonalCategoryDetails)
            else ->
                (first as DomainAdvancedSearchFilter) == (second as DomainAdvancedSearchFilter)
        }
    }

    /**
     * Content equality here rests on identifiers only, not on the shown fields that
     * areItemsTheSame checks.
     */
    override fun areContentsTheSame(first: Any, second: Any): Boolean {
        return when (type) {
            0 ->
                (first as ResourceMeta).resourceId == (second as ResourceMeta).resourceId
            1 ->
                (first as CertMeta).certId == (second as CertMeta).certId
            2 ->
                (first as ResourceGroupDetail).groupId == (second as ResourceGroupDetail).groupId
            3 ->
                (first as CSRListDetail).csrId == (second as CSRListDetail).csrId
            4 ->
                (first as SSHKeyDetail).keyName == (second as SSHKeyDetail).keyName
            5 ->
                (first as OrgDetail).orgId == (second as OrgDetail).orgId
            // A password request's contents are equal only when all four of its ids agree.
            6 ->
                (first as PasswordRequest).passwordId == (second as PasswordRequest).passwordId &&
                first.accountId == second.accountId &&
                first.requesterId == second.requesterId &&
                first.resourceId == second.resourceId
            7 ->
                (first as AccountMeta).accountId == (second as AccountMeta).accountId
            // A personal account is equal only within one category: the same id under category 1
            // and under category 2 is not equal.
            8 ->
                (first as PersonalAccountDetails).id == (second as PersonalAccountDetails).id &&
                first.categoryId == second.categoryId
            9 ->
                (first as PersonalCategoryDetails).id == (second as PersonalCategoryDetails).id
            else ->
                (first as DomainAdvancedSearchFilter).searchColumn == (second as DomainAdvancedSearchFilter).searchColumn
        }
    }

    /**
     * Returns a Boolean for codes 7 and 8: true when both items have the same favourite flag,
     * false when it changed. Every other code falls back to BaseCallback's result.
     */
    override fun getChangePayload(first: Any, second: Any): Any? {
        return when (type) {
            7 ->
                (first as AccountMeta).isFavourite == (second as AccountMeta).isFavourite
            8 ->
                (first as PersonalAccountDetails).isFavourite == (second as PersonalAccountDetails).isFavourite
            else -> super.getChangePayload(first, second)
        }
    }
}
