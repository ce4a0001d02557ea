/*
 * Action that saves the fixed status "Ćwiczy" for this row's student through vm.zapiszStatus.
 */
package com.teltevio.dziennik_nowy

internal class ListScreenStatusExercising(private val vm: DziennikViewModel, private val item: StudentWithStats) : () -> Unit
{
    override fun invoke() {
        vm.zapiszStatus(item.student.id, "Ćwiczy")
    }
}
