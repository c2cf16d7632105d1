/*
 * Shows a bottom-sheet dialog where the user swipes through VIP privileges, each drawn as a remote
 * image, with the selected privilege's name and description underneath. The pager state ties
 * everything together: it starts on the info's index and has one page per privilege, and its
 * current page drives the title, the description and the dot indicator. A null info draws nothing
 * at all. Both the back icon and the sheet's callbackHide call onDismiss, so the caller decides
 * whether the dialog stays shown.
 */
package com.jallano.module.account.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.jallano.lib.base.ui.theme.BG_FFFFFFFF
import com.jallano.lib.base.ui.theme.TEXT_00000000
import com.jallano.lib.base.ui.theme.subtitleText
import com.jallano.lib.base.utils.ImageUtil
import com.jallano.lib.common.ui.BottomMenuDialog
import com.jallano.lib.common.ui.PagerDotIndicator
import com.jallano.lib.common.utils.debounceClickable
import com.jallano.module.account.R
import com.jallano.module.account.model.VipCenterInfo
import com.jallano.module.account.model.VipPrivilegeDialogInfo

@Composable
fun VipPrivilegeDialog(infor: VipPrivilegeDialogInfo?, onDismiss: () -> Unit) {
    val config = LocalConfiguration.current
    // A quarter of the screen width is used as the pager's left and right content padding. On a
    // 360dp screen this is 90dp, so a full-width pager gives each page 180dp and lets the
    // neighbouring pages show at the sides.
    val edge = (config.screenWidthDp.dp / 4)
    infor?.let {
        // Title and desc look up the current page with getOrNull. An index outside the list
        // therefore yields empty strings instead of throwing.
        BottomMenuDialog(true, skipPartiallyExpanded = true, containerColor = BG_FFFFFFFF, content = {
            val state = rememberPagerState(it.index) { infor.privilegeList.size }
            val title by remember(state.currentPage) { derivedStateOf { it.privilegeList.getOrNull(state.currentPage)?.name ?: "" } }
            val desc by remember(state.currentPage) { derivedStateOf { it.privilegeList.getOrNull(state.currentPage)?.desc ?: "" } }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 500.dp)
                    .background(BG_FFFFFFFF),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The header is exactly 73dp high across the full width, with its drawable
                // stretched by FillBounds. The 44dp row inside it sits 8dp below the header's top.
                Box(
                    Modifier
                        .height(73.dp)
                        .fillMaxWidth()
                        .paint(
                            painterResource(com.jallano.lib.common.R.drawable.common_bg_vip_dialog_header),
                            contentScale = ContentScale.FillBounds
                        ),
                    contentAlignment = Alignment.TopStart
                ) {
                    Box(
                        Modifier
                            .padding(top = 8.dp)
                            .height(44.dp)
                            .fillMaxWidth()
                            .padding(horizontal = 12.dp),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        // The back arrow is the only close control inside the sheet. Tapping it
                        // calls onDismiss.
                        Image(
                            painter = painterResource(com.jallano.lib.base.R.drawable.base_black_back),
                            contentDescription = "close",
                            modifier = Modifier
                                .align(Alignment.CenterStart)
                                .size(24.dp)
                                .debounceClickable {
                                    onDismiss()
                                }
                        )
                        Text(
                            stringResource(R.string.account_vip_privilege),
                            modifier = Modifier.align(Alignment.Center),
                            fontSize = 17.sp,
                            style = MaterialTheme.typography.titleLarge
                        )
                    }

                }
                // Pages sit 35dp apart. The text and dots below follow whichever page the pager
                // reports as current after a swipe.
                HorizontalPager(
                    state,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 19.dp),
                    contentPadding = PaddingValues(horizontal = edge),
                    pageSpacing = 35.dp
                ) { page ->
                    val item = infor.privilegeList.getOrNull(page) ?: return@HorizontalPager
                    // If a page index has no matching entry, the early return above leaves that
                    // page empty rather than failing.
                    PrivilegeItem(item)
                }
                Column(
                    Modifier
                        .fillMaxWidth()
                        .padding(top = 29.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Title and desc are keyed on state.currentPage, so both update as soon as the
                    // page changes.
                    Text(title, fontSize = 17.sp, style = MaterialTheme.typography.titleLarge)
                    Text(
                        desc,
                        color = MaterialTheme.colorScheme.subtitleText,
                        style = MaterialTheme.typography.bodyMedium,
                        modifier = Modifier.padding(top = 6.dp)
                    )
                    // The dots take the same page count and current page as the pager, so their
                    // number matches the privilege list's size.
                    PagerDotIndicator(
                        state.pageCount,
                        state.currentPage, Color(0xFFD8D8D8), TEXT_00000000,
                        Modifier
                            .fillMaxWidth()
                            .padding(top = 48.dp)
                    )
                    Spacer(Modifier.height(56.dp))
                }
            }
        }, callbackHide = onDismiss)
    }

}

/**
 * Draws one privilege as its detail image. Coil loads it asynchronously from the URL that
 * ImageUtil.getOssUrl builds from detailImage.
 */
@Composable
private fun PrivilegeItem(item: VipCenterInfo.VipPrivilege) {
    // The aspect ratio makes the image slightly taller than it is wide. Its height therefore
    // follows the page width that the pager's edge padding leaves.
    AsyncImage(
        ImageUtil.getOssUrl(item.detailImage),
        "PrivilegeItem",
        modifier = Modifier.aspectRatio(0.94736844f)
    )
}
