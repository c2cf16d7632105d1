/*
 * Builds the account-cancellation screen: a warning image, explanatory texts, an agreement
 * checkbox and a bottom button whose label and enabled flag come from the view model's timeStr and
 * enable states. A button tap is first debounced, then checked against the local checkbox; only
 * when it is ticked does it ask the view model to show the confirm dialog. Confirming the dialog
 * hides it and calls cancelAccount, while declining only hides it. The view model owns the dialog
 * flag, the button text and the enable flag, and the activity only reads them or calls its update
 * methods.
 */
package com.jallano.module.account.ui.setting.cancel

import android.os.SystemClock
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.hjq.toast.Toaster
import com.jallano.api.config.WebUrlConfig
import com.jallano.api.router.CommonRouter
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.btnEnableBg
import com.jallano.lib.base.ui.theme.btnText
import com.jallano.lib.base.ui.theme.hint
import com.jallano.lib.base.ui.theme.primary
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.ui.ConfirmDialog
import com.jallano.lib.common.ui.TextDelButton
import com.jallano.module.account.R

/**
 * Activity that supplies the page content, title, top background image and container colour to
 * BaseComposeActivity, and hands it the view model through getViewModel.
 */
class CancelAccountActivity : BaseComposeActivity() {
    /**
     * Scoped to this activity by viewModels(), so the same instance lasts across recompositions
     * and configuration changes.
     */
    private val viewmodel: CancelAccountViewModel by viewModels()
    override fun getViewModel(): BaseViewModel {
        return viewmodel
    }

    /**
     * Calls startTime on the view model; Content only reads timeStr and enable and never starts
     * anything itself.
     */
    override fun initData() {
        viewmodel.startTime()
    }

    @Composable
    override fun BoxScope.Content() {
        // Remembers the holder object, not its value, so reading showConfirmDialog.value below
        // still picks up every later update made through updateShowConfirmDialog.
        val showConfirmDialog = remember {
            viewmodel.showConfirmDialog
        }
        ContentPage(
            onClickConfirm = {
                viewmodel.updateShowConfirmDialog(true)
            }
        )
        // The dialog is always composed, and its show flag decides whether it appears; confirming
        // clears the flag before calling cancelAccount, so the dialog closes whatever
        // cancelAccount then does.
        ConfirmDialog(
            show = showConfirmDialog.value,
            tips = stringResource(id = R.string.account_cancel_dialog_title),
            onClickConfirm = {
                viewmodel.updateShowConfirmDialog(false)
                viewmodel.cancelAccount()
            },
            onClickDisagree = {
                viewmodel.updateShowConfirmDialog(false)
            },
            confirmText = stringResource(id = R.string.account_cancel_dialog_confirm)
        )
    }

    @Composable
    private fun ContentPage(
        onClickConfirm: () -> Unit
    ) {
        // Read as state holders; their .value is read further down, so changes in the view model
        // recompose the button.
        val enable = viewmodel.enable
        val timeStr = viewmodel.timeStr
        val scrollState = rememberScrollState()
        val agreementStr = stringResource(id = R.string.account_cancel_sub_desc)
        val agreementKeyStr = stringResource(id = R.string.account_agreement)
        // Builds the long description as an annotated string in which the agreement name is
        // coloured and clickable wherever it appears.
        val agreeementText = buildAnnotatedString {
            append(agreementStr)
            // Highlight every occurrence of the agreement name and make it open the user agreement
            var startIndex = agreementStr.indexOf(agreementKeyStr)
            while (startIndex >= 0) {
                val endIndex = startIndex + agreementKeyStr.length
                addStyle(
                    style = SpanStyle(color = MaterialTheme.colorScheme.btnEnableBg),
                    start = startIndex,
                    end = endIndex
                )
                // The listener casts the annotation back to Clickable and routes on its tag; only
                // "agreement" is handled, and it opens the user agreement URL in the web view.
                addLink(
                    clickable = LinkAnnotation.Clickable(
                        tag = "agreement",
                        linkInteractionListener = {
                            when((it as LinkAnnotation.Clickable).tag) {
                                "agreement" -> CommonRouter.toWebView(url = WebUrlConfig.getUserAgreementUrl())
                            }
                        }
                    ),
                    start = startIndex,
                    end = endIndex
                )

                // The search resumes one character after the current match start, not after its
                // end. For example, with the key at index 3 in a 9-character text, the next search
                // starts at 4 and finds a second copy at 8. The loop stops once indexOf returns
                // -1.
                startIndex = agreementStr.indexOf(agreementKeyStr, startIndex + 1)
            }
        }


        Column(
            modifier = Modifier
                .fillMaxSize()
        ) {
            // weight(1f) gives this column all height left over after the bottom box is measured,
            // so the checkbox row and button stay pinned to the bottom.
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Width is fixed at 73dp, and the ratio sets the height to 73 / 1.1230769 ≈ 65dp.
                Image(
                    painter = painterResource(id = R.drawable.account_ic_cancel_account_warning),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(top = 14.dp)
                        .width(73.dp)
                        .aspectRatio(1.1230769f)
                )

                Text(
                    text = stringResource(id = R.string.account_cancel_title),
                    modifier = Modifier
                        .padding(top = 12.dp)
                        .padding(horizontal = 30.dp),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.primary.copy(
                        fontSize = 18.sp,
                        fontWeight = FontWeight.W500
                    )
                )

                // Padding is applied before and after the background, so the 20dp outer margin
                // lies outside the grey rounded card and the 12dp inner padding lies inside it.
                Box(
                    modifier = Modifier
                        .padding(top = 20.dp)
                        .padding(horizontal = 20.dp)
                        .fillMaxWidth()
                        .background(
                            Color(0xFFF3F3F3),
                            RoundedCornerShape(12.dp)
                        )
                        .padding(12.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The first line starts flush, and every wrapped line is indented by 14sp.
                    Text(
                        text = stringResource(id = R.string.account_cancel_desc),
                        textAlign = TextAlign.Start,
                        style = MaterialTheme.typography.primary.copy(
                            fontSize = 14.sp,
                            fontWeight = FontWeight.W500,
                            textIndent = TextIndent(
                                firstLine = 0.sp,
                                restLine = 14.sp
                            )
                        )
                    )
                }

                Text(
                    text = stringResource(id = R.string.account_cancel_sub_title),
                    modifier = Modifier
                        .padding(top = 24.dp)
                        .padding(horizontal = 20.dp),
                    style = MaterialTheme.typography.btnText
                )

                // Only this text scrolls, and it does so inside whatever height the weighted
                // column has left, so a long description never pushes the button off screen.
                Text(
                    text = agreeementText,
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp)
                        .verticalScroll(scrollState),
                    textAlign = TextAlign.Justify,
                    style = MaterialTheme.typography.hint
                )
            }
            Box(
                modifier = Modifier.fillMaxWidth()
            ) {

                Column() {
                    // Checkbox state is kept only in composition, not in the view model, so it
                    // starts unticked each time this content enters composition.
                    val checkedState = remember {
                        mutableStateOf(false)
                    }
                    Row(
                        modifier = Modifier
                            .padding(top = 12.dp)
                            .padding(horizontal = 20.dp)
                            .fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // Tapping either the circular icon or the label text toggles the same
                        // checkedState, and the icon switches between the checked and unchecked
                        // drawables.
                        Image(
                            painter = if (checkedState.value)
                                painterResource(id = com.jallano.lib.common.R.drawable.common_red_checked) else painterResource(
                                id = com.jallano.lib.common.R.drawable.common_un_check
                            ),
                            contentDescription = "",
                            modifier = Modifier
                                .padding(end = 8.dp)
                                .size(20.dp)
                                .clip(CircleShape)
                                .clickable {
                                    checkedState.value = !checkedState.value
                                }
                        )
                        Text(
                            text = stringResource(id = R.string.account_cancel_agreement),
                            modifier = Modifier.clickable {
                                checkedState.value = !checkedState.value
                            },
                            style = MaterialTheme.typography.primary.copy(
                                fontSize = 14.sp
                            )
                        )
                    }

                    // Stores the uptime of the last tap; it starts at 0, so the first tap passes
                    // whenever uptime already exceeds 1000 ms.
                    val lastTimeClickAction = remember {
                        mutableLongStateOf(0)
                    }
                    // Clicks within 1000 ms of the previous one are ignored
                    val action = {
                        val currentTime = SystemClock.uptimeMillis()
                        if (currentTime - lastTimeClickAction.longValue > 1000) {
                            // An unticked box shows the agreement tip toast instead of opening the
                            // dialog, and the tap still counts toward the debounce window.
                            if (checkedState.value) {
                                onClickConfirm.invoke()
                            } else {
                                Toaster.show(R.string.account_cancel_agreement_tip)
                            }
                        }
                        lastTimeClickAction.longValue = currentTime
                    }
                    // The label shows timeStr and the enabled flag follows the view model's enable
                    // state; every tap goes through the debounced action above.
                    TextDelButton(
                        text = timeStr.value,
                        modifier = Modifier
                            .padding(
                                top = 10.dp,
                                bottom = 20.dp
                            )
                            .padding(horizontal = 20.dp)
                            .fillMaxWidth(),
                        enabled = enable.value,
                        onClick = action
                    )
                }
            }
        }
    }
    /**
     * Returns the drawable resource id that the base activity draws as the top background.
     */
    @Composable
    override fun getTopBgImage(): Int {
        return R.drawable.account_bg_cancel_account
    }

    /**
     * Resolved with getString rather than stringResource, because this override is not composable.
     */
    override fun getTitleText(): String {
        return getString(R.string.account_setting_cancel)
    }

    /**
     * Takes the container colour from the current Material theme's secondaryBg, which is why this
     * override has to be composable.
     */
    @Composable
    override fun getContainerColor(): Color {
        return MaterialTheme.colorScheme.secondaryBg
    }
}
