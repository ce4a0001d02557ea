/*
 * Saves the oR text as the warm-up entry for the student id in idRozg, then resets idRozg to null.
 * Invoking it while idRozg is null throws.
 */
package com.teltevio.dziennik_nowy

import androidx.compose.runtime.MutableState

internal class SaveWarmup(private val vm: DziennikViewModel, private val idRozg: MutableState<Int?>, private val oR: MutableState<String>) : () -> Unit {
    override fun invoke() {
        vm.zapiszRozgrzewke(idRozg.value!!, oR.value)
        idRozg.value = null
    }
}
