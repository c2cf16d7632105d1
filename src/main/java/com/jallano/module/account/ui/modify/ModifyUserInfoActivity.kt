/*
 * Shows a Compose screen for editing a user's profile, with its state held in
 * ModifyUserInfoViewModel. Content reads the view model's user info and three dialog flags. It
 * lays out two grouped lists of rows and shows one bottom dialog for each flag. Taps in the gender
 * and avatar dialogs tell the view model to hide the dialog and apply the change, and the album
 * choice runs in the activity's lifecycle coroutine scope. A launcher registered in initData
 * passes an image URI from a returned activity result to the view model.
 */
package com.jallano.module.account.ui.modify

import android.Manifest
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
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
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.hjq.permissions.XXPermissions
import com.jallano.api.model.UserInfo
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.getDivE6
import com.jallano.lib.base.ui.theme.lightBg
import com.jallano.lib.base.ui.theme.primary
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.ui.BottomMenuDialog
import com.jallano.lib.common.ui.BoxBgItem
import com.jallano.lib.common.ui.ItemGo
import com.jallano.lib.common.utils.debounceClickable
import com.jallano.module.account.R
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.util.Locale
import kotlinx.coroutines.launch

class ModifyUserInfoActivity : BaseComposeActivity() {

    /**
     * Internal rather than private, so module code that holds this activity can reach the same
     * view model instance.
     */
    internal val viewModel: ModifyUserInfoViewModel by viewModels()
    /**
     * Assigned only in initData, so touching it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var cameraLauncher: ActivityResultLauncher<Intent>

    override fun initData() {

        // The Activity Result API needs this registration to happen before the activity reaches
        // STARTED, so it cannot be deferred to a click handler.
        cameraLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                // The URI is taken from the returned Intent's data. A cancelled result, a missing
                // Intent or a null URI all end here without calling the view model.
                val imageUri = result.data?.data
                imageUri?.let {
                    // 处理拍照后的图片
                    viewModel.modifyAvatar(it)
                }
            }
        }

    }

    /**
     * Hands the base class the same view model instance this screen uses.
     */
    override fun getViewModel(): BaseViewModel = viewModel

    override fun getTitleText() = getString(R.string.account_modify_user_info)

    @Composable
    override fun getContainerColor() = MaterialTheme.colorScheme.lightBg

    @Composable
    override fun getTitleContainerColor() = MaterialTheme.colorScheme.lightBg

    @Composable
    override fun BoxScope.Content() {
        // remember keeps the view model's state holder across recompositions; reading .value below
        // is what subscribes the layout to user info changes.
        val userInfo = remember {
            viewModel.userInfo
        }
        // Delegating with by reads the state's value on each recomposition, so toggling a flag in
        // the view model shows or hides its dialog.
        val showAvatarDialog by remember {
            viewModel.showAvatarDialog
        }
        val showGenderDialog by remember {
            viewModel.showGenderDialog
        }
        val showBirthdayDialog by remember {
            viewModel.showBirthdayDialog
        }

        // Taken fresh on every recomposition and passed to the birthday dialog. month.value is 1
        // to 12, not the zero-based month that Calendar uses.
        val now = LocalDate.now()
        val year = now.year
        val month = now.month.value
        val day = now.dayOfMonth


        // Profile rows come first, and the misc rows sit 20dp below them.
        Column(modifier = Modifier.fillMaxSize()) {

            UserInfo(userInfo.value, Modifier.padding(top = 8.dp))
            MiscInfo(userInfo.value, Modifier.padding(top = 20.dp))

        }

        // Each of the three dialogs follows the same pattern: show reads a view model flag, and
        // callbackHide clears that flag when the dialog is dismissed.
        BottomMenuDialog(
            show = showAvatarDialog,
            content = {
                SelectAvatarOption()
            }, callbackHide = {
                viewModel.hideAvatarDialog()
            })

        BottomMenuDialog(
            show = showGenderDialog,
            content = {
                SelectGender()
            }, callbackHide = {
                viewModel.hideGenderDialog()
            })

        // The activity is passed as owner so the birthday content can reach the view model and
        // context.
        BottomMenuDialog(
            show = showBirthdayDialog,
            content = {
                birthdayContent(
                    year = year,
                    month = month,
                    day = day,
                    ownerActivity = this@ModifyUserInfoActivity
                )
            }, callbackHide = {
                viewModel.hideBirthDayDialog()
            })

    }


    @Composable
    private fun UserInfo(info: UserInfo, modifier: Modifier = Modifier) {
        // Keyed on info.gender, so the derived label is rebuilt only when the gender code changes.
        val gender by remember(info.gender) {
            derivedStateOf {
                // Only code 1 maps to the male label; any other value, such as 0 or 2, shows the
                // female label, which matches the codes SelectGender sends.
                if (info.gender == 1) {
                    R.string.account_gender_male
                } else {
                    R.string.account_gender_female
                }
            }
        }
        Column(
            modifier = modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.secondaryBg)
        ) {
            BoxBgItem {
                userInfoRow1(info, this@ModifyUserInfoActivity)
            }

            BoxBgItem {
                userInfoRow2(info, this@ModifyUserInfoActivity)

            }

            BoxBgItem {
                userInfoRow3(gender, this@ModifyUserInfoActivity)

            }

            BoxBgItem {
                userInfoRow4(info, this@ModifyUserInfoActivity)

            }
            // The last row passes false where the other rows use the default.
            BoxBgItem(false) {
                userInfoRow5(info, this@ModifyUserInfoActivity)

            }
        }
    }


    @Composable
    private fun MiscInfo(info: UserInfo, modifier: Modifier = Modifier) {

        Column(
            modifier = modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.secondaryBg)
        ) {

            BoxBgItem {
                ItemGo(modifier = Modifier.fillMaxWidth(),
                    itemKey = stringResource(R.string.account_self_qrcode),
                    onClick = {
                        viewModel.toMineQrcode()
                    })
            }

            BoxBgItem {
                miscInfoRow2(info)
            }

            BoxBgItem(false) {
                miscInfoRow3(info)
            }


        }
    }

    /**
     * Parses with the default locale and time zone, so the result is epoch milliseconds at local
     * midnight of the parsed day.
     */
    private fun dateStringToTimestamp(
        dateString: String,
        dateFormat: String = "yyyy-MM-dd"
    ): Long {
        val sdf = SimpleDateFormat(dateFormat, Locale.getDefault())
        val date = sdf.parse(dateString)
        // Text the pattern cannot parse makes parse throw ParseException, so the 0L branch is not
        // reached for that input.
        return date?.time ?: 0L
    }

    @Composable
    fun SelectGender() {

        Column {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .background(
                        MaterialTheme.colorScheme.primaryContainer,
                        RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
                    )
                    .debounceClickable {
                        // The dialog is hidden before the change is sent, so the sheet closes at
                        // once however long modifyGender takes.
                        viewModel.hideGenderDialog()
                        viewModel.modifyGender(1)
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.account_gender_male),
                    style = MaterialTheme.typography.primary
                )
            }

            // The top button rounds only its top corners and the next one only its bottom corners,
            // so with this 0.5dp line the pair reads as one card.
            HorizontalDivider(thickness = 0.5.dp, color = MaterialTheme.colorScheme.getDivE6())

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .background(
                        MaterialTheme.colorScheme.primaryContainer,
                        RoundedCornerShape(bottomEnd = 12.dp, bottomStart = 12.dp)
                    )
                    .debounceClickable {
                        viewModel.hideGenderDialog()
                        viewModel.modifyGender(0)
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.account_gender_female),
                    style = MaterialTheme.typography.primary
                )
            }

            // Color.Unspecified leaves the divider unpainted, so it acts as an 8dp transparent gap
            // between the options and cancel.
            HorizontalDivider(thickness = 8.dp, color = Color.Unspecified)

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .background(
                        MaterialTheme.colorScheme.primaryContainer,
                        RoundedCornerShape(12.dp)
                    )
                    .clickable {
                        // Cancel only closes the dialog and changes no data; it uses plain
                        // clickable, while the option buttons use debounceClickable.
                        viewModel.hideGenderDialog()
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(com.jallano.lib.common.R.string.common_cancel),
                    style = MaterialTheme.typography.primary
                )
            }

        }

    }

    @Composable
    fun SelectAvatarOption() {

        Column {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .background(
                        MaterialTheme.colorScheme.primaryContainer,
                        RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
                    )
                    .debounceClickable {
                        // Picking is started before the dialog is hidden; the work runs in a
                        // coroutine, so this call returns at once.
                        selectAvatar(this@ModifyUserInfoActivity)
                        viewModel.hideAvatarDialog()
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(com.jallano.lib.common.R.string.common_select_from_album),
                    style = MaterialTheme.typography.primary
                )
            }

            HorizontalDivider(thickness = 0.5.dp, color = MaterialTheme.colorScheme.getDivE6())


            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .background(
                        MaterialTheme.colorScheme.primaryContainer,
                        RoundedCornerShape(12.dp)
                    )
                    .clickable {
                        viewModel.hideAvatarDialog()
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "取消",
                    style = MaterialTheme.typography.primary
                )
            }
        }


    }

    private fun selectAvatar(context: Context) {
        // lifecycleScope cancels the coroutine when the activity is destroyed, which stops
        // selectAvatarCoroutine even if picking is still in progress.
        lifecycleScope.launch {
            selectAvatarCoroutine(context,this@ModifyUserInfoActivity)
        }
    }

    private fun startCamera(context: Context) {
        // Requests the CAMERA permission through XXPermissions; the callback receives the granted
        // list and an all-granted flag and does nothing with them.
        XXPermissions.with(context).permission(Manifest.permission.CAMERA).request { perms, isAll -> }
    }


}
