package com.jallano.module.account.ui.report

import com.jallano.module.account.model.ReportType

internal class ReportTypeMenuItemType(
    private val items: List<ReportType>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The item is looked up, but every item shares the same (null) content type
        items[index]
        return null
    }
}
