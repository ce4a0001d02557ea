/*
 * Writes each new text value into the oR state, replacing the previous one.
 */
package com.teltevio.dziennik_nowy

import androidx.compose.runtime.MutableState

internal class UpdateOR(private val oR: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        oR.value = value
    }
}
