package com.jallano.lib.base.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography

/**
 * What WhisperTheme takes from a theme: a colour scheme per mode, the typography and the shapes.
 */
interface IThemeProvider {
    val darkColorTheme: ColorScheme
    val lightColorTheme: ColorScheme
    /**
     * Typography and shapes are shared by both colour schemes.
     */
    val typography: Typography
    val shapes: Shapes
}
