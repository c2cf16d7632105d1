/*
 * Type token for MoshiUtil conversions, also typed to MapLocationInfo.
 */
package com.jallano.module.chat.util

import com.jallano.api.utils.MoshiUtil
import com.jallano.lib.common.datamodel.MapLocationInfo

class TransferCollectTypeReference : MoshiUtil.MoshiTypeReference<MapLocationInfo>()
