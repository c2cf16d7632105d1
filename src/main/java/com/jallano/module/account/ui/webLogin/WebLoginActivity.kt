/*
 * A Compose screen asks the user to confirm a web login for the code held in qrCode. qrCode is
 * assigned from outside through @Autowired and starts empty. The confirm button hands qrCode to
 * the view model's loginWeb. The outlined button only closes the activity. The same view model
 * instance is handed to the base class through getViewModel.
 */
package com.jallano.module.account.ui.webLogin

import androidx.activity.viewModels
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.therouter.router.Autowired
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.borderColor
import com.jallano.lib.base.ui.theme.primary
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.ui.TextButton
import com.jallano.module.account.R

class WebLoginActivity : BaseComposeActivity() {

    /**
     * viewModels() scopes this instance to the activity, so it outlives configuration changes and
     * is the one object shared by the click handler and getViewModel.
     */
    private val webConfirmLoginViewModel: WebConfirmLoginViewModel by viewModels()

    @Autowired
    @JvmField
    var qrCode: String = ""

    override fun getViewModel(): BaseViewModel = webConfirmLoginViewModel

    @Composable
    override fun BoxScope.Content() {
        // Because background comes before padding in the modifier chain, the 56dp top padding is
        // painted with secondaryBg as well.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .background(MaterialTheme.colorScheme.secondaryBg)
                .padding(top = 56.dp)
        ) {
            Image(painter = painterResource(R.drawable.account_ic_web_login), contentDescription = "")
            Text(
                text = stringResource(id = R.string.account_web_login_title),
                modifier = Modifier.padding(top = 16.dp),
                style = MaterialTheme.typography.primary.copy(fontWeight = FontWeight.W400)
            )
            // The fixed 105dp gap pushes both buttons well below the title regardless of screen
            // height.
            Spacer(modifier = Modifier.height(105.dp))

            TextButton(
                text = stringResource(R.string.account_web_login_confirm),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 36.dp)
            ) {
                // qrCode is read when the click happens, not at composition, so a value assigned
                // after the first composition is still the one sent.
                webConfirmLoginViewModel.loginWeb(qrCode)
            }
            Spacer(modifier = Modifier.height(12.dp))

            // Cancel calls finish() and never touches the view model. Because padding comes after
            // height and fillMaxWidth, the visible button is inset 36dp on each side, matching the
            // confirm button above.
            OutlinedButton(
                onClick = { finish() },
                modifier = Modifier
                    .height(48.dp)
                    .fillMaxWidth()
                    .padding(horizontal = 36.dp),
                shape = RoundedCornerShape(9.dp),
                colors = ButtonDefaults.buttonColors().copy(
                    containerColor = Color.White,
                    contentColor = Color.Black
                ),
                border = BorderStroke(0.5.dp, MaterialTheme.colorScheme.borderColor),
                content = `ComposableSingletons$WebLoginActivityKt`.lambda_1,
            )

        }


    }
}
