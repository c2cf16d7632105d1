package com.jallano.module.contact.model

/**
 * The requests waiting for the signed-in user's answer, shown on the contacts tab.
 */
data class ContactUnreadCountInfo(
    val count: Int,
)
