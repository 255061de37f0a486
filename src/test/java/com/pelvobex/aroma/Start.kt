/*
 * Runs the app from launch to the home screen in a single Robolectric test. The StandIns server
 * starts first. SplashScreenActivity then runs, and the intent it starts is used to build
 * HomeActivity. The test waits until the home master-data request reaches the server and lets the
 * answer render. Finally it prints the view texts and draws the whole window to a PNG.
 */
package com.pelvobex.aroma

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import com.pelvobex.aroma.ui.home.HomeActivity
import com.pelvobex.aroma.ui.splash.SplashScreenActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Starts the app as Android would, with Robolectric as the host: `mvn -B test -Dtest=Start`.
 * Prints the texts the home screen shows and saves its screenshot to target/home.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        println("Backend stand-in at " + StandIns.start().baseUrl)
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        // Runs the splash screen's queued main-thread work over 1600 ms of simulated time before
        // its started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600))
        val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        StandIns.idleUntil { StandIns.server.requests.any { it.path.endsWith("home/masterdatahome") } }
        // Gives the home screen one simulated second to apply the response before anything is read
        // or drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val root = home.window.decorView
        texts(root).forEach { println(it) }
        // The drawn pixels are real only because the class uses native graphics mode, and the
        // window has a size because setup() laid it out.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/home.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/home.png")
    }

}
