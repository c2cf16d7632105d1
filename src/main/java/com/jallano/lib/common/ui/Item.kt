/*
 * Builds a family of settings rows in Compose. Each row is a horizontal Row with a label indented
 * 16dp on the left and a trailing control: a CustomSwitch, a forward arrow image, a hint text, an
 * avatar, or a combination of these. Switch rows pass taps to CustomSwitch, which holds no state
 * and only reports the negated value, so callers own the checked state. The other rows make the
 * whole Row tappable through debounceClickable. Slot variants take a RowScope lambda placed right
 * after the label, and the Vip and Go helpers fill that slot with a fixed image. BoxBgItem wraps
 * any row in a container-colored background with an optional inset bottom divider, and the
 * @Preview functions render samples inside WhisperTheme.
 */
package com.jallano.lib.common.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.jallano.lib.base.ui.theme.WhisperTheme
import com.jallano.lib.base.ui.theme.borderColor
import com.jallano.lib.base.ui.theme.divE4
import com.jallano.lib.base.ui.theme.primary
import com.jallano.lib.base.ui.theme.textA7
import com.jallano.lib.common.utils.debounceClickable

/**
 * Plain label-plus-switch row. The label keeps its natural width, and the toggle result goes
 * straight to onOpenValueChange with no local state.
 */
@Composable
fun ItemSwitch(
    modifier: Modifier,
    itemKey: String,
    checked: Boolean,
    onOpenValueChange: (Boolean) -> Unit
) {
    Row(
        modifier
            .fillMaxWidth()
            .height(48.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            itemKey,
            modifier = Modifier.padding(start = 16.dp),
            style = MaterialTheme.typography.primary
        )
        // Only this Spacer has weight 1f, so it takes whatever width the label and switch leave,
        // which keeps the switch at the trailing edge. If a long label fills the row, the spacer
        // collapses to zero.
        Spacer(Modifier.weight(1f))
        // A 47x24 track with a 2dp inset gives a thumb of 24 * 0.8 = 19.2dp. Every switch row in
        // this file uses this sizing instead of CustomSwitch's 50x30 defaults.
        CustomSwitch(
            checked, onOpenValueChange, width = 47, height = 24, padding = 2.dp
        )
        // The switch carries no padding of its own, so this fixed Spacer supplies the 16dp end
        // margin that mirrors the label's start padding.
        Spacer(Modifier.width(16.dp))
    }
}

/**
 * Same layout as ItemSwitch plus a fixed drawable right after the label. It is built by passing a
 * 5dp-padded Image as the slot of ItemSwitchSlotIcon.
 */
@Composable
fun ItemVipSwitch(
    modifier: Modifier,
    itemKey: String,
    checked: Boolean,
    onOpenValueChange: (Boolean) -> Unit
) {
    ItemSwitchSlotIcon(
        modifier = modifier,
        itemKey = itemKey,
        checked = checked,
        slot = {
            Image(
                painter = painterResource(com.jallano.lib.common.R.drawable.main_ic_item_wz_dj),
                contentDescription = null,
                modifier = Modifier.padding(start = 5.dp),
            )
        },
        onOpenValueChange = onOpenValueChange
    )
}

/**
 * Generic switch row. The slot lambda runs with RowScope as receiver, so the caller can use weight
 * or align inside it. It defaults to an empty lambda, which yields exactly the ItemSwitch layout.
 */
@Composable
fun ItemSwitchSlotIcon(
    modifier: Modifier,
    itemKey: String,
    checked: Boolean,
    slot: @Composable RowScope.() -> Unit = {},
    onOpenValueChange: (Boolean) -> Unit
) {
    Row(
        modifier
            .fillMaxWidth()
            .height(48.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            itemKey,
            modifier = Modifier.padding(start = 16.dp),
            style = MaterialTheme.typography.primary
        )
        // The slot is emitted between the label and the weighted Spacer, so its content sits
        // against the label rather than the switch.
        slot()
        Spacer(Modifier.weight(1f))
        CustomSwitch(
            checked, onOpenValueChange, width = 47, height = 24, padding = 2.dp
        )
        Spacer(Modifier.width(16.dp))
    }
}

/**
 * Switch row with a secondary hint placed just before the switch and kept 12dp away from it.
 */
@Composable
fun ItemTextSwitch(
    modifier: Modifier,
    itemKey: String,
    hint: String,
    checked: Boolean,
    onOpenValueChange: (Boolean) -> Unit
) {
    Row(
        modifier
            .fillMaxWidth()
            .height(48.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            itemKey,
            modifier = Modifier.padding(start = 16.dp),
            style = MaterialTheme.typography.primary
        )
        // The hint is not weighted, so it is measured before this spacer gets the leftover width.
        // A long label plus hint shrink the spacer to zero, and the hint sets no maxLines or
        // overflow here.
        Spacer(Modifier.weight(1f))
        Text(
            hint,
            modifier = Modifier.padding(end = 12.dp),
            style = MaterialTheme.typography.textA7
        )
        CustomSwitch(
            checked, onOpenValueChange, width = 47, height = 24, padding = 2.dp
        )
        Spacer(Modifier.width(16.dp))
    }
}

/**
 * Tappable row ending in the forward arrow, with a fixed image next to the label; it only supplies
 * that image as the slot of ItemGoWithIconSlot.
 */
@Composable
fun ItemGo(
    modifier: Modifier,
    itemKey: String,
    onClick: () -> Unit
) {
    ItemGoWithIconSlot(
        modifier = modifier,
        itemKey = itemKey,
        slot = {
            Image(
                painter = painterResource(com.jallano.lib.common.R.drawable.common_ic_rz),
                contentDescription = null,
                modifier = Modifier.padding(start = 5.dp),
            )
        },
        onClick = onClick
    )
}

/**
 * Identical to ItemGo except for the drawable passed as the slot, which is the same one
 * ItemVipSwitch uses.
 */
@Composable
fun ItemVipGo(
    modifier: Modifier,
    itemKey: String,
    onClick: () -> Unit
) {
    ItemGoWithIconSlot(
        modifier = modifier,
        itemKey = itemKey,
        slot = {
            Image(
                painter = painterResource(com.jallano.lib.common.R.drawable.main_ic_item_wz_dj),
                contentDescription = null,
                modifier = Modifier.padding(start = 5.dp),
            )
        },
        onClick = onClick
    )
}


/**
 * Base for the arrow rows. The whole 48dp row, not just the arrow, is the click target. The slot
 * follows the label while the weighted Spacer pushes the arrow to the trailing edge.
 */
@Composable
fun ItemGoWithIconSlot(
    modifier: Modifier,
    itemKey: String,
    slot: @Composable RowScope.() -> Unit = {},
    onClick: () -> Unit
) {
    // The caller's modifier is applied before fillMaxWidth, height and the click handler. Any
    // padding it adds therefore lies outside both the 48dp height and the tappable area.
    Row(
        modifier
            .fillMaxWidth()
            .height(48.dp)
            .debounceClickable {
                onClick.invoke()
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            itemKey,
            modifier = Modifier.padding(start = 16.dp),
            style = MaterialTheme.typography.primary
        )
        // The slot runs in this Row's RowScope directly after the label, so an icon passed here is
        // spaced from the label only by its own padding.
        slot()
        Spacer(Modifier.weight(1f))
        // The arrow carries its own 16dp end padding, so this row needs no trailing Spacer, unlike
        // the switch rows.
        Image(
            painter = painterResource(com.jallano.lib.common.R.drawable.common_go),
            contentDescription = null,
            modifier = Modifier.padding(end = 16.dp),
        )
    }
}

/**
 * Tappable row that shows a right-side hint instead of an arrow. The hint is a plain String with
 * no line limit or ellipsis, pushed to the end by the weighted Spacer.
 */
@Composable
fun ItemText(
    modifier: Modifier,
    itemKey: String, hint: String, onClick: () -> Unit
) {
    Row(
        modifier
            .fillMaxWidth()
            .height(48.dp)
            .debounceClickable {
                onClick.invoke()
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            itemKey,
            modifier = Modifier.padding(start = 16.dp),
            style = MaterialTheme.typography.primary
        )
        Spacer(Modifier.weight(1f))
        Text(
            hint,
            modifier = Modifier.padding(end = 16.dp),
            style = MaterialTheme.typography.textA7,
        )
    }
}

/**
 * Same as ItemText, but the hint is an AnnotatedString. The caller can apply spans within it, and
 * those spans override the textA7 base style where they set the same attributes.
 */
@Composable
fun ItemAnnotatedText(
    modifier: Modifier,
    itemKey: String, hint: AnnotatedString, onClick: () -> Unit
) {
    Row(
        modifier
            .fillMaxWidth()
            .height(48.dp)
            .debounceClickable {
                onClick.invoke()
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            itemKey,
            modifier = Modifier.padding(start = 16.dp),
            style = MaterialTheme.typography.primary
        )
        Spacer(Modifier.weight(1f))
        Text(
            hint,
            modifier = Modifier.padding(end = 16.dp),
            style = MaterialTheme.typography.textA7,
        )

    }
}

/**
 * Preview of two slot rows with different icons and one hint row. The Column paints the theme
 * background because the rows draw no background of their own.
 */
@Preview
@Composable
fun ItemTextPrev() {
    WhisperTheme(
        dynamicColor = false,
        darkTheme = false
    ) {
        Column(modifier = Modifier.background(MaterialTheme.colorScheme.background)) {

            ItemGoWithIconSlot(
                modifier = Modifier,
                itemKey = "找对象",
                slot = {
                    Image(
                        painter = painterResource(com.jallano.lib.common.R.drawable.main_ic_item_wz_dj),
                        contentDescription = null,
                        modifier = Modifier.padding(start = 5.dp),
                    )
                },
                onClick = { }
            )
            ItemGoWithIconSlot(
                modifier = Modifier,
                itemKey = "同城交友",
                slot = {
                    Image(
                        painter = painterResource(com.jallano.lib.common.R.drawable.common_ic_rz),
                        contentDescription = null,
                        modifier = Modifier.padding(start = 5.dp),
                    )
                },
                onClick = { }
            )
            ItemText(modifier = Modifier, itemKey = "同城交友", hint = "hint", onClick = { })
        }
    }
}

/**
 * Annotated hint followed by an arrow. Here the hint Text itself carries the weight, so it fills
 * the gap between label and arrow. It right-aligns its content and is cut to one line with an
 * ellipsis instead of pushing the arrow off the row.
 */
@Composable
fun ItemAnnotatedTextGo(
    modifier: Modifier,
    itemKey: String,
    hint: AnnotatedString,
    onClick: () -> Unit
) {
    Row(
        modifier
            .fillMaxWidth()
            .height(48.dp)
            .debounceClickable {
                onClick.invoke()
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            itemKey,
            modifier = Modifier.padding(start = 16.dp),
            style = MaterialTheme.typography.primary
        )
        // weight(1f, true) sets the fill flag, so the hint takes exactly the remaining width. With
        // TextAlign.End, short hints still sit against the arrow, while long ones end in an
        // ellipsis.
        Text(
            hint,
            modifier = Modifier
                .padding(start = 4.dp, end = 4.dp)
                .weight(1f, true),
            style = MaterialTheme.typography.textA7,
            textAlign = TextAlign.End,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        Image(
            painter = painterResource(com.jallano.lib.common.R.drawable.common_go),
            contentDescription = null,
            modifier = Modifier.padding(end = 16.dp),
        )
    }
}

/**
 * String counterpart of ItemAnnotatedTextGo, with the same weighted, one-line, end-aligned hint
 * between label and arrow.
 */
@Composable
fun ItemTextGo(
    modifier: Modifier,
    itemKey: String,
    hint: String,
    onClick: () -> Unit
) {
    Row(
        modifier
            .fillMaxWidth()
            .height(48.dp)
            .debounceClickable {
                onClick.invoke()
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            itemKey,
            modifier = Modifier.padding(start = 16.dp),
            style = MaterialTheme.typography.primary
        )
        Text(
            hint,
            modifier = Modifier
                .padding(start = 4.dp, end = 4.dp)
                .weight(1f, true),
            style = MaterialTheme.typography.textA7,
            textAlign = TextAlign.End,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        Image(
            painter = painterResource(com.jallano.lib.common.R.drawable.common_go),
            contentDescription = null,
            modifier = Modifier.padding(end = 16.dp),
        )
    }
}

/**
 * Variant without the fixed 48dp height, so the row grows to fit its content. Its spacing comes
 * from modifier, which defaults to 16dp on all sides. Neither the label nor the optional arrow has
 * padding of its own, so a caller that passes a different modifier also removes those margins.
 */
@Composable
fun ItemText2LineGo(
    itemKey: String,
    hint: String,
    modifier: Modifier = Modifier.padding(16.dp),
    showArrow: Boolean = true,
    onClick: () -> Unit
) {
    // Because modifier comes before debounceClickable, the default 16dp padding lies outside the
    // tappable region.
    Row(
        modifier
            .fillMaxWidth()
            .debounceClickable {
                onClick.invoke()
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            itemKey,
            style = MaterialTheme.typography.primary
        )
        Text(
            hint,
            modifier = Modifier
                .padding(start = 4.dp, end = 4.dp)
                .weight(1f, true),
            style = MaterialTheme.typography.textA7,
            textAlign = TextAlign.End,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // With showArrow false, the weighted hint simply extends to the row's end padding.
        if (showArrow) {
            Image(
                painter = painterResource(com.jallano.lib.common.R.drawable.common_go),
                contentDescription = null,
            )
        }
    }
}

/**
 * Indented sub-row. A short horizontal line before the label marks it as nested; otherwise it lays
 * out like ItemTextGo.
 */
@Composable
fun ItemSubTextGo(
    modifier: Modifier,
    itemKey: String,
    hint: String,
    onClick: () -> Unit
) {
    Row(
        modifier
            .fillMaxWidth()
            .height(48.dp)
            .debounceClickable {
                onClick.invoke()
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Padding comes before width and height, so the 16dp inset stays outside the 16x1dp box
        // and only that box gets the borderColor fill. Adding the label's own 16dp start padding,
        // the text begins 16 + 16 + 16 = 48dp from the row's content start.
        Spacer(
            Modifier
                .padding(start = 16.dp)
                .width(16.dp)
                .height(1.dp)
                .background(MaterialTheme.colorScheme.borderColor)
        )
        Text(
            itemKey,
            modifier = Modifier.padding(start = 16.dp),
            style = MaterialTheme.typography.primary
        )
        Text(
            hint,
            modifier = Modifier
                .padding(start = 4.dp, end = 4.dp)
                .weight(1f, true),
            style = MaterialTheme.typography.textA7,
            textAlign = TextAlign.End,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        Image(
            painter = painterResource(com.jallano.lib.common.R.drawable.common_go),
            contentDescription = null,
            modifier = Modifier.padding(end = 16.dp),
        )
    }
}

/**
 * Preview that stacks a hint row, an arrow row and an indented switch row for side-by-side
 * comparison.
 */
@Preview
@Composable
fun ItemTextGoPrev() {
    WhisperTheme(
        dynamicColor = false,
        darkTheme = false
    ) {
        Column(modifier = Modifier.background(MaterialTheme.colorScheme.background)) {

            ItemText(modifier = Modifier, itemKey = "同城交友", hint = "hint", onClick = { })
            ItemTextGo(modifier = Modifier, itemKey = "同城交友", hint = "hint", onClick = { })

            // The trailing lambda fills onOpenValueChange. Its empty body never changes checked,
            // so the preview switch stays off when tapped.
            ItemSubSwitchGo(
                modifier = Modifier,
                itemKey = "11",
                checked = false,
            ) {

            }
        }
    }
}

/**
 * Arrow row without a hint. The label itself takes the weight, so it stays start-aligned and a
 * long label ends in an ellipsis before reaching the arrow.
 */
@Composable
fun ItemTextGoV1(
    modifier: Modifier,
    itemKey: String,
    onClick: () -> Unit
) {
    Row(
        modifier
            .fillMaxWidth()
            .height(48.dp)
            .debounceClickable {
                onClick.invoke()
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            itemKey,
            modifier = Modifier
                .padding(start = 16.dp)
                .weight(1f, true),
            style = MaterialTheme.typography.primary,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        Image(
            painter = painterResource(com.jallano.lib.common.R.drawable.common_go),
            contentDescription = null,
            modifier = Modifier.padding(end = 16.dp),
        )
    }
}

/**
 * Row ending in an optional avatar and an optional arrow. image is typed Any? and handed unchanged
 * to HeadImage together with placeholderRes, whose default is common_ic_default_user_avatar.
 */
@Composable
fun ItemImageGo(
    modifier: Modifier,
    itemKey: String,
    image: Any?,
    showArrow: Boolean = true,
    placeholder: Int = com.jallano.lib.common.R.drawable.common_ic_default_user_avatar,
    onClick: () -> Unit
) {
    Row(
        modifier
            .fillMaxWidth()
            .height(48.dp)
            .debounceClickable {
                onClick.invoke()
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            itemKey,
            modifier = Modifier.padding(start = 16.dp),
            style = MaterialTheme.typography.primary
        )
        Spacer(Modifier.weight(1f))
        // When image is null, nothing is drawn here. The weighted Spacer still pushes the arrow to
        // the end, so the row layout stays the same.
        image?.let {
            // Padding is applied before size, so the 28dp square sits inside a 33dp-wide space
            // with 5dp between it and the arrow.
            HeadImage(
                it, false, Modifier
                    .padding(end = 5.dp)
                    .size(28.dp), placeholderRes = placeholder
            )
        }
        if (showArrow) {
            Image(
                painter = painterResource(com.jallano.lib.common.R.drawable.common_go),
                contentDescription = null,
            )
        }
        // The trailing margin lives in this Spacer rather than on the arrow, so it remains when
        // showArrow is false.
        Spacer(Modifier.width(16.dp))
    }
}

/**
 * Same as ItemSwitchSlotIcon but without height(48.dp). The row's height comes from its tallest
 * child and whatever the caller's modifier adds.
 */
@Composable
fun ItemSwitchNoPaddingSlotIcon(
    modifier: Modifier,
    itemKey: String,
    checked: Boolean,
    slot: @Composable RowScope.() -> Unit = {},
    onOpenValueChange: (Boolean) -> Unit
) {
    Row(
        modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            itemKey,
            modifier = Modifier.padding(start = 16.dp),
            style = MaterialTheme.typography.primary
        )
        slot()
        Spacer(Modifier.weight(1f))
        CustomSwitch(
            checked, onOpenValueChange, width = 47, height = 24, padding = 2.dp
        )
        Spacer(Modifier.width(16.dp))
    }
}

/**
 * Stateless toggle. It draws a pill-shaped track and a white circular thumb from checked alone,
 * and on tap reports !checked. Width and height are Ints read as dp, so the defaults give a 50x30
 * track with a 30 * 0.8 = 24dp thumb.
 */
@Composable
fun CustomSwitch(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    width: Int = 50,  // 外框宽度
    height: Int = 30, // 外框高度
    padding: Dp = 2.dp // 小圆点与边框的间距
) {
    Box(
        modifier = Modifier
            .width(width.dp)
            .height(height.dp)
            .background(
                color = if (checked) MaterialTheme.colorScheme.primary else Color.Gray,
                shape = CircleShape
            )
            .clickable {
                // Emits the opposite of the value this switch was drawn with. Nothing is stored,
                // so if the caller does not feed the new value back as checked, the thumb stays
                // where it was.
                onCheckedChange(!checked)
            },
        contentAlignment = if (checked) Alignment.CenterEnd else Alignment.CenterStart
    ) {
        // Horizontal padding on both sides keeps the thumb that far from whichever edge it is
        // aligned to. For the 47x24 rows, the 19.2dp thumb leaves 2.4dp above and below inside the
        // track.
        Box(
            modifier = Modifier
                .padding(end = padding, start = padding)
                .size((height * 0.8).dp) // 小圆点大小比外框稍小
                .background(
                    color = Color.White,
                    shape = CircleShape
                )
        )
    }
}

/**
 * Indented switch row. It has the same leading line as ItemSubTextGo, then the label, then a
 * CustomSwitch pushed to the end by the weighted Spacer.
 */
@Composable
fun ItemSubSwitchGo(
    modifier: Modifier,
    itemKey: String,
    checked: Boolean,
    onOpenValueChange: (Boolean) -> Unit
) {
    Row(
        modifier
            .fillMaxWidth()
            .height(48.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(
            Modifier
                .padding(start = 16.dp)
                .width(16.dp)
                .height(1.dp)
                .background(MaterialTheme.colorScheme.borderColor)
        )
        Text(
            itemKey,
            modifier = Modifier.padding(start = 16.dp),
            style = MaterialTheme.typography.primary
        )
        Spacer(Modifier.weight(1f))
        CustomSwitch(
            checked, onOpenValueChange, width = 47, height = 24, padding = 2.dp
        )
        Spacer(Modifier.width(16.dp))
    }
}

/**
 * Arrow row with a leading 24dp icon set 20dp from the start, followed by the label and a weighted
 * one-line hint as in ItemTextGo. icon defaults to the default-avatar drawable.
 */
@Composable
fun ItemLeftIconTextGo(
    modifier: Modifier,
    icon: Int = com.jallano.lib.common.R.drawable.common_ic_default_user_avatar,
    itemKey: String,
    hint: String,
    onClick: () -> Unit
) {
    Row(
        modifier
            .fillMaxWidth()
            .height(48.dp)
            .debounceClickable {
                onClick.invoke()
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // tint = Color.Unspecified keeps the drawable's own colors instead of tinting it with the
        // current content color.
        Icon(
            painter = painterResource(icon),
            contentDescription = "",
            Modifier
                .padding(start = 20.dp)
                .size(24.dp)
                ,
            tint = Color.Unspecified
        )
        Text(
            itemKey,
            modifier = Modifier.padding(start = 16.dp),
            style = MaterialTheme.typography.primary
        )
        Text(
            hint,
            modifier = Modifier
                .padding(start = 4.dp, end = 4.dp)
                .weight(1f, true),
            style = MaterialTheme.typography.textA7,
            textAlign = TextAlign.End,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        Image(
            painter = painterResource(com.jallano.lib.common.R.drawable.common_go),
            contentDescription = null,
            modifier = Modifier.padding(end = 16.dp),
        )
    }
}

@Preview
@Composable
fun ItemLeftIconTextGoPrev() {
    WhisperTheme(
        dynamicColor = false,
        darkTheme = false
    ) {
        Column(modifier = Modifier.background(MaterialTheme.colorScheme.background)) {

            ItemLeftIconTextGo(modifier = Modifier, itemKey = "同城交友", hint = "hint", onClick = { })
        }
    }
}

@Preview
@Composable
fun TestUser() {
    WhisperTheme(
        dynamicColor = false,
        darkTheme = false
    ) {
        Column(modifier = Modifier.background(MaterialTheme.colorScheme.background)) {

        }
    }
}

@Preview
@Composable
fun TestItemGo() {
    WhisperTheme(
        dynamicColor = false,
        darkTheme = false
    ) {
        Column(modifier = Modifier.background(MaterialTheme.colorScheme.background)) {

            ItemGo(itemKey = "11111", modifier = Modifier, onClick = {  })

        }
    }
}

@Preview
@Composable
fun TestItemSub() {
    WhisperTheme(
        dynamicColor = false,
        darkTheme = false
    ) {
        Column(modifier = Modifier.background(MaterialTheme.colorScheme.background)) {

            ItemSubTextGo(modifier = Modifier, itemKey = "11111", hint = "测试", onClick = {  })

        }
    }
}

/**
 * Wraps a row in a primaryContainer background. Unless showLineBottom is false, it also draws a
 * 0.5dp divider along the bottom, indented by leftPadding, which by default lines up with the 16dp
 * label inset.
 */
@Composable
fun BoxBgItem(
    showLineBottom: Boolean = true,
    leftPadding: Dp = 16.dp,
    item: @Composable () -> Unit
) {
    // The 0.5dp divider adds almost nothing to the Box's height, which mainly comes from item.
    // Because item is emitted after the divider, it is drawn on top of it.
    Box(
        modifier = Modifier.background(MaterialTheme.colorScheme.primaryContainer),
        contentAlignment = Alignment.TopStart
    ) {
        // When showLineBottom is false, no divider is composed at all, so the last row in a group
        // can drop the line.
        if (showLineBottom) {
            HorizontalDivider(
                modifier = Modifier
                    .padding(start = leftPadding)
                    .align(alignment = Alignment.BottomCenter),
                thickness = 0.5.dp,
                color = MaterialTheme.colorScheme.divE4
            )
        }
        item()
    }
}

/**
 * Previews an indented sub row inside BoxBgItem, showing the default divider inset.
 */
@Preview
@Composable
fun TestItemSub1() {
    WhisperTheme(
        dynamicColor = false,
        darkTheme = false
    ) {
        Column(modifier = Modifier.background(MaterialTheme.colorScheme.background)) {
            BoxBgItem {
                ItemSubTextGo(modifier = Modifier, itemKey = "11111", hint = "测试", onClick = {  })

            }

        }
    }
}

@Preview
@Composable
fun TestItemSwitch() {
    WhisperTheme(
        dynamicColor = false,
        darkTheme = false
    ) {
        Column(modifier = Modifier.background(MaterialTheme.colorScheme.background)) {
            BoxBgItem {
                ItemSubTextGo(modifier = Modifier, itemKey = "11111", hint = "测试", onClick = {  })

            }

        }
    }
}

/**
 * Previews ItemSwitch in its off state. The callback is empty, so tapping does not toggle the
 * switch.
 */
@Preview
@Composable
fun TestItemSwitchPrev() {
    WhisperTheme(
        dynamicColor = false,
        darkTheme = false
    ) {
        Column(modifier = Modifier.background(MaterialTheme.colorScheme.background)) {
            ItemSwitch(modifier = Modifier, itemKey = "11111", checked = false, onOpenValueChange = {

            })
        }
    }
}
