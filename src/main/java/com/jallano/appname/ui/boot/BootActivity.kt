package com.jallano.appname.ui.boot

import android.os.Process
import android.view.Window
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.lifecycleScope
import com.jallano.api.config.AppConfig
import com.jallano.api.config.WebUrlConfig
import com.jallano.api.router.CommonRouter
import com.jallano.appname.R
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.WhisperTheme
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.utils.LibInitUtil
import com.jallano.lib.common.utils.debounceClick
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class BootActivity : BaseComposeActivity() {

    companion object {
        private const val ANNOTATION_PRIVACY_LICENSE = "annotationPrivacyLicense"
        private const val ANNOTATION_USER_LICENSE = "annotationUserLicense"
    }

    private val viewModel: BootViewModel by viewModels()
    private var showPrivacyDialog by mutableStateOf(false)

    override fun getTopPadding(): Dp = 0.dp
    override fun getBottomPadding(): Dp = 0.dp

    override fun getViewModel(): BaseViewModel = viewModel

    @Composable
    override fun isCustomTopBar(): Boolean {
        return true
    }

    override fun initData() {
        // The collector is registered before any start check runs, so a success emitted by
        // checkStart is not missed. collectLatest finishes this screen on every emission, whatever
        // its value.
        lifecycleScope.launch {
            viewModel.startSuccess.collectLatest {
                finish()
            }
        }
        // Library init and the start check run only after consent is stored. Without consent, the
        // dialog is shown and nothing is initialised until Agree is tapped.
        if (AppConfig.isAgreeAppPrivacyProtocol()) {
            showPrivacyDialog = false
            initLib()
        } else {
            showPrivacyDialog = true
        }
    }

    @Composable
    override fun BoxScope.Content() {
        Image(
            painter = painterResource(R.drawable.app_bg_splash),
            contentDescription = "",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds,
        )
        if (showPrivacyDialog) {
            PrivacyDialog()
        }
    }

    @Composable
    private fun PrivacyDialog() {
        // The dialog body is sized to 70% of the screen height in dp. For example, an 800dp-tall
        // screen gives a 560dp body.
        val dialogHeight = LocalConfiguration.current.screenHeightDp.dp * 0.7f
        // The full-width blurred, translucent black box sits behind the dialog in place of the
        // window dim.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .blur(100.dp)
                .background(Color(0x33000000))
        ) {
            // Back press and outside taps cannot close the dialog, so the user must choose Agree
            // or Disagree. onDismissRequest only hides it if dismissal comes from some other path.
            Dialog(
                onDismissRequest = { showPrivacyDialog = false },
                properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false),
            ) {
                // Keyed on Unit, so the dim change runs once when the dialog enters composition,
                // not on every recomposition.
                LaunchedEffect(Unit) {
                    // remove dim behind dialog
                    val window: Window? = (this@BootActivity as? ComponentActivity)?.window
                    val lp = window?.attributes
                    // Changing the returned attributes object alone does not update the window;
                    // assigning it back through the window setter is what applies the new dim
                    // amount.
                    window?.attributes?.dimAmount = 0.0f
                    window?.attributes = lp
                }
                // Each link is wrapped in a string annotation whose tag and value are the same
                // constant. The click handler finds the link by looking up that tag at the tapped
                // offset.
                val licenseText = buildAnnotatedString {
                    append("Please read and agree to the ")
                    pushStringAnnotation(ANNOTATION_USER_LICENSE, ANNOTATION_USER_LICENSE)
                    withStyle(SpanStyle(color = Color.Blue)) { append("User Agreement") }
                    pop()
                    append(" and the ")
                    pushStringAnnotation(ANNOTATION_PRIVACY_LICENSE, ANNOTATION_PRIVACY_LICENSE)
                    withStyle(SpanStyle(color = Color.Blue)) { append("Privacy Policy") }
                    pop()
                    append(".")
                }
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dialogHeight)
                        .background(Color.White, RoundedCornerShape(12.dp))
                        .padding(16.dp)
                ) {
                    // Both tags are checked at the same offset. Taps on the plain text outside the
                    // two annotated spans match neither tag and do nothing.
                    ClickableText(
                        text = licenseText,
                        onClick = { offset ->
                            licenseText.getStringAnnotations(ANNOTATION_USER_LICENSE, offset, offset)
                                .firstOrNull()?.let { onClickUserLicense() }
                            licenseText.getStringAnnotations(ANNOTATION_PRIVACY_LICENSE, offset, offset)
                                .firstOrNull()?.let { onClickPrivacyLicense() }
                        },
                    )
                    Text(
                        text = "Agree",
                        modifier = Modifier.clickable(onClick = debounceClick { onClickAgree() }),
                    )
                    Text(
                        text = "Disagree",
                        modifier = Modifier.clickable(onClick = debounceClick { onClickDisagree() }),
                    )
                }
            }
        }
    }

    private fun onClickUserLicense() {
        CommonRouter.toWebView(WebUrlConfig.getUserAgreementUrl())
    }

    private fun onClickPrivacyLicense() {
        CommonRouter.toWebView(WebUrlConfig.getUserPrivacyUrl())
    }

    /**
     * The flag is stored before init, so later launches take the agreed path in initData and skip
     * the dialog.
     */
    private fun onClickAgree() {
        AppConfig.setAgreeAppPrivacyProtocol(true)
        initLib()
    }

    /**
     * The refusal is stored as false, so the dialog is shown again on the next launch before the
     * process is killed.
     */
    private fun onClickDisagree() {
        AppConfig.setAgreeAppPrivacyProtocol(false)
        killApp()
    }

    /**
     * The libraries must be initialised before the start check, which runs after them.
     */
    private fun initLib() {
        LibInitUtil.init(application)
        start()
    }

    private fun start() {
        lifecycleScope.launch {
            // Launch extras are passed through; they may be null when there is no intent or no
            // extras.
            viewModel.checkStart(intent?.extras)
        }
    }

    private fun killApp() {
        lifecycleScope.launch {
            Process.killProcess(Process.myPid())
        }
    }

    /**
     * Preview shows only the splash background, not the privacy dialog.
     */
    @Preview
    @Composable
    fun Preview() {
        WhisperTheme {
            Image(
                painter = painterResource(R.drawable.app_bg_splash),
                contentDescription = "",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds,
            )
        }
    }
}
