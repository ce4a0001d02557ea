/*
 * Action that saves the fixed status "Niećwiczący" for this row's student through vm.zapiszStatus.
 */
package com.teltevio.dziennik_nowy

internal class ListScreenStatusNotExercising(private val vm: DziennikViewModel, private val item: StudentWithStats) : () -> Unit
{
    override fun invoke() {
        vm.zapiszStatus(item.student.id, "Niećwiczący")
    }
}
