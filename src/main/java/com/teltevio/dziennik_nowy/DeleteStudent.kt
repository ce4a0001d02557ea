/*
 * Deletes the student held in uczenDoUsuniecia through the view model, then clears
 * uczenDoUsuniecia. uczenDoUsuniecia must be non-null when this is invoked.
 */
package com.teltevio.dziennik_nowy

import androidx.compose.runtime.MutableState

internal class DeleteStudent(private val vm: DziennikViewModel, private val uczenDoUsuniecia: MutableState<Student?>) : () -> Unit {
    override fun invoke() {
        vm.usunUcznia(uczenDoUsuniecia.value!!)
        uczenDoUsuniecia.value = null
    }
}
