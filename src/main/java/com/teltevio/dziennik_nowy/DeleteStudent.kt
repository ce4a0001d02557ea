/*
 * Deletes the student held in idUsun through the view model, then clears idUsun. idUsun must be
 * non-null when this is invoked.
 */
package com.teltevio.dziennik_nowy

import androidx.compose.runtime.MutableState

internal class DeleteStudent(private val vm: DziennikViewModel, private val idUsun: MutableState<Student?>) : () -> Unit {
    override fun invoke() {
        vm.usunUcznia(idUsun.value!!)
        idUsun.value = null
    }
}
