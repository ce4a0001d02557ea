/*
 * Writes each new text value into the nO state, replacing the previous one.
 */
package com.teltevio.dziennik_nowy

import androidx.compose.runtime.MutableState

internal class UpdateNO(private val nO: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        nO.value = value
    }
}
