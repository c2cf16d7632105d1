/*
 * Maps mass-message forward targets, friends or groups, to integer codes 0 and 1.
 */
package com.jallano.module.chat.model

enum class MassMessageForwardType(val value:Int){
    FRIEND(0),
    GROUP(1)
}
