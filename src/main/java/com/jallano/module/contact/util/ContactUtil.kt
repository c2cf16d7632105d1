/*
 * Wires the contact module into the app: init registers a router action that invites users into a
 * group and a chat-core extension that adds a mass-message entry to the contact list. Repeated
 * init calls do nothing once both registrations have finished. Background work shares one IO
 * scope, where a supervisor job stops one failed task from cancelling the others. The notification
 * count is fetched off the main thread and handed to its callback on the main thread.
 */
package com.jallano.module.contact.util

import android.content.Context
import com.hjq.toast.Toaster
import com.therouter.TheRouter
import com.therouter.router.Navigator
import com.therouter.router.action.interceptor.ActionInterceptor
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tuicore.TUICore
import com.tencent.qcloud.tuicore.interfaces.ITUIExtension
import com.tencent.qcloud.tuicore.interfaces.TUIExtensionEventListener
import com.tencent.qcloud.tuicore.interfaces.TUIExtensionInfo
import com.jallano.lib.base.BaseApp
import com.jallano.lib.http.kt.exception.KtException
import com.jallano.module.contact.R
import com.jallano.module.contact.model.ContactUnreadCountInfo
import com.jallano.module.contact.repo.ContactRepo
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ContactUtil {

    // Uncaught errors from background work are ignored.
    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, _ -> }
    /**
     * Internal so other classes in the module can launch on this same scope.
     */
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + coroutineExceptionHandler)

    /**
     * Lazy, so the interceptor object is first built when addRouterAction registers it.
     */
    private val groupInviteFriendAction by lazy {
        object : ActionInterceptor() {
            override fun handle(context: Context, navigator: Navigator): Boolean {
                super.handle(context, navigator)
                // A missing groupId or a userIdList that is not a List still returns true, so the
                // action counts as handled but no request is sent.
                val groupId = navigator.extras.getString("groupId") ?: return true
                val userIdList = (navigator.optObject("userIdList") as? List<String>) ?: return true
                scope.launch {
                    try {
                        ContactRepo.inviteFriendToGroup(groupId = groupId, userIdList = userIdList)
                        Toaster.show(R.string.contact_group_invite_success)
                    } catch (e: Throwable) {
                        if(e is KtException) {
                            Toaster.show(e.errorMsg)
                        }
                    }
                }
                // Returns before the invite request finishes, so the caller never learns the
                // outcome.
                return true
            }
        }
    }

    /**
     * Set only after both registrations succeed, so if one throws, a later init call tries both
     * again.
     */
    private var init: Boolean = false

    @JvmStatic
    fun init() {
        if(init) {
            return
        }
        addRouterAction()
        registerExtension()
        init = true
    }


    private fun addRouterAction() {
        TheRouter.addActionInterceptor("therouter://action/groupInviteFriend", groupInviteFriendAction)
    }

    private fun registerExtension() {
        TUICore.registerExtension("ContactItemClassicID", object : ITUIExtension {
            override fun onGetExtension(extensionId: String?, param: MutableMap<String, Any>?): MutableList<TUIExtensionInfo> {
                return mutableListOf<TUIExtensionInfo>().apply {
                    add(TUIExtensionInfo().apply {
                        weight = 99
                        text = BaseApp.baseApp.getString(R.string.contact_mass_message)
                        icon = R.drawable.contact_ic_mass_message
                        extensionListener = object : TUIExtensionEventListener(){
                            override fun onClicked(param: Map<String, Any>) {
                                // The click param is ignored; every click opens the same route.
                                TheRouter.build("chat/massMessage").navigation()
                            }
                        }
                    })

                }
            }

        })
    }

    @JvmStatic
    fun getContactNotificationCount(callback: V2TIMValueCallback<ContactUnreadCountInfo>) {
        // If the fetch throws, the scope's handler swallows the error and the callback is never
        // called.
        scope.launch {
            val info = ContactRepo.getContactNotificationCount().toContactUnreadCountInfo()
            withContext(Dispatchers.Main) {
                callback.onSuccess(info)
            }
        }
    }

}
