/*
 * Writes each new text value into the nK state, replacing the previous one.
 */
package com.teltevio.dziennik_nowy

import androidx.compose.runtime.MutableState

internal class UpdateNK(private val nK: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        nK.value = value
    }
}
