/*
 * Wraps pay-related server calls as suspend functions over KtHttpClient: a GET for the coin
 * balance, a POST that creates a payment order, and POSTs that spend coins on VIP, cards, group
 * size or lucky numbers. Each call builds a request object from its arguments and awaits suspendT,
 * and the coin-spending calls parse into Any and discard the result.
 */
package com.jallano.lib.pay.repo

import com.jallano.lib.http.kt.KtHttpClient
import com.jallano.lib.pay.model.PayType
import com.jallano.lib.pay.repo.req.CoinBuyLuckyNumberReq
import com.jallano.lib.pay.repo.req.CoinBuyVipReq
import com.jallano.lib.pay.repo.req.CoinUpgradeGroupMemberCountReq
import com.jallano.lib.pay.repo.req.GetPayInfoReq
import com.jallano.lib.pay.repo.resp.CoinResp
import com.jallano.lib.pay.repo.resp.PayInfoResp

object PayRepo {

    suspend fun getCoinBalance(): CoinResp {
        return KtHttpClient.get().url(PayUrl.COIN_BALANCE)
            .suspendT()
    }

    /**
     * send defaults to null and goes into GetPayInfoReq unchanged, while payType is sent as its
     * value rather than the enum.
     */
    suspend fun getPayInfo(
        goodsId: String,
        goodsType: Int,
        price: String,
        payType: PayType,
        send: Int? = null
    ): PayInfoResp {

        return KtHttpClient.post().url(PayUrl.PAY_INFO).params(
            GetPayInfoReq(
                price = price,
                id = goodsId,
                goodsType = goodsType,
                payType = payType.value,
                send = send
            )
        ).suspendT()
    }


    suspend fun buyVip(id: String, price: String) {
        KtHttpClient.post()
            .url(PayUrl.WT_COIN_BUY_VIP)
            .params(CoinBuyVipReq(id, price))
            .suspendT<Any>()
    }

    /**
     * Reuses CoinBuyVipReq with the same id and price as buyVip; only the URL differs.
     */
    suspend fun buyVipCoupon(id: String, price: String) {
        KtHttpClient.post()
            .url(PayUrl.WT_COIN_BUY_VIP_CARD)
            .params(CoinBuyVipReq(id, price))
            .suspendT<Any>()
    }

    suspend fun upgradeGroupMemberCount(id: String, groupId: String) {
        KtHttpClient.post()
            .url(PayUrl.WT_COIN_UPGRADE_GROUP_MEMBER_COUNT)
            .params(CoinUpgradeGroupMemberCountReq(id, groupId))
            .suspendT<Any>()
    }

    suspend fun buyLuckyNumber(id: String, price: String) {
        KtHttpClient.post()
            .url(PayUrl.WT_COIN_BUY_LUCKY_NUMBER)
            .params(CoinBuyLuckyNumberReq(id, price))
            .suspendT<Any>()
    }
}
