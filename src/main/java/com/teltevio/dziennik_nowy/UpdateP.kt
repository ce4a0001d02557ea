/*
 * Writes each new text value into the p state, replacing the previous one.
 */
package com.teltevio.dziennik_nowy

import androidx.compose.runtime.MutableState

internal class UpdateP(private val p: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        p.value = value
    }
}
