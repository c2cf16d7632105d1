/*
 * Supplies colours and text styles for the contacts screens as extensions on Material's
 * ColorScheme and Typography. The colour getters are composable because they read
 * MaterialTheme.colorScheme and compare it with the shared light and dark schemes, so the receiver
 * itself is never used. The text styles are fixed, and each read builds a new TextStyle.
 */
package com.jallano.module.contact.compose

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.jallano.lib.base.ui.theme.darkColorScheme
import com.jallano.lib.base.ui.theme.lightColorScheme

@Composable
fun ColorScheme.getBubbleBg(): Color {
    // Only a scheme equal to lightColorScheme gets the grey bubble. Dark and any other scheme fall
    // back to black.
    return when (MaterialTheme.colorScheme) {
        lightColorScheme -> {
            BG_E6
        }

        darkColorScheme -> {
            Color.Black
        }

        else -> {
            Color.Black
        }
    }
}

/**
 * Unlike the colour getters, these styles are not composable, so their colours stay the same in
 * every theme.
 */
val Typography.contactsBubbleText
    get() = TextStyle(
        color = TEXT_B3,
        fontSize = 12.sp,
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
    )

val Typography.contactsMessageCount
    get() = TextStyle(
        color = TEXT_FF,
        fontSize = 11.sp,
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
    )

val BG_E6 = Color(0xffe6e6e6)
val TEXT_B3 = Color(0xffb3b3b3)

val DIV_DEE1E8 = Color(0xffb3b3b3)

val TEXT_FF = Color(0xffffffff)

val ColorScheme.contactsDiv
    /**
     * The annotation is needed because MaterialTheme.colorScheme can only be read during
     * composition.
     */
    @Composable
    get() = when (MaterialTheme.colorScheme) {
        lightColorScheme -> {
            DIV_DEE1E8
        }

        darkColorScheme -> {
            Color.Black
        }

        else -> {
            Color.Black
        }
    }

val ColorScheme.onlineColor
    @Composable
    get() = when (MaterialTheme.colorScheme) {
        // This follows the same pattern: green only in the light scheme, black otherwise.
        lightColorScheme -> {
            TEXT_31DC4D
        }

        darkColorScheme -> {
            Color.Black
        }

        else -> {
            Color.Black
        }
    }

val Typography.onlineText
    get() = TextStyle(
        color = TEXT_B,
        fontSize = 14.sp,
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
    )

val TEXT_31DC4D = Color(0xff31dc4d)

val TEXT_B = Color(0xffbbbbbb)

/**
 * This red style uses the same 14sp size and default font as onlineText.
 */
val Typography.contactsError
    get() = TextStyle(
        color = TEXT_F63F3F,
        fontSize = 14.sp,
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
    )

val TEXT_F63F3F = Color(0xfff63f3f)
