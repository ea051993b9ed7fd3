// Stand-in for the paging library's page-result receiver (legacy PageResult.Receiver) under its
// obfuscated name: a() takes one loaded page of the given result type.
package dn

import app.accounts.query.PageRows

fun interface c0_2 {
    fun a(resultType: Int, page: PageRows)
}
