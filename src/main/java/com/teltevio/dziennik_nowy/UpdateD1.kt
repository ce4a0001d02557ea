/*
 * Writes each new text value into the d1 state, replacing the previous one.
 */
package com.teltevio.dziennik_nowy

import androidx.compose.runtime.MutableState

internal class UpdateD1(private val d1: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        d1.value = value
    }
}
