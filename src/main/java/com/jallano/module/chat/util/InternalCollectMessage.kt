/*
 * Collects a message through CommonRepo and toasts success; any Throwable, even coroutine
 * cancellation, is caught and its message toasted.
 */
package com.jallano.module.chat.util

import com.hjq.toast.Toaster
import com.jallano.lib.common.repo.CommonRepo
import com.jallano.lib.common.repo.req.AddMessageCollectReq
import com.jallano.module.chat.R

suspend fun internalCollectMessage(req: AddMessageCollectReq) {
    try {
        CommonRepo.collectMessage(req)
        Toaster.show(R.string.chat_collect_message_success)
    }catch (e:Throwable){
        Toaster.show(e.message)
    }
}
