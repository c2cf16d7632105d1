/*
 * Search bars in several layouts, none keeping text of its own: the caller passes the current text
 * in and gets each edit back. Three of them build on the private SearchField, SearchComposeCancel
 * draws its own bar, and SearchButton only looks like a field and reports a tap. Their cancel
 * buttons either clear the text and drop focus, or just call the caller's onCancel.
 */
package com.jallano.lib.common.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.jallano.lib.base.ui.theme.TEXT_BBBBBBBB
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.common.R

/**
 * A one-line search field whose cancel button shows only while the field has focus; cancel clears
 * the text and the focus. [onFocusChanged] hears each change of focus.
 */
@Composable
fun SearchComposeCancelDy(
    modifier: Modifier = Modifier,
    searchKey: String,
    placeHolderText: String,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    leadingPadding: Dp = 12.dp,
    trailingPadding: Dp = 12.dp,
    onFocusChanged: (Boolean) -> Unit = {},
    onSearchKeyChange: (String) -> Unit,
) {
    // Read here during composition, because the cancel click runs outside composition, where
    // composition locals can't be read.
    val focusManager = LocalFocusManager.current
    // Mirrors the field's focus as state, so the row recomposes to show or hide cancel; it starts
    // false, so cancel stays hidden until the field gains focus.
    var focused by remember { mutableStateOf(false) }
    Row(modifier.height(36.dp), verticalAlignment = Alignment.CenterVertically) {
        SearchField(
            searchKey,
            onSearchKeyChange,
            placeHolderText,
            Modifier.weight(1f).onFocusChanged {
                // Comparing against the last seen value passes only real changes to the caller, so
                // repeated reports of the same focus state are heard once.
                if (it.isFocused != focused) {
                    focused = it.isFocused
                    onFocusChanged(it.isFocused)
                }
            },
            keyboardOptions,
            keyboardActions,
            leadingPadding,
            trailingPadding,
        )
        // Cancel takes room only while shown, so the field, weighted 1f, widens when focus leaves
        // and narrows when it returns.
        if (focused) {
            Text(
                stringResource(R.string.cancel),
                Modifier
                    .padding(start = 12.dp)
                    .clickable {
                        // The text is cleared through the callback first, and then focus is
                        // dropped. Losing focus makes onFocusChanged report false, which hides
                        // this button.
                        onSearchKeyChange("")
                        focusManager.clearFocus()
                    },
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

/**
 * A search field's look that opens the search elsewhere: the search icon and [text], on a
 * rounded bar the width of the screen.
 */
@Composable
fun SearchButton(text: String, onClick: () -> Unit) {
    // The first padding lies outside the grey bar as a margin, and the padding after clickable
    // insets the icon and text inside the bar. So only the 36dp bar takes the tap, not the margin.
    Row(
        Modifier
            .padding(horizontal = 12.dp, vertical = 8.dp)
            .fillMaxWidth()
            .height(36.dp)
            .background(MaterialTheme.colorScheme.secondaryBg, RoundedCornerShape(8.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(painterResource(R.drawable.common_search), contentDescription = null, modifier = Modifier.size(16.dp))
        // TEXT_BBBBBBBB is also the hint colour of SearchField, so this bar reads as an empty
        // search field.
        Text(text, Modifier.padding(start = 8.dp), color = TEXT_BBBBBBBB, style = MaterialTheme.typography.bodyMedium)
    }
}

/**
 * A one-line search field ([inputValue], changes to [onKeyChange]) with rounded [corner]s and text
 * [fontSize] high, and a cancel button after it that calls [onCancel].
 */
@Composable
fun SearchComposeCancel(
    modifier: Modifier = Modifier,
    inputValue: String,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    corner: Dp = 8.dp,
    fontSize: Dp = 14.dp,
    onCancel: () -> Unit,
    onKeyChange: (String) -> Unit,
) {
    // fontSize arrives as Dp and is converted to sp through the current density, so the text keeps
    // its physical size whatever the font scale. For example, 14.dp at font scale 1.3 becomes
    // about 10.8sp.
    val textStyle = MaterialTheme.typography.bodyMedium.copy(fontSize = with(LocalDensity.current) { fontSize.toSp() })
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        BasicTextField(
            value = inputValue,
            onValueChange = onKeyChange,
            modifier = Modifier.weight(1f),
            textStyle = textStyle,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = true,
            decorationBox = { innerTextField ->
                Box(
                    Modifier
                        .height(32.dp)
                        .background(MaterialTheme.colorScheme.secondaryBg, RoundedCornerShape(corner))
                        .padding(horizontal = 12.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // This hint is always the common_search resource, not a caller string; it
                    // shares the Box with the field and disappears with the first character.
                    if (inputValue.isEmpty()) {
                        Text(stringResource(R.string.common_search), color = TEXT_BBBBBBBB, style = textStyle)
                    }
                    innerTextField()
                }
            }
        )
        // The padding comes after clickable, so the 16dp on each side of the word is part of the
        // tap area.
        Text(
            stringResource(R.string.cancel),
            Modifier
                .clickable(onClick = onCancel)
                .padding(horizontal = 16.dp),
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * A one-line search field on a rounded bar with the search icon: [searchKey], changes to
 * [onSearchKeyChanged], [hint] while it is empty. [modifier] dresses the space around the bar.
 */
@Composable
fun SearchComposeDy(
    searchKey: String,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    hint: String = "",
    modifier: Modifier = Modifier,
    onSearchKeyChanged: (String) -> Unit,
) {
    // The 8dp vertical padding comes after the caller's modifier, so it sits inside any size or
    // background the caller sets.
    Box(modifier.padding(vertical = 8.dp)) {
        // The icon goes into SearchField's leading slot, with 8dp between it and the text; the
        // trailing slot stays empty.
        SearchField(searchKey, onSearchKeyChanged, hint, Modifier.fillMaxWidth(), keyboardOptions, KeyboardActions.Default, 12.dp, 12.dp, leading = {
            Image(painterResource(R.drawable.common_search), contentDescription = null, modifier = Modifier.padding(end = 8.dp).size(16.dp))
        })
    }
}

/**
 * A one-line search field ([key], changes to [onKeyChange], [hint] while it is empty) with a clear
 * button while it holds text ([onClear]), and a cancel button after it that calls [onCancel].
 */
@Composable
fun SearchComposeInput(
    modifier: Modifier = Modifier,
    key: String,
    hint: String,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    leadingPadding: Dp = 12.dp,
    trailingPadding: Dp = 12.dp,
    onCancel: () -> Unit,
    onKeyChange: (String) -> Unit,
    onClear: () -> Unit,
) {
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        // The trailing slot shows the clear icon only while key is non-empty, so an empty field
        // has no clear button.
        SearchField(key, onKeyChange, hint, Modifier.weight(1f), keyboardOptions, keyboardActions, leadingPadding, trailingPadding) {
            if (key.isNotEmpty()) {
                // Clearing is left to onClear: the icon stays until the caller passes an empty key
                // back.
                Image(painterResource(R.drawable.ic_close), "clear", Modifier.size(16.dp).clickable(onClick = onClear))
            }
        }
        // Unlike in SearchComposeCancelDy, this cancel button is always shown and only calls
        // onCancel; it neither clears the text nor drops focus.
        Text(stringResource(R.string.cancel), Modifier.clickable(onClick = onCancel).padding(horizontal = 16.dp), style = MaterialTheme.typography.bodyMedium)
    }
}

/** A one-line field on a rounded bar 36dp high: [leading], [hint] while [value] is empty, then [trailing]. */
@Composable
private fun SearchField(
    value: String,
    onValueChange: (String) -> Unit,
    hint: String,
    modifier: Modifier,
    keyboardOptions: KeyboardOptions,
    keyboardActions: KeyboardActions,
    leadingPadding: Dp,
    trailingPadding: Dp,
    leading: @Composable () -> Unit = {},
    trailing: @Composable () -> Unit = {},
) {
    // Holds no state: value is the text shown and every edit goes to onValueChange, so the text
    // changes only when the caller recomposes with the new value.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        textStyle = MaterialTheme.typography.bodyMedium,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = true,
        decorationBox = { innerTextField ->
            Row(
                Modifier
                    .height(36.dp)
                    .background(MaterialTheme.colorScheme.secondaryBg, RoundedCornerShape(8.dp))
                    .padding(start = leadingPadding, end = trailingPadding),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // leading and trailing take their own width, and the weighted Box between them
                // gets the rest, so a wide trailing item narrows the text area.
                leading()
                Box(Modifier.weight(1f)) {
                    // The hint and the field overlap in one Box, so the hint sits where the text
                    // begins and is gone once value holds any character.
                    if (value.isEmpty()) {
                        Text(hint, color = TEXT_BBBBBBBB, style = MaterialTheme.typography.bodyMedium)
                    }
                    // innerTextField has to be called exactly once in the decoration box; without
                    // that call, no editable text is drawn.
                    innerTextField()
                }
                trailing()
            }
        }
    )
}
