/*
 * Writes each new text value into the d2 state, replacing the previous one.
 */
package com.teltevio.dziennik_nowy

import androidx.compose.runtime.MutableState

internal class UpdateD2(private val d2: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        d2.value = value
    }
}
