package com.jallano.lib.common.base

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.WhisperTheme
import com.jallano.lib.base.ui.theme.lightBg
import com.jallano.lib.common.ui.Loading
import com.jallano.lib.common.ui.UICommonTitleBar
import kotlinx.coroutines.launch

/**
 * A Compose screen: a title bar (or the screen's own top bar), the screen's content, an optional
 * floating button, and the view model's loading overlay. The view model's destroy event finishes
 * the screen.
 */
abstract class BaseComposeActivity : BaseBisActivity() {

    /** The view model whose title, back icon, loading and destroy events this screen shows. */
    open fun getViewModel(): BaseViewModel? = null

    /** The title; when empty, the view model's title is shown. */
    open fun getTitleText(): String = ""

    /**
     * This is the page background. getTitleContainerColor defaults to it, so the title bar blends
     * in.
     */
    @Composable
    open fun getContainerColor(): Color = MaterialTheme.colorScheme.lightBg

    @Composable
    open fun getTitleContainerColor(): Color = getContainerColor()

    /** A drawable drawn behind the top of the screen, title bar included; null for none. */
    @Composable
    open fun getTopBgImage(): Int? = null

    /** True when the screen draws its own top bar in CustomTopBarCompose. */
    @Composable
    open fun isCustomTopBar(): Boolean = false

    /**
     * Used only when isCustomTopBar is true. It then replaces the title bar, back button included.
     */
    @Composable
    open fun CustomTopBarCompose() {
    }

    /**
     * Shown at the end of the default title bar. It is never shown with a custom top bar.
     */
    @Composable
    open fun TitleRightAction() {
    }

    /**
     * Placed at the bottom end, 16dp in from the edge and above the bottom padding.
     */
    @Composable
    open fun Fab() {
    }

    /** Space above the screen; unspecified means the status bar's height. */
    open fun getTopPadding(): Dp = Dp.Unspecified

    /** Space below the screen; unspecified means the navigation bar's height. */
    open fun getBottomPadding(): Dp = Dp.Unspecified

    /**
     * Fills the height left between the top bar and the bottom padding.
     */
    @Composable
    abstract fun BoxScope.Content()

    /** The content is set after the screen's initData and initView, which subclasses override freely. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Adding the view model as an observer lets it follow this screen's lifecycle. The
        // collection in lifecycleScope ends when the screen is destroyed.
        getViewModel()?.let { vm ->
            lifecycle.addObserver(vm)
            lifecycleScope.launch {
                vm.isDestroyActivity.collect { if (it) finish() }
            }
        }
        setContent {
            WhisperTheme {
                Page()
            }
        }
    }

    @Composable
    private fun Page() {
        // Unspecified paddings fall back to the system bar insets. These are read in composition,
        // so they update when the insets change.
        val top = getTopPadding().takeIf { it != Dp.Unspecified }
            ?: WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
        val bottom = getBottomPadding().takeIf { it != Dp.Unspecified }
            ?: WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
        val viewModel = getViewModel()
        Box(modifier = Modifier.fillMaxSize().background(getContainerColor())) {
            // Drawn first, so it lies under the title bar and content. TitleBar turns transparent
            // when this image is set.
            getTopBgImage()?.let {
                Image(
                    painter = painterResource(it),
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.FillWidth,
                )
            }
            // The paddings apply to the column only, so the background and top image reach under
            // the system bars.
            Column(modifier = Modifier.fillMaxSize().padding(top = top, bottom = bottom)) {
                if (isCustomTopBar()) {
                    CustomTopBarCompose()
                } else {
                    TitleBar(viewModel)
                }
                Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                    Content()
                }
            }
            Box(modifier = Modifier.align(Alignment.BottomEnd).padding(end = 16.dp, bottom = bottom + 16.dp)) {
                Fab()
            }
            // Drawn last, so the loading overlay covers the whole page, title bar included.
            viewModel?.let {
                val loading by it.loading.collectAsState()
                Loading(loading)
            }
        }
    }

    @Composable
    private fun TitleBar(viewModel: BaseViewModel?) {
        val title = getTitleText().ifEmpty { viewModel?.title?.value.orEmpty() }
        // statusBarPadding is off because Page already pads the top. Back goes through the
        // dispatcher, so registered back callbacks run before the default finish.
        UICommonTitleBar(
            title = title,
            backgroundColor = if (getTopBgImage() != null) Color.Transparent else getTitleContainerColor(),
            actions = { TitleRightAction() },
            contentColor = viewModel?.backIconTint?.value,
            icon = viewModel?.let { painterResource(it.backIcon.value) },
            subtitle = viewModel?.number?.value.orEmpty(),
            statusBarPadding = false,
            onBack = { onBackPressedDispatcher.onBackPressed() },
        )
    }
}
