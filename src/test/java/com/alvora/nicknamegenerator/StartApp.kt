package com.alvora.nicknamegenerator

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.navigation.NavigationView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app in Robolectric the way its launcher does and prints what the screen shows:
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val activity = launch()
        println("Title: " + activity.findViewById<Toolbar>(R.id.toolbar).title)
        val home = activity.supportFragmentManager.findFragmentById(R.id.frameLayout)!!
        println("Screen: " + home.javaClass.simpleName)
        val navigationView = activity.findViewById<NavigationView>(R.id.navigationView)
        println("Drawer header: " + navigationView.getHeaderView(0).findViewById<TextView>(R.id.textsub).text)
        for (i in 0 until navigationView.menu.size()) {
            val item = navigationView.menu.getItem(i)
            println("Drawer item: " + item.title + if (item.isChecked) " (checked)" else "")
        }
        val buttons = home.requireView() as ViewGroup
        for (i in 0 until buttons.childCount) println("Button: " + (buttons.getChildAt(i) as Button).text)
    }
}

/** Starts the activity that the manifest marks as launcher, through its launch intent. */
fun launch(): NavigationViewActivity {
    val app = RuntimeEnvironment.getApplication()
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    val activityClass = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
    return Robolectric.buildActivity(activityClass, intent).setup().get() as NavigationViewActivity
}

/** Runs what the main looper has queued, such as fragment transactions. */
fun idle() = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
