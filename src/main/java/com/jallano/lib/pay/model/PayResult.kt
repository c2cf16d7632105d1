/*
 * Reports a payment outcome as success, cancellation or failure, each tagged with the PayType
 * used; only FAILED adds an error message.
 */
package com.jallano.lib.pay.model

sealed class PayResult(
    open val payType: PayType
) {

    data class SUCCESS(
        override val payType: PayType,
    ):PayResult(payType)

    data class CANCEL(
        override val payType: PayType,
    ):PayResult(payType)

    data class FAILED(
        override val payType: PayType,
        val errorMessage:String
    ):PayResult(payType)

}
