/*
 * Turns a key function over index and item into an index-only key lookup for a lazy list.
 */
package com.jallano.module.account.ui.report

import com.jallano.module.account.model.ReportType

internal class ReportTypeMenuItemKey(
    private val key: (Int, ReportType) -> Any,
    private val items: List<ReportType>
) : (Int) -> Any {
    override fun invoke(it: Int) = key(it, items[it])
}
