/*
 * Builds a ZwolnienieDluga from the oknoZD student id and the p, d1 and d2 texts, saves it through
 * the view model, and then closes the window by setting oknoZD to null.
 */
package com.teltevio.dziennik_nowy

import androidx.compose.runtime.MutableState

internal class SaveZwolnienie(private val vm: DziennikViewModel, private val oknoZD: MutableState<Int?>, private val p: MutableState<String>, private val d1: MutableState<String>, private val d2: MutableState<String>) : () -> Unit {
    override fun invoke() {
        // The first argument is always 0, and a null oknoZD makes !! throw.
        vm.zapiszZwolnienie(ZwolnienieDluga(0, oknoZD.value!!, p.value, d1.value, d2.value))
        oknoZD.value = null
    }
}
