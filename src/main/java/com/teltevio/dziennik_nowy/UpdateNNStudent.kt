/*
 * Writes each new text value into the nN state, replacing the previous one.
 */
package com.teltevio.dziennik_nowy

import androidx.compose.runtime.MutableState

internal class UpdateNNStudent(private val nN: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        nN.value = value
    }
}
