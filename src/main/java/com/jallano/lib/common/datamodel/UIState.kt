/*
 * Models a screen's loading, success and failed states, each passing a composable to draw as
 * placeHolder. Success passes its empty content there and keeps searchEmpty separately for callers
 * to choose.
 */
package com.jallano.lib.common.datamodel

import androidx.compose.runtime.Composable

sealed class UIState(
    val placeHolder:@Composable ()->Unit
){
    data class Loading(val loading:@Composable () -> Unit = { DefaultLoading() }):UIState(loading)
    data class Success(
        val empty:@Composable () -> Unit = { DefaultEmpty() },
        val searchEmpty:@Composable () -> Unit = { DefaultSearchEmpty() },
    ):UIState(empty)
    data class Failed(val error:@Composable () -> Unit = { DefaultError() }):UIState(error)
}
