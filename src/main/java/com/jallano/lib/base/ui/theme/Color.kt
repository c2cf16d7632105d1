/*
 * Defines the app's colour palette as top-level Color constants, then exposes them through
 * Material 3 ColorScheme extension getters that UI code reads during composition. Each getter
 * reads MaterialTheme.colorScheme and matches it against lightColorScheme and darkColorScheme,
 * which forward to the schemes in WhisperTheme.kt. A scheme matching neither takes the else
 * branch, which in every getter returns the same colour as the dark branch. Many constants are
 * aliases of others, so retinting one base constant moves every alias and getter built on it.
 */
package com.jallano.lib.base.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Same opaque black as TEXT_00000000 but a separate value, so changing one leaves the other as it
 * is.
 */
val titleFontColor = Color(0xFF000000)


val primaryContainerColor = Color(0xFFFFFFFF)

/**
 * Color(Long) reads each literal as 0xAARRGGBB, so the leading FF makes these colours fully
 * opaque; only the first two hex digits after 0x set alpha.
 */
val TEXT_BBBBBBBB = Color(0xFFBBBBBB)
val TEXT_00000000 = Color(0xFF000000)
val TEXT_FFFFFFFF = Color(0xFFFFFFFF)
val TEXT_FF333333 = Color(0xFF333333)
val TEXT_FF999999 = Color(0xFF999999)
val BTN_FFE4E9FF = Color(0xFFE4E9FF)
val BG_FFF5F5F5 = Color(0xFFF5F5F5)
val BG_ECF5FF = Color(0xFFECF5FF)
val ERROR = Color(0xFFF63F3F)
val COMPLETE_4DE466 = Color(0xFF4DE466)

val BG_FFFFFFFF = Color(0xFFFFFFFF)
val BG_FFF6F6F9 = Color(0xFFF6F6F9)
val BG_FFFAFAFA = Color(0xFFFAFAFA)
val INPUT_HINT_999999 = Color(0xFF999999)
val HINT_666666 = Color(0xFF666666)
val BG_FFD9D9D9 = Color(0xFFD9D9D9)
val BG_FFD8D8D8 = Color(0xFFD8D8D8)
val FF898C9B = Color(0xFF898C9B)


val lightPrimary: Color = Color(0xFF147AFF)
/**
 * Aliases BG_FFFFFFFF, and lightContainerPrimary below aliases this, so retinting BG_FFFFFFFF
 * moves both, along with every getter that returns BG_FFFFFFFF.
 */
val lightOnPrimary: Color = BG_FFFFFFFF
/**
 * Top-level vals in one file initialise in textual order, so this line must stay below
 * lightOnPrimary; placed above it, it would read the value before initialisation.
 */
val lightContainerPrimary: Color = lightOnPrimary
/**
 * lightBg returns this in every branch, so it is the background under both schemes.
 */
val lightBackground: Color = Color(0xFFEBF0F6)


/**
 * Alpha 0xB2 is 178 of 255, about 70% opaque black; this is the light branch of getLoadingBg.
 */
val B2000000 = Color(0xB2000000)
val BG_FF000000 = Color(0xff000000)
/**
 * Alpha 0x0A is 10 of 255, about 4% black, and BG_12000000 below is 0x12, 18 of 255, about 7%, so
 * both are faint tints over whatever lies beneath.
 */
val BG_0A000000 = Color(0x0A000000)
val BG_12000000 = Color(0x12000000)

val TEXT_FFF5F7FF = Color(0xFFF5F7FF)
val FFE4E4E4 = Color(0xFFE4E4E4)
val FFEBEBEB = Color(0xFFEBEBEB)
val TEXT_FF0000 = Color(0xFFFF0000)
val TEXT_A7A7A7 = Color(0xFFA7A7A7)
val TEXT_007AFF = Color(0xFF007AFA)

val BG_E6 = Color(0xFFE6E6E6)
val TEXT_B3 = Color(0xFFB3B3B3)
val TEXT_8A4C00 = Color(0xFF8A4C00)
/**
 * Alpha 0x8C is 140 of 255, so this colour draws at about 55% opacity, unlike the opaque constants
 * around it.
 */
val TEXT_815712 = Color(0x8C815712)

/**
 * RequiredContentColor below follows ERROR the same way, and borderColor reads this value.
 * Retinting TEXT_BBBBBBBB therefore moves input text, borders, status text and small titles
 * together.
 */
val lightInputTextColor: Color = TEXT_BBBBBBBB
val RequiredContentColor: Color = ERROR

/** The border of a chosen option (the mass message's send types) and of one not chosen. */
val Primary5: Color = lightPrimary
/**
 * Holds the same value as FFE4E4E4, which divE4 returns under the light scheme, so retinting
 * FFE4E4E4 moves both.
 */
val LightVariantBg2: Color = FFE4E4E4

val titleBarActionColor: Color = TEXT_00000000

/**
 * getUserStatusDotOnlineColor returns COMPLETE_4DE466, not this value, so changing this does not
 * recolour that dot.
 */
val ONLINE_31DC4D: Color = Color(0xFF31DC4D)

/**
 * btnEnableBg returns this in every branch, so the enabled button background tracks
 * lightPrimary regardless of theme.
 */
val BG_BTN_ENABLED = lightPrimary
/**
 * Aliases BG_FFD9D9D9, which getDiv also returns under the light scheme, so retinting BG_FFD9D9D9
 * changes disabled buttons and dividers together.
 */
val BG_BTN_DISABLED: Color = BG_FFD9D9D9

/**
 * The schemes WhisperTheme provides (LightColorScheme and DarkColorScheme in WhisperTheme.kt).
 * The getters below compare MaterialTheme.colorScheme with these, so they only take their light or
 * dark branch inside WhisperTheme. Getters rather than copies, so the two files' values do not
 * depend on which file is initialised first.
 */
val lightColorScheme: ColorScheme get() = LightColorScheme
val darkColorScheme: ColorScheme get() = DarkColorScheme


val ColorScheme.secondaryBg: Color
    @Composable get() {
        val scheme = MaterialTheme.colorScheme
        return when (scheme) {
            lightColorScheme -> BG_FFFFFFFF
            darkColorScheme -> BG_FFFFFFFF
            else -> BG_FFFFFFFF
        }
    }

/**
 * For example, a composable outside WhisperTheme sees a scheme equal to neither constant and gets
 * opaque black from the else branch, not the light grey 0xFFF5F5F5.
 */
val ColorScheme.inputBg: Color
    @Composable get() {
        val scheme = MaterialTheme.colorScheme
        return when (scheme) {
            lightColorScheme -> BG_FFF5F5F5
            darkColorScheme -> Color.Black
            else -> Color.Black
        }
    }

@Composable
fun ColorScheme.getGroupMangerEnableBtnBg(): Color {
    val scheme = MaterialTheme.colorScheme
    return when (scheme) {
        lightColorScheme -> BTN_FFE4E9FF
        darkColorScheme -> Color.Black
        else -> Color.Black
    }
}

@Composable
fun ColorScheme.getItemTitleBg(): Color {
    val scheme = MaterialTheme.colorScheme
    return when (scheme) {
        lightColorScheme -> BG_FFFAFAFA
        darkColorScheme -> Color.Black
        else -> Color.Black
    }
}


/**
 * TEXT_00000000 and Color.Black are both 0xFF000000, so every branch yields the same opaque black.
 */
@Composable
fun getTextColor(colorScheme: ColorScheme): Color {
    val scheme = MaterialTheme.colorScheme
    return when (scheme) {
        lightColorScheme -> TEXT_00000000
        darkColorScheme -> Color.Black
        else -> Color.Black
    }
}


/**
 * Every branch returns the same colour, so the result does not depend on the theme.
 * btnDisableBg, secondaryBg, getContactsMessage, getUserStatusDotOnlineColor,
 * getUserStatusText, lightBg, getDivEB, subtitleText and smallTitleText follow the same
 * pattern.
 */
val ColorScheme.btnEnableBg: Color
    @Composable get() {
        val scheme = MaterialTheme.colorScheme
        return when (scheme) {
            lightColorScheme -> BG_BTN_ENABLED
            darkColorScheme -> BG_BTN_ENABLED
            else -> BG_BTN_ENABLED
        }
    }

val ColorScheme.btnDisableBg: Color
    @Composable get() {
        val scheme = MaterialTheme.colorScheme
        return when (scheme) {
            lightColorScheme -> BG_BTN_DISABLED
            darkColorScheme -> BG_BTN_DISABLED
            else -> BG_BTN_DISABLED
        }
    }

@Composable
fun ColorScheme.getDiv(): Color {
    val scheme = MaterialTheme.colorScheme
    return when (scheme) {
        lightColorScheme -> BG_FFD9D9D9
        darkColorScheme -> Color.Black
        else -> Color.Black
    }
}

/**
 * Under the dark scheme the enabled background stays lightPrimary (btnEnableBg) while this text
 * turns black, so light and dark differ only in text colour.
 */
val ColorScheme.btnEnableText: Color
    @Composable get() {
        val scheme = MaterialTheme.colorScheme
        return when (scheme) {
            lightColorScheme -> BG_FFFFFFFF
            darkColorScheme -> Color.Black
            else -> Color.Black
        }
    }


val ColorScheme.borderColor: Color
    @Composable get() {
        val scheme = MaterialTheme.colorScheme
        return when (scheme) {
            lightColorScheme -> lightInputTextColor
            darkColorScheme -> Color.Black
            else -> Color.Black
        }
    }

/**
 * Returns the same colours as btnEnableText in each branch; the two are separate getters, so one
 * can be changed without the other.
 */
val ColorScheme.btnDisableText: Color
    @Composable get() {
        val scheme = MaterialTheme.colorScheme
        return when (scheme) {
            lightColorScheme -> BG_FFFFFFFF
            darkColorScheme -> Color.Black
            else -> Color.Black
        }
    }


@Composable
fun ColorScheme.getHomeBottomTextColor(): Color {
    val scheme = MaterialTheme.colorScheme
    return when (scheme) {
        lightColorScheme -> FF898C9B
        darkColorScheme -> Color.Black
        else -> Color.Black
    }
}

/**
 * Light gives the 70% translucent B2000000, while dark and any other scheme give fully opaque
 * Color.Black, which hides the content beneath.
 */
@Composable
fun ColorScheme.getLoadingBg(): Color {
    val scheme = MaterialTheme.colorScheme
    return when (scheme) {
        lightColorScheme -> B2000000
        darkColorScheme -> Color.Black
        else -> Color.Black
    }
}

@Composable
fun ColorScheme.getContactsMessage(): Color {
    val scheme = MaterialTheme.colorScheme
    return when (scheme) {
        lightColorScheme -> BG_FFFFFFFF
        darkColorScheme -> BG_FFFFFFFF
        else -> BG_FFFFFFFF
    }
}

val ColorScheme.contactsSanItemBg: Color
    @Composable get() {
        val scheme = MaterialTheme.colorScheme
        return when (scheme) {
            lightColorScheme -> TEXT_FFF5F7FF
            darkColorScheme -> Color.Black
            else -> Color.Black
        }
    }

/**
 * TEXT_00000000 equals Color.Black, so the result is opaque black under every scheme.
 */
val ColorScheme.contactsScan2ScanBG: Color
    @Composable get() {
        val scheme = MaterialTheme.colorScheme
        return when (scheme) {
            lightColorScheme -> TEXT_00000000
            darkColorScheme -> Color.Black
            else -> Color.Black
        }
    }

@Composable
fun ColorScheme.getUserStatusDotOnlineColor(): Color {
    val scheme = MaterialTheme.colorScheme
    return when (scheme) {
        lightColorScheme -> COMPLETE_4DE466
        darkColorScheme -> COMPLETE_4DE466
        else -> COMPLETE_4DE466
    }
}

@Composable
fun ColorScheme.getUserStatusText(): Color {
    val scheme = MaterialTheme.colorScheme
    return when (scheme) {
        lightColorScheme -> TEXT_BBBBBBBB
        darkColorScheme -> TEXT_BBBBBBBB
        else -> TEXT_BBBBBBBB
    }
}

val ColorScheme.lightBg: Color
    @Composable get() {
        val scheme = MaterialTheme.colorScheme
        return when (scheme) {
            lightColorScheme -> lightBackground
            darkColorScheme -> lightBackground
            else -> lightBackground
        }
    }


/**
 * The dark value TEXT_FF333333 is shared with getBgD8 and getCursorColor, so retinting it changes
 * all three under the dark scheme.
 */
val ColorScheme.divE4: Color
    @Composable get() {
        val scheme = MaterialTheme.colorScheme
        return when (scheme) {
            lightColorScheme -> FFE4E4E4
            darkColorScheme -> TEXT_FF333333
            else -> TEXT_FF333333
        }
    }

@Composable
fun ColorScheme.getDivEB(): Color {
    val scheme = MaterialTheme.colorScheme
    return when (scheme) {
        lightColorScheme -> FFEBEBEB
        darkColorScheme -> FFEBEBEB
        else -> FFEBEBEB
    }
}


@Composable
fun ColorScheme.getBgD8(): Color {
    val scheme = MaterialTheme.colorScheme
    return when (scheme) {
        lightColorScheme -> BG_FFD8D8D8
        darkColorScheme -> TEXT_FF333333
        else -> TEXT_FF333333
    }
}


@Composable
fun ColorScheme.getCursorColor(): Color {
    val scheme = MaterialTheme.colorScheme
    return when (scheme) {
        lightColorScheme -> TEXT_007AFF
        darkColorScheme -> TEXT_FF333333
        else -> TEXT_FF333333
    }
}

/**
 * Returns TEXT_FF999999, which holds the same value as INPUT_HINT_999999 but is a separate val, so
 * editing one does not move the other.
 */
val ColorScheme.subtitleText: Color
    @Composable get() {
        val scheme = MaterialTheme.colorScheme
        return when (scheme) {
            lightColorScheme -> TEXT_FF999999
            darkColorScheme -> TEXT_FF999999
            else -> TEXT_FF999999
        }
    }


/**
 * Reads TEXT_BBBBBBBB directly rather than lightInputTextColor, so re-pointing that alias alone
 * leaves small titles unchanged.
 */
val ColorScheme.smallTitleText: Color
    @Composable get() {
        val scheme = MaterialTheme.colorScheme
        return when (scheme) {
            lightColorScheme -> TEXT_BBBBBBBB
            darkColorScheme -> TEXT_BBBBBBBB
            else -> TEXT_BBBBBBBB
        }
    }
