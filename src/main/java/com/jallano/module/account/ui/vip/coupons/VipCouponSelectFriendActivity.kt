/*
 * A Compose screen for sending a coupon either to a contact picked from a searchable list or to
 * the id held in userInfo. Search text goes to updateSearchKey, and the view model's searchKey
 * then drives both the search field and ContactsListPage, which is backed by searchViewModel.
 * Tapping a contact stores it through clickFriend. While a contact is stored, a confirmation
 * dialog shows a message with the coupon name and that contact's display name. The title-bar
 * action sets a flag that opens a second dialog, which sends the coupon to the userInfo id
 * instead.
 */
package com.jallano.module.account.ui.vip.coupons

import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.lightBg
import com.jallano.lib.base.ui.theme.lightPrimary
import com.jallano.lib.base.ui.theme.primary
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.ui.ConfirmDialogPrimary
import com.jallano.lib.common.ui.SearchComposeCancelDy
import com.jallano.lib.common.ui.contact.ContactsListPage
import com.jallano.lib.common.ui.contact.ContactsSearchViewModel
import com.jallano.lib.common.utils.debounceClickable
import com.jallano.module.account.R
import com.jallano.lib.common.R as CommonR

class VipCouponSelectFriendActivity: BaseComposeActivity() {

    private val vipViewModel: VipCouponSelectFriendViewModel by viewModels()
    private val searchViewModel: ContactsSearchViewModel by viewModels()

    /**
     * Public fields meant to be assigned from outside; nothing in this class sets them, so if left
     * unset the dialogs show an empty coupon name and sendCoupon receives an empty id.
     */
    @JvmField
    var couponId: String = ""
    @JvmField
    var couponName: String = ""

    override fun getViewModel(): BaseViewModel {
        return vipViewModel
    }

    override fun initData() {

    }

    override fun getTitleText(): String {
        return getString(R.string.account_vip_coupon_send_title)
    }

    @Composable
    override fun TitleRightAction() {
        Text(
            text = stringResource(id = R.string.account_vip_coupon_send_self),
            modifier = Modifier
                .padding(end = 16.dp)
                .debounceClickable {
                    // Only sets the flag; the dialog composed at the end of Content reads
                    // showSendSelfDialog and appears on the next recomposition.
                    vipViewModel.updateShowSendSelfDialog(true)
                },
            style = MaterialTheme.typography.bodyLarge,
        )
    }

    @Composable
    override fun BoxScope.Content() {

        // remember keeps the same state holder across recompositions, and reading .value during
        // composition subscribes this screen to its changes.
        val userInfo = remember { vipViewModel.userInfo }
        val searchKeyState = remember { vipViewModel.searchKey }
        val sendUserInfo = remember { vipViewModel.sendUserInfo }

        // derivedStateOf rebuilds the text only when sendUserInfo.value changes, since that is its
        // only snapshot read. For example, it builds prefix + couponName + infix + displayName +
        // suffix, with the two middle parts coloured lightPrimary.
        val sendContent by remember {
            derivedStateOf {
                buildAnnotatedString {
                    append(getString(R.string.account_vip_coupon_send_content_prefix))
                    withStyle(style = SpanStyle(color = lightPrimary)) {
                        append(couponName)
                    }
                    append(getString(R.string.account_vip_coupon_send_content_infix))
                    withStyle(style = SpanStyle(color = lightPrimary)) {
                        // With no selected user or a null displayName, the highlighted span is
                        // empty rather than missing.
                        val showName = sendUserInfo.value?.displayName ?: ""
                        append(showName)
                    }
                    append(getString(R.string.account_vip_coupon_send_content_suffix))
                }
            }
        }

        val showSendSelfState = remember { vipViewModel.showSendSelfDialog }
        // This text reads no snapshot state, so it is built once and then reused.
        val sendSelfContent by remember {
            derivedStateOf {
                buildAnnotatedString {
                    append(getString(R.string.account_vip_coupon_send_self_content_prefix))
                    withStyle(style = SpanStyle(color = lightPrimary)) {
                        append(couponName)
                    }
                    append(getString(R.string.account_vip_coupon_send_self_content_suffix))
                }
            }
        }

        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            SearchCompose(searchKeyState.value)
            // The list receives the same key as the search field, so typing filters contacts. A
            // tapped contact becomes the selection that opens the dialog below.
            ContactsListPage(searchKeyState.value, false, model = searchViewModel) {
                vipViewModel.clickFriend(it)
            }
        }

        // This dialog is composed only while a contact is selected, so its visible flag is always
        // true. Both buttons close it by clearing the selection.
        sendUserInfo.value?.let {
            ConfirmDialogPrimary(
                true, sendContent,
                MaterialTheme.typography.primary
                    .copy(
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center,
                        lineBreak = LineBreak(
                            strategy = LineBreak.Strategy.HighQuality,
                            strictness = LineBreak.Strictness.Loose,
                            wordBreak = LineBreak.WordBreak.Phrase
                        )
                    ),
                null,
                stringResource(id = R.string.account_vip_coupon_send_confirm),
                onClickDisagree = { vipViewModel.clickFriend(null) }) {
                // Clearing first removes this dialog on the next composition; the send uses
                // it.userId together with couponId.
                vipViewModel.clickFriend(null)
                vipViewModel.sendCoupon(it.userId, couponId)
            }
        }

        // Always composed, and showSendSelfState decides whether it shows. Cancel resets the flag,
        // and confirm resets it before sending.
        ConfirmDialogPrimary(
            showSendSelfState.value, sendSelfContent,
            MaterialTheme.typography.primary
                .copy(
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                    lineBreak = LineBreak(
                        strategy = LineBreak.Strategy.HighQuality,
                        strictness = LineBreak.Strictness.Loose,
                        wordBreak = LineBreak.WordBreak.Phrase
                    )
                ),
            null,
            stringResource(id = CommonR.string.sure),
            onClickDisagree = { vipViewModel.updateShowSendSelfDialog(false) }) {
            vipViewModel.updateShowSendSelfDialog(false)
            // Same coupon id as the contact path, but the recipient is the userId from userInfo.
            vipViewModel.sendCoupon(userInfo.value.userId, couponId)
        }
    }

    @Composable
    private fun SearchCompose(searchKey: String) {
        // The field shows whatever searchKey it is given and forwards every edit to
        // updateSearchKey, so the view model holds the typed text.
        SearchComposeCancelDy(
            searchKey = searchKey,
            keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Text),
            placeHolderText = stringResource(id = CommonR.string.common_search),
            modifier = Modifier
                .background(MaterialTheme.colorScheme.lightBg)
                .padding(horizontal = 16.dp)) {
            vipViewModel.updateSearchKey(it)
        }
    }
}
