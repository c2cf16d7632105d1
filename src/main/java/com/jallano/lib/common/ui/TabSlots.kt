/*
 * Declares three constants, Tabs, Divider and Indicator, with no behaviour.
 */
package com.jallano.lib.common.ui

enum class TabSlots {
    Tabs,
    Divider,
    Indicator
}
