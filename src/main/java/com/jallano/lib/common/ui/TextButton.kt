/*
 * Supplies composable text buttons that share a theme-driven look. Three wrap Material Button, one
 * wraps OutlinedButton, and one draws its own box with a debounced click. None keeps state, so
 * each call draws only on its parameters and MaterialTheme. The Button and OutlinedButton wrappers
 * append a 48dp height after the caller's modifier, while TextMinHeightButton is held at 30dp tall
 * and 52 to 100dp wide. Colors fall back to the btnEnable and btnDisable scheme entries, and the
 * delete variant uses the error color as its enabled background.
 */
package com.jallano.lib.common.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jallano.lib.base.ui.theme.btnDisableBg
import com.jallano.lib.base.ui.theme.btnDisableText
import com.jallano.lib.base.ui.theme.btnEnableBg
import com.jallano.lib.base.ui.theme.btnEnableText
import com.jallano.lib.base.ui.theme.btnText
import com.jallano.lib.base.ui.theme.primary
import com.jallano.lib.common.utils.debounceClickable

/**
 * The default colors copy Material button colors and replace all four slots with theme entries. A
 * caller who passes colors replaces the whole set, not single slots.
 */
@Composable
fun TextButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = MaterialTheme.shapes.small,
    style: TextStyle = MaterialTheme.typography.btnText,
    colors: ButtonColors = ButtonDefaults.buttonColors().copy(
        containerColor = MaterialTheme.colorScheme.btnEnableBg,
        contentColor = MaterialTheme.colorScheme.btnEnableText,
        disabledContainerColor = MaterialTheme.colorScheme.btnDisableBg,
        disabledContentColor = MaterialTheme.colorScheme.btnDisableText
    ),
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    onClick: () -> Unit = {}
) {
    Button(
        onClick = {
            onClick.invoke()
        },
        modifier = modifier.then(Modifier.height(48.dp)),
        enabled = enabled,
        shape = shape,
        colors = colors,
        contentPadding = contentPadding
    ) {
        Text(
            text = text,
            style = style,
        )
    }
}

/**
 * Same as TextButton except that colors and style are nullable. Passing null, for example from an
 * optional value, still gives the theme defaults built in the body.
 */
@Composable
fun TextColorButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = MaterialTheme.shapes.small,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    colors: ButtonColors? = null,
    style: TextStyle? = null,
    onClick: () -> Unit = {}
) {
    val buttonColors = colors ?: ButtonDefaults.buttonColors().copy(
        containerColor = MaterialTheme.colorScheme.btnEnableBg,
        contentColor = MaterialTheme.colorScheme.btnEnableText,
        disabledContainerColor = MaterialTheme.colorScheme.btnDisableBg,
        disabledContentColor = MaterialTheme.colorScheme.btnDisableText
    )
    Button(
        onClick = {
            onClick.invoke()
        },
        modifier = modifier.then(Modifier.height(48.dp)),
        enabled = enabled,
        shape = shape,
        colors = buttonColors,
        contentPadding = contentPadding
    ) {
        Text(
            text = text,
            style = style ?: MaterialTheme.typography.btnText,
        )
    }
}

@Composable
fun TextDelButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = MaterialTheme.shapes.small,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    colors: ButtonColors? = null,
    style: TextStyle? = null,
    onClick: () -> Unit = {}
) {
    // Only the enabled background differs from TextColorButton: it uses the scheme's error color,
    // while the disabled colors stay the shared ones.
    val buttonColors = colors ?: ButtonDefaults.buttonColors().copy(
        containerColor = MaterialTheme.colorScheme.error,
        contentColor = MaterialTheme.colorScheme.btnEnableText,
        disabledContainerColor = MaterialTheme.colorScheme.btnDisableBg,
        disabledContentColor = MaterialTheme.colorScheme.btnDisableText
    )
    Button(
        onClick = {
            onClick.invoke()
        },
        modifier = modifier.then(Modifier.height(48.dp)),
        enabled = enabled,
        shape = shape,
        colors = buttonColors,
        contentPadding = contentPadding
    ) {
        Text(
            text = text,
            style = style ?: MaterialTheme.typography.btnText,
        )
    }
}

@Composable
fun TextMinHeightButton(
    text: String,
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
    color: Color? = null,
    onClick: () -> Unit
) {
    // A disabled button always gets btnDisableBg, even when a color is supplied. An enabled button
    // uses color if it is non-null, else btnEnableBg. For example, enabled=false with color=Red
    // yields btnDisableBg.
    val bgColor = if (enabled) {
        if (color != null) color else {
            MaterialTheme.colorScheme.btnEnableBg
        }
    } else {
        MaterialTheme.colorScheme.btnDisableBg
    }
    // Unlike the Button-based variants, enabled is checked inside the click lambda here: onClick
    // is skipped when enabled is false, and there is no 48dp height or ripple from Material
    // Button.
    Box(
        modifier = modifier
            .widthIn(min = 52.dp, max = 100.dp)
            .height(30.dp)
            .clip(RoundedCornerShape(6.dp))
            .background(bgColor)
            .debounceClickable(onClick = {
                if (enabled) onClick.invoke()
            }),
        contentAlignment = Alignment.Center
    ) {
        // The text color is set explicitly by copying btnText with the enabled or disabled text
        // color and weight W400, since no Material button content color applies inside a plain
        // Box.
        Text(
            text = text, style = MaterialTheme.typography.btnText.copy(
                color = if (enabled) {
                    MaterialTheme.colorScheme.btnEnableText
                } else {
                    MaterialTheme.colorScheme.btnDisableText
                }, fontWeight = FontWeight.W400
            )
        )
    }
}

/**
 * Outlined variant with no enabled parameter, so it is always clickable. Its default style is
 * primary at 14sp W400, and its default padding is 12dp horizontally with none vertically.
 */
@Composable
fun WtOutlinedButton(
    text: String,
    style: TextStyle = MaterialTheme.typography.primary.copy(
        fontSize = 14.sp, fontWeight = FontWeight.W400
    ),
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(
        start = 12.dp, top = 0.dp, end = 12.dp, bottom = 0.dp
    ),
    callback: () -> Unit
) {
    // Shape is fixed at 6dp rounded corners and colors come from OutlinedButton's defaults, so
    // only text, style, padding and modifier can be set by callers.
    OutlinedButton(
        onClick = {
            callback.invoke()
        },
        modifier = modifier.then(Modifier.height(48.dp)),
        shape = RoundedCornerShape(6.dp),
        contentPadding = contentPadding
    ) {
        Text(
            text = text, style = style
        )
    }
}
