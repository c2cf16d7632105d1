/*
 * Type token for MoshiUtil conversions of MapLocationInfo values.
 */
package com.jallano.module.chat.util

import com.jallano.api.utils.MoshiUtil
import com.jallano.lib.common.datamodel.MapLocationInfo

class SendLocationTypeReference : MoshiUtil.MoshiTypeReference<MapLocationInfo>()
