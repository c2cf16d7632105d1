/*
 * Type token that lets MoshiUtil handle CustomNameCardMessage.NameCard values generically.
 */
package com.jallano.module.chat.util

import com.jallano.api.utils.MoshiUtil
import com.jallano.module.chat.model.message.CustomNameCardMessage

class NameCardTypeReference : MoshiUtil.MoshiTypeReference<CustomNameCardMessage.NameCard>()
