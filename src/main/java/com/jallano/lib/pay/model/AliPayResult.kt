/*
 * Builds an AliPayResult from a raw map of string fields by copying the three known keys into
 * matching nullable properties, which all start as null.
 */
package com.jallano.lib.pay.model

/**
 * Description: 支付宝支付结果
 */
data class AliPayResult(var resultStatus: String? = null, var result: String? = null, var memo: String? = null) {

    companion object {
        fun transfer(rawResult: Map<String, String>?): AliPayResult {
            val aliPayResult = AliPayResult()
            rawResult?.forEach { entry ->
                val key = entry.key
                val value = entry.value
                // Keys other than these three are ignored, and a null or empty map gives a result
                // with every property still null.
                when (key) {
                    "resultStatus" -> aliPayResult.resultStatus = value
                    "result" -> aliPayResult.result = value
                    "memo" -> aliPayResult.memo = value
                }
            }
            return aliPayResult
        }
    }

}
