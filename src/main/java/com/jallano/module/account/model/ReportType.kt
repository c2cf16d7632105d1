package com.jallano.module.account.model

/**
 * One report reason the user can pick, as the server names it.
 */
data class ReportType(val name: String)
