/*
 * The start command of the README, not a test of a job: runs the real MainActivity under
 * Robolectric, prints the texts on its screen and saves a picture of the window as
 * target/ekran.png. Its name keeps it out of the test run.
 */
package com.teltevio.dziennik_nowy

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PokazEkran {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Test fun pokaz() {
        rule.waitForIdle()
        println(rule.onRoot().printToString(maxDepth = Int.MAX_VALUE))
        val okno = rule.activity.window.decorView
        val obraz = Bitmap.createBitmap(okno.width, okno.height, Bitmap.Config.ARGB_8888)
        okno.draw(Canvas(obraz))
        File("target/ekran.png").outputStream().use { obraz.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
