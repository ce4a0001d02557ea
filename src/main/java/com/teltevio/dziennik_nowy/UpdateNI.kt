/*
 * Writes each new text value into the nI state, replacing the previous one.
 */
package com.teltevio.dziennik_nowy

import androidx.compose.runtime.MutableState

internal class UpdateNI(private val nI: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        nI.value = value
    }
}
