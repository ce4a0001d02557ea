/*
 * Writes each new text value into the nW state, replacing the previous one.
 */
package com.teltevio.dziennik_nowy

import androidx.compose.runtime.MutableState

internal class UpdateNW(private val nW: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        nW.value = value
    }
}
