/*
 * Builds a PayInfo for a chosen item and payment type and publishes it to observers. getPayInfo
 * shows loading, picks a builder by the GoodsInfo subtype, emits the result on payInfo, then
 * dismisses loading. Vip and VipCoupon skip the network when paying with Coin and otherwise ask
 * PayRepo. Coin recharge always asks PayRepo. Group upgrade and lucky number build locally from
 * the id alone. The coin balance is read straight from CoinPayManager's shared state.
 */
package com.jallano.lib.pay.ui

import android.app.Application
import com.jallano.lib.common.vm.BaseBisViewModel
import com.jallano.lib.pay.model.Coin
import com.jallano.lib.pay.model.GoodsInfo
import com.jallano.lib.pay.model.PayInfo
import com.jallano.lib.pay.model.PayType
import com.jallano.lib.pay.repo.PayRepo
import com.jallano.lib.pay.repo.resp.PayInfoResp
import com.jallano.lib.pay.util.CoinPayManager
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class PayTypeViewModel(val app: Application) : BaseBisViewModel(app) {
    val coinBalance: StateFlow<String> = CoinPayManager.balance
    /**
     * With no replay and no buffer, emit suspends until current collectors take the value, and a
     * PayInfo emitted while nobody collects is lost.
     */
    private val _payInfo = MutableSharedFlow<PayInfo>()
    val payInfo: SharedFlow<PayInfo> = _payInfo.asSharedFlow()

    fun refreshCoinBalance() = CoinPayManager.refreshCoinBalance()

    fun getPayInfo(goodsInfo: GoodsInfo, payType: PayType) {
        getVMScope().launch {
            showLoading()
            // The when is used as a value with no else, so it must cover every GoodsInfo subtype;
            // a new subtype needs its own branch here.
            val payInfo = when (goodsInfo) {
                is GoodsInfo.Vip -> getBuyVipPayInfo(goodsInfo, payType)
                is GoodsInfo.VipCoupon -> getBuyVipCouponPayInfo(goodsInfo, payType)
                is GoodsInfo.UpgradeGroupMemberCount -> getGroupUpgradeMemberCountPayInfo(goodsInfo, payType)
                is GoodsInfo.Coin -> getRechargeCoinPayInfo(goodsInfo, payType)
                is GoodsInfo.LuckyNumber -> getBuyLuckyNumberPayInfo(goodsInfo, payType)
            }
            _payInfo.emit(payInfo)
            dismissLoading()
        }
    }

    private suspend fun getBuyVipPayInfo(info: GoodsInfo.Vip, payType: PayType): PayInfo {
        // A Coin payment skips PayRepo and wraps only the id in a locally built response.
        val resp = if (payType is Coin) {
            PayInfoResp(id = info.id)
        } else {
            PayRepo.getPayInfo(info.id, info.type, info.price, payType, 0)
        }
        return resp.toBuyVipPayInfo(info, payType)
    }

    private suspend fun getBuyVipCouponPayInfo(info: GoodsInfo.VipCoupon, payType: PayType): PayInfo {
        val resp = if (payType is Coin) {
            PayInfoResp(id = info.id)
        } else {
            // Matches the Vip path except for the final argument and the converter applied to the
            // response.
            PayRepo.getPayInfo(info.id, info.type, info.price, payType, 1)
        }
        return resp.toBuyVipCouponPayInfo(info, payType)
    }

    private fun getGroupUpgradeMemberCountPayInfo(info: GoodsInfo.UpgradeGroupMemberCount, payType: PayType): PayInfo {
        return PayInfoResp(id = info.id).toGroupUpgradeMemberCountPayInfo(info, payType)
    }

    private suspend fun getRechargeCoinPayInfo(info: GoodsInfo.Coin, payType: PayType): PayInfo {
        // Omits the final argument the Vip paths pass, and calls PayRepo whatever the pay type,
        // including Coin.
        val resp = PayRepo.getPayInfo(info.id, info.type, info.price, payType)
        return resp.toRechargeCoinPayInfo(info, payType)
    }

    private fun getBuyLuckyNumberPayInfo(info: GoodsInfo.LuckyNumber, payType: PayType): PayInfo {
        return PayInfoResp(id = info.id).toBuyLuckyNumberPayInfo(info, payType)
    }

}
