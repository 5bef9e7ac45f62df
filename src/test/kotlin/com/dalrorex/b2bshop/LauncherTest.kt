/*
 * Resolves the app's one launcher activity through the package manager, builds it with Robolectric
 * as a launcher intent would start it, then inspects its WebView and draws its window into a
 * bitmap.
 */
package com.dalrorex.b2bshop

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the activity that the manifest names as launcher, as a launcher would, checks its login
 * WebView and saves its first screen as target/launcher.png (README: starting the app).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LauncherTest {

    @Test
    fun launcherActivityLoadsLoginPage() {
        val context = RuntimeEnvironment.getApplication()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        // single() fails the test if the manifest declares no launcher activity or more than one.
        val launcher = context.packageManager.queryIntentActivities(launch, 0).single().activityInfo
        // The class is loaded by its resolved name, and the intent is given that class explicitly,
        // because buildActivity needs both.
        val activity = Robolectric.buildActivity(Class.forName(launcher.name) as Class<android.app.Activity>,
            launch.setClassName(context, launcher.name)).setup().get()

        val webView = activity.findViewById<WebView>(R.id.activity_login_webView)
        assertEquals("https://api.shop.example/oauth2-auth", shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)
        // The expected agent is the system default agent, one space, then the client suffix.
        assertEquals(System.getProperty("http.agent") + " CLIENT_ID-Android-1.10.1", webView.settings.userAgentString)

        val decor = activity.window.decorView
        // coerceAtLeast(1) keeps createBitmap from throwing when the window was laid out with a
        // zero width or height.
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        // mkdirs comes first, because outputStream fails when the target directory does not exist.
        File("target").mkdirs()
        File("target/launcher.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
