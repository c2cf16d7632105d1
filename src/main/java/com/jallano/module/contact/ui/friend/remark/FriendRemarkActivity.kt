/*
 * Lets the user edit the remark shown for a friend. The route supplies userId and remark through
 * the two @Autowired fields, and onCreate copies them into FriendRemarkViewModel after
 * super.onCreate returns. The Compose content shows a single-line input whose text is the view
 * model's remark, and each edit is written back through setUserRemark. The title-bar finish button
 * then asks the view model to save. If nothing was injected, both values start as empty strings.
 */
package com.jallano.module.contact.ui.friend.remark

import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.therouter.router.Autowired
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.hint
import com.jallano.lib.base.ui.theme.lightBg
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.ui.InputText
import com.jallano.lib.common.ui.TextMinHeightButton
import com.jallano.module.contact.R

// 备注
class FriendRemarkActivity : BaseComposeActivity(){

    /**
     * The viewModels() delegate gives an instance scoped to this activity. getViewModel hands this
     * same instance to the base class.
     */
    private val friendRemarkViewModel:FriendRemarkViewModel by viewModels()

    /**
     * This is filled from the route extra "userId". If the extra is missing or no parser returns a
     * value, it stays "".
     */
    @JvmField
    @Autowired(name =  "userId")
    var userId :String=""

    /**
     * This is filled from the route extra "remark" and is the initial text shown in the input.
     */
    @JvmField
    @Autowired(name =  "remark")
    var remark:String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs on every onCreate, so the view model's remark is set again from the injected
        // field each time the activity is created.
        friendRemarkViewModel.setUserRemark(remark)
        friendRemarkViewModel.setWtId(userId)
    }

    @Composable
    override fun BoxScope.Content() {
        ContentBox()
    }

    override fun getViewModel(): BaseViewModel {
        return friendRemarkViewModel
    }

    override fun getTitleText(): String {
        return  getString(R.string.contact_remark)
    }

    @Composable
    override fun getContainerColor():Color{
       return MaterialTheme.colorScheme.lightBg
    }

    @Composable
    override fun TitleRightAction() {
        // Saving runs only on this tap. Typing updates the view model's remark but does not
        // persist it.
        TextMinHeightButton(
            text =  stringResource(com.jallano.lib.common.R.string.common_finish),
            modifier = Modifier.padding(end = 12.dp),
            onClick = {
                friendRemarkViewModel.saveChangeNickName()
            }
        )
    }

    @Composable
    fun ContentBox(){
        // The input is controlled: it shows remarkState.value, and the text changes only when
        // setUserRemark updates that value.
        val remarkState = friendRemarkViewModel.remark
        //备注
        Column (
            modifier = Modifier.padding(start = 12.dp, end = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(text = "备注名称", modifier = Modifier
                .padding(start = 16.dp, top = 8.dp)
                .height(38.dp),style = MaterialTheme.typography.hint, textAlign = TextAlign.Center)
            Box(modifier = Modifier
                .height(48.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(MaterialTheme.colorScheme.primaryContainer),
                contentAlignment = Alignment.TopStart
            ) {
                InputText(
                    value = remarkState.value,
                    onValueChange = {
                        friendRemarkViewModel.setUserRemark(it)
                    },
                    hint = stringResource(id = R.string.contact_remark_hint),
                    singleLine = true,
                    backgroundColor = MaterialTheme.colorScheme.primaryContainer
                )
            }
        }
    }
}
