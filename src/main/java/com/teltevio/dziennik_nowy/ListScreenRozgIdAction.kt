package com.teltevio.dziennik_nowy

import androidx.compose.runtime.MutableState

/**
 * Action that stores this row's student id in the shared nullable-Int state.
 */
internal class ListScreenRozgIdAction(private val item: StudentWithStats, private val idRozgState: MutableState<Int?>) : () -> Unit
{
    override fun invoke() {
        idRozgState.value = item.student.id
    }
}
