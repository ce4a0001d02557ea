package com.teltevio.dziennik_nowy

import androidx.compose.runtime.MutableState

/**
 * Action that puts the given Ocena into the shared state, overwriting any Ocena held before.
 */
internal class ListScreenEditTestAction(private val oc: Ocena, private val edycjaTestState: MutableState<Ocena?>) : () -> Unit
{
    override fun invoke() {
        edycjaTestState.value = oc
    }
}
