/*
 * Handles coin-based purchases and keeps a cached coin balance that the UI can observe. Observers
 * collect balance, and refreshCoinBalance loads a new value into it in the background. pay routes
 * each purchase type to its own repository call and returns a result instead of throwing. pay
 * never touches the balance, so callers must refresh it afterwards to see the new amount.
 */
package com.jallano.lib.pay.util

import com.jallano.lib.pay.model.Coin
import com.jallano.lib.pay.model.CoinPayInfo
import com.jallano.lib.pay.model.PayResult
import com.jallano.lib.pay.repo.PayRepo
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object CoinPayManager {
    // Errors from launched jobs are silently ignored.
    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, _ -> }
    /**
     * SupervisorJob keeps one failed refresh from cancelling the scope, so later launches still
     * run on the IO dispatcher.
     */
    private val scope =
        CoroutineScope(SupervisorJob() + Dispatchers.IO + coroutineExceptionHandler)

    /**
     * Holds "0" until the first successful refresh.
     */
    private val _balance = MutableStateFlow("0")
    val balance: StateFlow<String> = _balance.asStateFlow()

    fun refreshCoinBalance() {
        scope.launch {
            // If this call throws, nothing is emitted and the balance keeps its previous value.
            val resp = PayRepo.getCoinBalance()
            _balance.emit(resp.coin ?: "0")
        }
    }

    suspend fun pay(payInfo: CoinPayInfo): PayResult = when (payInfo) {
        is CoinPayInfo.BuyVip -> buyVip(payInfo.id, payInfo.price)
        is CoinPayInfo.BuyVipCoupon -> buyVipCoupon(payInfo.id, payInfo.price)
        is CoinPayInfo.UpgradeGroupMemberCount -> upgradeGroupMemberCount(payInfo.id, payInfo.groupId)
        is CoinPayInfo.RechargeCoin -> PayResult.FAILED(Coin, "不支持的支付方式")
        is CoinPayInfo.BuyLuckyNumber -> buyLuckyNumber(payInfo.id, payInfo.price)
    }

    private suspend fun buyVip(
        id: String,
        price: String,
    ): PayResult = try {
        PayRepo.buyVip(id, price)
        PayResult.SUCCESS(Coin)
    } catch (e: Throwable) {
        PayResult.FAILED(Coin, e.message ?: "")
    }

    private suspend fun buyVipCoupon(
        id: String,
        price: String,
    ): PayResult = try {
        PayRepo.buyVipCoupon(id, price)
        PayResult.SUCCESS(Coin)
    } catch (e: Throwable) {
        PayResult.FAILED(Coin, e.message ?: "")
    }

    private suspend fun upgradeGroupMemberCount(
        id: String,
        groupId: String,
    ): PayResult = try {
        PayRepo.upgradeGroupMemberCount(id, groupId)
        PayResult.SUCCESS(Coin)
    } catch (e: Throwable) {
        PayResult.FAILED(Coin, e.message ?: "")
    }

    private suspend fun buyLuckyNumber(
        id: String,
        price: String,
    ): PayResult = try {
        PayRepo.buyLuckyNumber(id, price)
        PayResult.SUCCESS(Coin)
    } catch (e: Throwable) {
        PayResult.FAILED(Coin, e.message ?: "")
    }
}
