/*
 * Maps mass-message content kinds, text or image, to integer codes 0 and 1.
 */
package com.jallano.module.chat.model

enum class MassMessageSendType(val value:Int){
    TEXT(0),
    IMAGE(1)
}
