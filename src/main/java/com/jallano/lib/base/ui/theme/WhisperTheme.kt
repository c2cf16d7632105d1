/*
 * Defines the app's Material 3 theme and a set of fixed text styles and colours. WhisperTheme
 * reads the whisperTheme provider, picks a colour scheme from darkTheme and dynamicColor, and
 * passes it with Typography and Shape to MaterialTheme. The ColorScheme helpers read the scheme
 * MaterialTheme currently provides and compare it with LightColorScheme and DarkColorScheme. They
 * must therefore run inside a MaterialTheme, and they give their light colour only when that
 * scheme matches LightColorScheme. The Typography extension styles build a new TextStyle from
 * constants on every access and never read the receiver's own styles.
 */
package com.jallano.lib.base.ui.theme

import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ShapeDefaults
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The roles passed here have the same values as in LightColorScheme. Roles not passed keep
 * darkColorScheme's defaults, which is what sets this scheme apart from the light one.
 */
val DarkColorScheme = darkColorScheme(
    primary = lightPrimary,
    onPrimary = lightOnPrimary,
    primaryContainer = lightContainerPrimary,
    background = lightBackground,
    error = ERROR,
    onError = TEXT_FFFFFFFF,
    outline = TEXT_BBBBBBBB,
    surfaceContainer = BG_FFF5F5F5
)


/**
 * Serves as the light scheme and also as the value the ColorScheme helpers below compare against
 * when choosing their light colours.
 */
val LightColorScheme = lightColorScheme(
    primary = lightPrimary,
    onPrimary = lightOnPrimary,
    primaryContainer = lightContainerPrimary,
    background = lightBackground,
    error = ERROR,
    onError = TEXT_FFFFFFFF,
    outline = TEXT_BBBBBBBB,
    surfaceContainer = BG_FFF5F5F5

)

/**
 * The app theme: whisperTheme's colour scheme for the current mode, with its typography and
 * shapes. dynamicColor (Android 12+) takes the scheme from the wallpaper instead; it is off by
 * default because such a scheme matches neither lightColorScheme nor darkColorScheme, so the
 * custom colours fall to their fallback branch.
 */
@Composable
fun WhisperTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    dynamicColor: Boolean = false,
    content: @Composable () -> Unit
) {
    // whisperTheme builds a new provider object on each read, but its properties return the same
    // top-level vals every time.
    val theme = whisperTheme
    val colorScheme = when {
        // Dynamic colour needs API 31 (S). Below that, a true dynamicColor is ignored and the
        // darkTheme branch decides. LocalContext is read only in this branch.
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            val context = LocalContext.current
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }

        darkTheme -> theme.darkColorTheme
        else -> theme.lightColorTheme
    }
    // The chosen scheme becomes MaterialTheme.colorScheme for content, which is what getBubbleBg,
    // getDivColor and onlineColor later inspect.
    MaterialTheme(
        colorScheme = colorScheme,
        typography = theme.typography,
        shapes = theme.shapes,
        content = content
    )
}
/**
 * Body and title styles carry titleFontColor. The label styles set no colour, so text using them
 * takes the surrounding content colour. Roles not listed keep the Typography defaults.
 */
val Typography = Typography(
    bodyLarge = TextStyle(
        color = titleFontColor,
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.Default
    ),
    bodyMedium = TextStyle(
        color = titleFontColor,
        fontSize = 14.sp,
        fontWeight = FontWeight.W400,
        fontFamily = FontFamily.Default
    ),
    bodySmall = TextStyle(
        color = titleFontColor,
        fontSize = 12.sp,
        fontWeight = FontWeight.W400,
        fontFamily = FontFamily.Default
    ),
    labelLarge = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = FontFamily.Default
    ),
    labelMedium = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = FontFamily.Default
    ),
    labelSmall = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = FontFamily.Default
    ),
    titleLarge = TextStyle(
        color = titleFontColor,
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = FontFamily.Default
    ),
    titleMedium = TextStyle(
        color = titleFontColor,
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = FontFamily.Default
    ),
    titleSmall = TextStyle(
        color = titleFontColor,
        fontSize = 12.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = FontFamily.Default
    ),


    )

/**
 * Both slots copy ShapeDefaults.Medium with one corner size applied to all four corners: small
 * gets 6.dp and medium gets 9.dp. The other Shapes slots keep their defaults.
 */
val Shape = Shapes(
    medium = ShapeDefaults.Medium.copy(CornerSize(9.dp)),
    small = ShapeDefaults.Medium.copy(CornerSize(6.dp))
)

/**
 * The getter has no backing field, so every access returns a fresh object, while the values it
 * exposes are shared.
 */
val whisperTheme: IThemeProvider
    get() = object : IThemeProvider {
        override val darkColorTheme: ColorScheme = DarkColorScheme

        override val lightColorTheme: ColorScheme = LightColorScheme

        override val typography: Typography = Typography

        override val shapes: Shapes = Shape

    }

/**
 * Like the other Typography extensions below, this ignores the receiver. The style is rebuilt from
 * constants on each read, so replacing the theme's Typography does not change it.
 */
inline val Typography.primary
    get() = TextStyle(
        color = TEXT_00000000,
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.Default
    )
/**
 * Gives the same 16.sp normal style as primary, but coloured TEXT_BBBBBBBB.
 */
fun getSecondary(typography: Typography) = TextStyle(
    color = TEXT_BBBBBBBB,
    fontSize = 16.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = FontFamily.Default
)
inline val Typography.tertiary
    get() = TextStyle(
        color = TEXT_FFFFFFFF,
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = FontFamily.Default
    )

/**
 * Uses 18.sp SemiBold with 0.15.sp letter spacing, and is the only style here that sets
 * letterSpacing.
 */
inline val Typography.boldTitle
    get() = TextStyle(
        color = TEXT_00000000,
        fontSize = 18.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = FontFamily.Default,
        letterSpacing = 0.15.sp
    )


inline val Typography.subTitle
    get() = TextStyle(
        color = TEXT_FF999999,
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.Default
    )

inline val Typography.inputHint
    get() = TextStyle(
        color = INPUT_HINT_999999,
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.Default
    )

/**
 * setPwdTitle and setPwdHint share TEXT_8A4C00 and differ only in size and weight: 16.sp W600
 * against 12.sp W400.
 */
inline val Typography.setPwdTitle
    get() = TextStyle(
        color = TEXT_8A4C00,
        fontSize = 16.sp,
        fontWeight = FontWeight.W600,
        fontFamily = FontFamily.Default
    )

inline val Typography.setPwdHint
    get() = TextStyle(
        color = TEXT_8A4C00,
        fontSize = 12.sp,
        fontWeight = FontWeight.W400,
        fontFamily = FontFamily.Default
    )


inline val Typography.hint
    get() = TextStyle(
        color = HINT_666666,
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.Default
    )

inline val Typography.lightClickText
    get() = TextStyle(
        color = lightPrimary,
        fontSize = 16.sp,
        fontWeight = FontWeight.W400,
        fontFamily = FontFamily.Default
    )

inline val Typography.titleBarAction
    get() = TextStyle(
        color = titleBarActionColor,
        fontSize = 16.sp,
        fontWeight = FontWeight.W400,
        fontFamily = FontFamily.Default
    )

/**
 * Sets no colour, so the text takes the surrounding content colour.
 */
inline val Typography.btnText
    get() = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = FontFamily.Default
    )

//通用 Title
inline val Typography.appText
    get() = TextStyle(
        color = TEXT_00000000,
        fontSize = 20.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = FontFamily.Default
    )


/**
 * The receiver is not used, and the result depends only on MaterialTheme.colorScheme.
 * LightColorScheme is checked first and gives BG_E6; every other scheme, including a dynamic one,
 * gives black.
 */
@Composable
fun ColorScheme.getBubbleBg(): Color = when (MaterialTheme.colorScheme) {
    LightColorScheme -> BG_E6
    DarkColorScheme -> Color.Black
    else -> Color.Black
}

/**
 * Resolved the same way as getBubbleBg and currently yields the same colors.
 */
@Composable
fun ColorScheme.getDivE6(): Color = when (MaterialTheme.colorScheme) {
    LightColorScheme -> BG_E6
    DarkColorScheme -> Color.Black
    else -> Color.Black
}

/**
 * Not composable, unlike the ColorScheme helpers, so the colour stays TEXT_B3 whatever scheme is
 * active.
 */
fun Typography.getBubbleText() = TextStyle(
    color = TEXT_B3,
    fontSize = 12.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = FontFamily.Default
)

/**
 * Uses white text at 15.sp, the only 15.sp size in this set.
 */
inline val Typography.messagePlugText
    get() = TextStyle(
        color = TEXT_FFFFFFFF,
        fontSize = 15.sp,
        fontWeight = FontWeight.W400,
        fontFamily = FontFamily.Default
    )

inline val Typography.messageScanTitle
    get() = TextStyle(
        color = TEXT_FFFFFFFF,
        fontSize = 16.sp,
        fontWeight = FontWeight.W400,
        fontFamily = FontFamily.Default
    )


inline val Typography.contactsText
    get() = TextStyle(
        color = TEXT_BBBBBBBB,
        fontSize = 14.sp,
        fontWeight = FontWeight.W400,
        fontFamily = FontFamily.Default
    )


/**
 * Holds the same values as contactsText; each read builds a separate but equal TextStyle.
 */
inline val Typography.text8b
    get() = TextStyle(
        color = TEXT_BBBBBBBB,
        fontSize = 14.sp,
        fontWeight = FontWeight.W400,
        fontFamily = FontFamily.Default
    )




/**
 * Holds the same values as title below: TEXT_00000000, 17.sp, W500.
 */
inline val Typography.contactsUserCardName
    get() = TextStyle(
        color = TEXT_00000000,
        fontSize = 17.sp,
        fontWeight = FontWeight.W500,
        fontFamily = FontFamily.Default
    )


/**
 * The receiver is ignored; the lookup goes through the current theme like getBubbleBg, and any scheme
 * not matching LightColorScheme yields black.
 */
inline val ColorScheme.onlineColor
    @Composable get() = when (MaterialTheme.colorScheme) {
        LightColorScheme -> ONLINE_31DC4D
        DarkColorScheme -> Color.Black
        else -> Color.Black
    }


/**
 * Resolves the same way as getBubbleBg, giving BG_12000000 only for LightColorScheme and black
 * otherwise.
 */
@Composable
fun ColorScheme.getDivColor(): Color = when (MaterialTheme.colorScheme) {
    LightColorScheme -> BG_12000000
    DarkColorScheme -> Color.Black
    else -> Color.Black
}


inline val Typography.title
    get() = TextStyle(
        color = TEXT_00000000,
        fontSize = 17.sp,
        fontWeight = FontWeight.W500,
        fontFamily = FontFamily.Default
    )


/**
 * A plain function rather than an inline val, but it likewise returns a new fixed TextStyle on
 * each call.
 */
fun Typography.getError() = TextStyle(
    color = TEXT_FF0000,
    fontSize = 16.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = FontFamily.Default
)

/**
 * Has the same size and weight as primary, with TEXT_A7A7A7 as its colour.
 */
inline val Typography.textA7
    get() = TextStyle(
        color = TEXT_A7A7A7,
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.Default
    )
