/*
 * Renders one Ocena as a single line of 9 sp text with 2 dp padding.
 */
package com.teltevio.dziennik_nowy

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class ListScreenTestLabel(private val oc: Ocena)
{
    @Composable
    fun Content() {
        // Joins nazwa, wynik and ocena with padding spaces; for example nazwa Test, wynik 12,
        // ocena 4 gives " Test: 12 (4) ".
        val testLabel = " " + oc.nazwa + ": " + oc.wynik + " (" + oc.ocena + ") "

        Text(
            text = testLabel,
            modifier = Modifier.padding(2.dp),
            fontSize = 9.sp
        )
    }
}
