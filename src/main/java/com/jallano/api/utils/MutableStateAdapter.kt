/*
 * Lets Moshi read and write a Compose MutableState<Boolean> as a plain JSON boolean, wrapping each
 * read value in a new state and writing out the current value.
 */
package com.jallano.api.utils

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

class MutableStateAdapter : JsonAdapter<MutableState<Boolean>>() {
    @FromJson
    override fun fromJson(reader: JsonReader): MutableState<Boolean> {
        return mutableStateOf(reader.nextBoolean())
    }

    @ToJson
    override fun toJson(writer: JsonWriter, value: MutableState<Boolean>?) {
        // A null state is written as JSON null.
        writer.value(value?.value)
    }
}
