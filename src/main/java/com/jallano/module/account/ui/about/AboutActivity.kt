/*
 * Builds an about screen in Compose with an app icon, a feedback row, a current-version row and a
 * footer line, all on a light background. The activity gives its AboutViewModel to the base class
 * through getViewModel and sends the feedback row's tap to it, so navigation stays in the view
 * model. The base class draws Content inside a BoxScope, and Content only delegates to Container.
 */
package com.jallano.module.account.ui.about

import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jallano.lib.base.extension.getVersionName
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.lightBg
import com.jallano.lib.base.ui.theme.text8b
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.ui.BoxBgItem
import com.jallano.lib.common.ui.ItemGo
import com.jallano.lib.common.ui.ItemText
import com.jallano.module.account.R

class AboutActivity : BaseComposeActivity() {

    /**
     * viewModels creates the instance lazily and scopes it to this activity, so the same
     * AboutViewModel lasts across recompositions and is the one returned by getViewModel.
     */
    private val aboutViewModel by viewModels<AboutViewModel>()

    /**
     * The page body and the title bar (next override) both use lightBg, so the title area blends
     * into the page.
     */
    @Composable
    override fun getContainerColor(): Color = MaterialTheme.colorScheme.lightBg

    @Composable
    override fun getTitleContainerColor(): Color = MaterialTheme.colorScheme.lightBg

    override fun getViewModel(): BaseViewModel = aboutViewModel

    @Composable
    override fun BoxScope.Content() {
        Container()
    }

    @Composable
    fun Container() {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // weight(1f) gives this column all the height left over after the footer Text,
                // which pushes the footer to the bottom; this only works because every enclosing
                // Column fills the screen.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // app icon
                    Image(
                        painter = painterResource(id = R.drawable.account_ic_about_app),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(top = 41.dp, bottom = 80.dp)
                            .size(65.dp, 93.dp)
                    )

                    //意见反馈
                    BoxBgItem {
                        // The trailing lambda runs on tap and hands navigation to the view model
                        // instead of starting a screen from here.
                        ItemGo(Modifier.fillMaxWidth(), stringResource(R.string.account_about_feedback)) {
                            aboutViewModel.toFeedback()
                        }
                    }

                    // 当前版本号
                    BoxBgItem {
                        // The version value comes from getVersionName at composition time, and the
                        // empty trailing lambda gives this row no tap action.
                        ItemText(
                            Modifier.fillMaxWidth(),
                            stringResource(R.string.account_about_current_version),
                            getVersionName()
                        ) {}
                    }

                    BoxBgItem {

                    }
                    BoxBgItem(false) {

                    }

                }

                // 备案
                Text(
                    text = "ICP备00000000号-1",
                    modifier = Modifier.padding(bottom = 43.dp),
                    style = MaterialTheme.typography.text8b.copy(
                        fontSize = 12.sp,
                    )
                )
            }
        }
    }

}
