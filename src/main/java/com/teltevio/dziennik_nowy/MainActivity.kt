/*
 * Entry activity that, on creation, hands its whole UI to the DziennikSystem composable.
 */
package com.teltevio.dziennik_nowy

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { DziennikSystem() }
    }
}
