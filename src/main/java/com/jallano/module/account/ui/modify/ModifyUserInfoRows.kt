/*
 * Composables that read from a UserInfo and forward taps to the activity's viewModel. The avatar,
 * gender and birthday rows call its show…Dialog methods, the nickname and bio rows call its
 * toModify… methods, and the id and mobile rows do nothing on tap. birthdayContent is the body of
 * the birthday dialog: it hides that dialog, then hands the picked day to modifyBirthday.
 * selectAvatarCoroutine suspends until the picture selector returns, then passes the first picture
 * to modifyAvatar as a file URI.
 */
package com.jallano.module.account.ui.modify

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.DatePicker
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jallano.api.model.UserInfo
import com.jallano.lib.base.ui.theme.primary
import com.jallano.lib.base.utils.PictureSelectorUtils
import com.jallano.lib.common.ui.HeadImage
import com.jallano.lib.common.ui.ItemText
import com.jallano.lib.common.ui.ItemTextGo
import com.jallano.lib.common.ui.TextButton
import com.jallano.lib.common.utils.debounceClickable
import com.jallano.module.account.R
import java.io.File
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset

// The rows of the edit-profile page (ModifyUserInfoActivity) and its avatar and birthday pickers.

@Composable
internal fun userInfoRow1(info: UserInfo, activity: ModifyUserInfoActivity) {
    // The whole 72 dp row is the tap target for the avatar dialog, not only the picture.
    Row(
        modifier = Modifier.fillMaxWidth().height(72.dp).debounceClickable { activity.viewModel.showAvatarDialog() },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the label all the width the 48 dp avatar and the arrow leave, pushing
        // both to the end of the row.
        Text(
            stringResource(R.string.account_avatar),
            modifier = Modifier.padding(start = 16.dp).weight(1f),
            style = MaterialTheme.typography.primary
        )
        HeadImage(model = info.avatar, modifier = Modifier.size(48.dp))
        Image(
            painter = painterResource(com.jallano.lib.common.R.drawable.common_go),
            contentDescription = null,
            modifier = Modifier.padding(start = 4.dp, end = 16.dp),
        )
    }
}

@Composable
internal fun userInfoRow2(info: UserInfo, activity: ModifyUserInfoActivity) =
    ItemTextGo(Modifier.fillMaxWidth(), stringResource(R.string.account_nickname), info.nickname) {
        activity.viewModel.toModifyNickname()
    }

@Composable
internal fun userInfoRow3(gender: Int, activity: ModifyUserInfoActivity) =
    ItemTextGo(Modifier.fillMaxWidth(), stringResource(R.string.account_gender), stringResource(gender)) {
        activity.viewModel.showGenderDialog()
    }

@Composable
internal fun userInfoRow4(info: UserInfo, activity: ModifyUserInfoActivity) =
    ItemTextGo(Modifier.fillMaxWidth(), stringResource(R.string.account_birthday), info.birthday) {
        activity.viewModel.showBirthDayDialog()
    }

@Composable
internal fun userInfoRow5(info: UserInfo, activity: ModifyUserInfoActivity) =
    ItemTextGo(Modifier.fillMaxWidth(), stringResource(R.string.account_bio), info.bio) {
        activity.viewModel.toModifyBio()
    }

/**
 * Read-only rows: the empty lambda gives them no tap action.
 */
@Composable
internal fun miscInfoRow2(info: UserInfo) =
    ItemText(Modifier.fillMaxWidth(), stringResource(R.string.account_yl_id), info.ylId) {}

@Composable
internal fun miscInfoRow3(info: UserInfo) =
    ItemText(Modifier.fillMaxWidth(), stringResource(R.string.account_mobile), info.mobile) {}

/** A calendar starting at the given day; its confirm saves the picked day as yyyy-MM-dd. */
@Composable
internal fun birthdayContent(year: Int, month: Int, day: Int, ownerActivity: ModifyUserInfoActivity) {
    // The day is turned into epoch millis at UTC midnight, the form the picker's selected-date
    // millis take; 1990-05-15 gives 642729600000. LocalDate.of throws on an impossible date such
    // as month 0 or February 30.
    val initial = remember(year, month, day) {
        LocalDate.of(year, month, day).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
    }
    // The initial millis are used only when the picker state is first created, so a later change
    // of year, month or day does not move the selection already made.
    val state = rememberDatePickerState(initialSelectedDateMillis = initial)
    Column {
        DatePicker(state = state, showModeToggle = false)
        Spacer(Modifier.height(8.dp))
        TextButton(
            text = stringResource(com.jallano.lib.common.R.string.common_confirm),
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        ) {
            // With no day selected, the initial day is kept. Converting back in UTC returns the
            // same calendar day, and toString gives the ISO form, e.g. 642729600000 becomes
            // "1990-05-15".
            val picked = Instant.ofEpochMilli(state.selectedDateMillis ?: initial).atZone(ZoneOffset.UTC).toLocalDate()
            ownerActivity.viewModel.hideBirthDayDialog()
            ownerActivity.viewModel.modifyBirthday(picked.toString())
        }
    }
}

/** Picks one picture from the album and makes it the avatar; a cancelled pick changes nothing. */
internal suspend fun selectAvatarCoroutine(context: Context, activity: ModifyUserInfoActivity) {
    val media = PictureSelectorUtils.pictureSelectorRoundImager(context, isCrop = false).firstOrNull() ?: return
    activity.viewModel.modifyAvatar(Uri.fromFile(File(media.availablePath)))
}
