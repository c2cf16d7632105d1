/*
 * Shows the account "mine" screen as a Compose UI hosted in a fragment: a modify-profile image
 * button, a centred profile summary, and a fixed menu of navigation rows. onCreateView builds a
 * ComposeView whose content is Container, and onResume asks the view model to load user info each
 * time the fragment comes back to the foreground. Container reads the view model's userInfo value
 * during composition and passes it down to UserInfo. Every click is forwarded to a view model
 * method, except a tap on the id, which copies the id through the context's copy extension.
 * UserInfo, ActionColumn and ActionItem hold no state of their own and get all their data and
 * callbacks from Container.
 */
package com.jallano.module.account.ui.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.viewModels
import com.jallano.api.model.UserInfo
import com.jallano.lib.base.extension.copy
import com.jallano.lib.base.ui.BaseFragment
import com.jallano.lib.base.ui.theme.WhisperTheme
import com.jallano.lib.base.ui.theme.hint
import com.jallano.lib.base.ui.theme.lightBg
import com.jallano.lib.base.ui.theme.primary
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.base.ui.theme.subTitle
import com.jallano.lib.common.ui.BoxBgItem
import com.jallano.lib.common.ui.HeadImage
import com.jallano.lib.common.ui.UsernameText
import com.jallano.lib.common.utils.debounceClickable
import com.jallano.module.account.R
import com.jallano.module.account.utils.VipUtil

class MineFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance() = MineFragment().apply {
            // The Bundle is empty, so the fragment has non-null arguments but carries no
            // parameters.
            arguments = Bundle().apply {}
        }
    }

    /**
     * The viewModels delegate scopes the view model to this fragment and creates it lazily on
     * first access, so the same instance survives configuration changes.
     */
    private val viewModel: MineViewModel by viewModels<MineViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A ComposeView replaces an inflated layout, and the whole screen is drawn by the Compose
        // content set below.
        return ComposeView(requireContext()).apply {
            setContent {
                WhisperTheme {
                    Container()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The load is requested on every resume, not only on creation, so the data is fetched
        // again each time the screen returns to the foreground.
        viewModel.getUserInfo()
    }

    @Composable
    fun Container() {
        // remember keeps the same holder reference across recompositions, and .value is read where
        // it is used so each recomposition picks up the current user info.
        val userInfo = remember { viewModel.userInfo }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.lightBg),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Image(
                modifier = Modifier
                    .padding(start = 16.dp, top = 6.dp)
                    .size(width = 108.dp, height = 32.dp)
                    .debounceClickable {
                        // Tapping the modify image only delegates to the view model, which decides
                        // where to go.
                        viewModel.toModifyUserInfo()
                    },
                painter = painterResource(id = R.drawable.account_ic_modify_user_info),
                contentDescription = null
            )

            // onClickId reads userInfo.value when it is clicked, not when it is composed, so it
            // copies the id shown at that moment. context is null when the fragment is detached,
            // and then nothing is copied.
            UserInfo(
                modifier = Modifier.padding(top = 26.dp),
                info = userInfo.value,
                onClickId = {
                    context?.copy(userInfo.value.ylId)
                })

            ActionColumn(
                modifier = Modifier.padding(top = 20.dp),
                onClickSetting = {
                    viewModel.toSetting()
                },
                onClickAbout = {
                    viewModel.toAbout()
                },
                onClickCollect = {
                    viewModel.toCollect()
                },
                onClickVip = {
                    viewModel.toVipCenter()
                },
                onClickNotice = {
                    viewModel.toNotice()
                }
            )
        }
    }

    @Composable
    private fun UserInfo(
        info: UserInfo,
        modifier: Modifier = Modifier,
        onClickId: () -> Unit
    ) {
        // Keyed on vipLevel, the icon lookup runs again only when the level changes and is
        // otherwise reused across recompositions.
        val vipIconRes = remember(info.vipLevel) {
            derivedStateOf {
                VipUtil.getVipIconRes(info.vipLevel)
            }
        }

        Column(
            modifier = modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            HeadImage(
                modifier = Modifier.size(80.dp),
                model = info.avatar,
                showBorder = true,
            )

            UsernameText(
                modifier = Modifier.padding(top = 12.dp),
                name = info.nickname,
                vipLevel = info.vipLevel,
                style = MaterialTheme.typography.primary.copy(
                    fontSize = 23.sp,
                    fontWeight = FontWeight.SemiBold
                ),
            )

            // A result of zero or below is taken to mean there is no icon, so the image is skipped
            // rather than passed to painterResource.
            if (vipIconRes.value > 0) {
                Image(
                    modifier = Modifier
                        .padding(top = 4.dp)
                        .height(16.dp),
                    painter = painterResource(vipIconRes.value),
                    contentDescription = "vipIcon"
                )
            }

            // ylId is formatted into the account_user_id string, and the whole text is the tap
            // target for copying the id.
            Text(
                modifier = Modifier
                    .padding(top = 12.dp)
                    .debounceClickable(onClick = onClickId),
                text = stringResource(R.string.account_user_id, info.ylId),
                style = MaterialTheme.typography.subTitle,
            )

            // bio is shown as given, with no fallback for an empty value.
            Text(
                modifier = Modifier.padding(top = 24.dp),
                text = info.bio,
                style = MaterialTheme.typography.hint,
            )

        }
    }

    /**
     * Fixed menu of five rows in display order: vip centre, collect, setting, notice, about.
     */
    @Composable
    private fun ActionColumn(
        modifier: Modifier = Modifier,
        onClickSetting: () -> Unit,
        onClickAbout: () -> Unit,
        onClickCollect: () -> Unit,
        onClickVip: () -> Unit,
        onClickNotice: () -> Unit
    ) {
        Column(
            modifier = modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.secondaryBg),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The rows appear in call order, so moving one of these calls changes its place in the
            // menu.
            ActionItem(
                icon = R.drawable.account_ic_vip_center,
                name = R.string.account_vip,
                onClickAction = onClickVip
            )
            ActionItem(
                icon = R.drawable.account_ic_collect,
                name = R.string.account_collect,
                onClickAction = onClickCollect
            )
            ActionItem(
                icon = R.drawable.account_ic_setting,
                name = R.string.account_setting,
                onClickAction = onClickSetting
            )
            ActionItem(
                icon = R.drawable.account_ic_notice,
                name = R.string.account_notice,
                onClickAction = onClickNotice
            )
            // Only this last row passes selected = false; the four rows above rely on the default
            // of true.
            ActionItem(
                icon = R.drawable.account_ic_about,
                name = R.string.account_about,
                selected = false,
                onClickAction = onClickAbout
            )
        }
    }

    /**
     * One menu row: a 24dp icon, a label and a trailing 16dp image. icon and name are drawable and
     * string resource ids.
     */
    @Composable
    private fun ActionItem(
        icon: Int,
        name: Int,
        selected: Boolean = true,
        onClickAction: () -> Unit
    ) {
        // selected and the 44.dp size are passed to BoxBgItem by position, so they must stay in
        // this order.
        BoxBgItem(
            selected,
            44.dp,
        ) {
            // debounceClickable comes after padding in the chain, so the clickable area stops 20dp
            // short of each side of the 56dp row.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .padding(horizontal = 20.dp)
                    .debounceClickable(onClick = onClickAction),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    modifier = Modifier.size(24.dp),
                    painter = painterResource(id = icon),
                    contentDescription = null
                )
                // weight(1f) makes the label fill the leftover width, which pushes the trailing
                // image to the end of the row.
                Text(
                    modifier = Modifier
                        .padding(
                            start = 12.dp
                        )
                        .weight(1f),
                    text = stringResource(name),
                    style = MaterialTheme.typography.primary
                )
                Image(
                    modifier = Modifier.size(16.dp),
                    painter = painterResource(id = com.jallano.lib.common.R.drawable.common_go),
                    contentDescription = null
                )
            }
        }
    }


}
