/*
 * Saves a copy of the student in edycjaUcznia with the nI, nN and nK texts, keeping its id, and
 * then clears edycjaUcznia.
 */
package com.teltevio.dziennik_nowy

import androidx.compose.runtime.MutableState

internal class SaveEditedStudent(private val vm: DziennikViewModel, private val edycjaUcznia: MutableState<Student?>, private val nI: MutableState<String>, private val nN: MutableState<String>, private val nK: MutableState<String>) : () -> Unit {
    override fun invoke() {
        // copy receives its arguments by position, so their order must follow Student's
        // constructor parameters.
        with(edycjaUcznia.value!!) { vm.edytujUcznia(copy(id, nI.value, nN.value, nK.value)) }
        edycjaUcznia.value = null
    }
}
