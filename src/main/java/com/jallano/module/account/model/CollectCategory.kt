/*
 * Defines a fixed set of categories for collected items. Each category pairs an id with a string
 * resource for its label and the list of type codes it covers, and assembleCategories builds a new
 * list in a fixed order on every call.
 */
package com.jallano.module.account.model

import com.jallano.module.account.R

/**
 * name holds a string resource id, not text; type may be null and defaults to null, although every
 * entry built below sets it.
 */
data class CollectCategory(
    val id: Int,
    val name: Int,
    val type: List<Int>? = null
) {
    companion object {
        fun assembleCategories(): List<CollectCategory> {

            // An id need not match its single type: the image/video entry has id 2 but covers
            // types 2 and 3, so one category can span several type codes.
            return listOf(
                CollectCategory(
                    0,
                    R.string.account_collect_category_all,
                    arrayListOf(0)
                ),
                CollectCategory(
                    2,
                    R.string.account_collect_category_image_video,
                    arrayListOf(2, 3)
                ),
                CollectCategory(
                    7,
                    R.string.account_collect_category_link,
                    arrayListOf(7)
                ),
                CollectCategory(
                    4,
                    R.string.account_collect_category_file,
                    arrayListOf(4)
                ),
                CollectCategory(
                    5,
                    R.string.account_collect_category_location,
                    arrayListOf(5)
                )
            )
        }
    }
}
