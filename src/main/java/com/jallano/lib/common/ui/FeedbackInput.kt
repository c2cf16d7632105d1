/*
 * Builds the labelled text area of a feedback form with no state of its own. The parent holds
 * content and receives each edit, this code cuts each edit to maxLength before passing it up, and
 * the counter below reads the same content.
 */
package com.jallano.lib.common.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.jallano.lib.base.ui.theme.RequiredContentColor
import com.jallano.lib.base.ui.theme.hint
import com.jallano.lib.base.ui.theme.primary
import com.jallano.lib.common.R

/**
 * The text part of a feedback or report form: the label with the required mark, a multi-line
 * input that keeps at most maxLength characters, and the count of those typed.
 */
@Composable
fun FeedbackInput(
    maxLength: Int,
    label: String,
    placeHolder: String,
    content: String,
    onContentChanged: (String) -> Unit,
) {
    Column {
        Text(
            text = buildAnnotatedString {
                append(label)
                // Only the required mark gets RequiredContentColor; the label before it keeps the
                // primary style.
                withStyle(SpanStyle(color = RequiredContentColor)) {
                    append(stringResource(R.string.common_feedback_required))
                }
            },
            modifier = Modifier.padding(bottom = 8.dp),
            style = MaterialTheme.typography.primary
        )
        // take(maxLength) cuts typed and pasted text alike. With maxLength 200, pasting 250
        // characters into an empty field hands up only the first 200, so an edit never passes up
        // more than the limit.
        InputMoreText(value = content, onValueChange = { onContentChanged(it.take(maxLength)) }, hint = placeHolder)
        Text(
            text = "${content.length}/$maxLength",
            modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
            textAlign = TextAlign.End,
            style = MaterialTheme.typography.hint
        )
    }
}
