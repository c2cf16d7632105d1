/*
 * Shows a modal dialog that asks the user to accept a VIP agreement, with the agreement title
 * shown as a tappable link inside a prompt sentence. The link text is built on every composition,
 * but the dialog is composed only while show is true. The caller owns the show flag and must set
 * it false in onDismiss for the dialog to close. Every way out of the dialog reports through
 * onDismiss, and the agree button also calls onAgree after it.
 */
package com.jallano.module.account.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.jallano.lib.base.ui.theme.btnEnableBg
import com.jallano.lib.base.ui.theme.btnEnableText
import com.jallano.lib.base.ui.theme.btnText
import com.jallano.lib.base.ui.theme.lightPrimary
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.base.ui.theme.smallTitleText
import com.jallano.lib.common.utils.debounceClickable
import com.jallano.module.account.R

/**
 * This tag is attached to the link annotation and checked again in the listener, so the listener
 * reacts only to the link it was created for.
 */
private const val TAG_AGREEMENT = "agreement"

@Composable
fun VipAgreementDialog(
    show: Boolean,
    onClickAgreement: () -> Unit,
    onDismiss: () -> Unit,
    onAgree: () -> Unit,
) {
    // The text is the prefix string followed by the agreement string. Only the second part gets
    // the lightPrimary link color and the click listener.
    val vipAgreementText = buildAnnotatedString {
        append(stringResource(R.string.account_vip_agreement_prefix))
        withLink(
            LinkAnnotation.Clickable(
                TAG_AGREEMENT,
                styles = TextLinkStyles(
                    style = SpanStyle(
                        color = lightPrimary
                    )
                ),
                linkInteractionListener = remember(onClickAgreement) {
                    // remember keyed on onClickAgreement keeps the same listener across
                    // recompositions. It builds a new one only when the caller passes a different
                    // lambda.
                    LinkInteractionListener {
                        // The cast assumes the listener only receives Clickable annotations. That
                        // holds here because the listener is attached to this single Clickable.
                        if ((it as LinkAnnotation.Clickable).tag == TAG_AGREEMENT) {
                            onClickAgreement()
                        }
                    }
                }
            )
        ) {
            append(stringResource(R.string.account_vip_agreement))
        }
    }
    // While show is false nothing below is composed, so the dialog leaves the screen as soon as
    // the caller turns the flag off.
    if(show) {
        // Back press, a tap outside and the disagree button all end in onDismiss. None of them
        // calls onAgree.
        Dialog(
            onDismissRequest = onDismiss,
            properties = DialogProperties(
                dismissOnBackPress = true,
                dismissOnClickOutside = true,
                usePlatformDefaultWidth = false,
            ),
        ) {
            // usePlatformDefaultWidth is off, so the card spans the window width minus 20dp on
            // each side. The outer padding comes before the background and leaves a margin around
            // the card. The inner padding comes after it and spaces the content inside the rounded
            // card.
            Column(
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.secondaryBg, RoundedCornerShape(12.dp))
                    .padding(start = 12.dp, top = 28.dp, end = 12.dp, bottom = 12.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    modifier = Modifier.padding(start = 4.dp, top = 8.dp), //内边距
                    text = vipAgreementText,
                    style = MaterialTheme.typography.bodyMedium
                )
                // The row has a fixed 48dp height and both boxes fill it, so the two buttons
                // always share the same height.
                Row(
                    modifier = Modifier
                        .padding(top = 24.dp)
                        .height(48.dp)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // weight(1f) on both boxes splits the width left after the 8dp spacer equally.
                    // Only this button gets the 0.5dp outline, drawn over its background.
                    Box(
                        modifier = Modifier
                            .fillMaxHeight()
                            .weight(1f)
                            .background(
                                MaterialTheme.colorScheme.secondaryBg,
                                shape = RoundedCornerShape(8.dp)
                            )
                            .border(
                                0.5.dp,
                                MaterialTheme.colorScheme.smallTitleText,
                                RoundedCornerShape(8.dp)
                            )
                            .debounceClickable { onDismiss.invoke() },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(R.string.account_vip_agreement_disagree),
                            style = MaterialTheme.typography.bodyLarge
                        )
                    }
                    Spacer(modifier = Modifier.width(8.dp))
                    Box(
                        modifier = Modifier
                            .fillMaxHeight()
                            .weight(1f)
                            .background(
                                MaterialTheme.colorScheme.btnEnableBg,
                                shape = RoundedCornerShape(8.dp)
                            )
                            .debounceClickable {
                                // onDismiss runs first so the caller can hide the dialog, and
                                // onAgree follows in the same click.
                                onDismiss.invoke()
                                onAgree.invoke()
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(R.string.account_vip_agreement_agree),
                            color = MaterialTheme.colorScheme.btnEnableText,
                            fontSize = 16.sp,
                            style = MaterialTheme.typography.btnText
                        )
                    }
                }
            }
        }
    }
}
