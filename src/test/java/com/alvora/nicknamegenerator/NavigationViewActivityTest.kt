/*
 * Robolectric tests that start NavigationViewActivity through launch() and drive it through the
 * drawer menu, the toolbar toggle, a home button and the back key. After each step, assertScreen
 * checks four things that must stay in step: the fragment in frameLayout, the toolbar title, the
 * checked drawer item and the activity's navigationPosition. Fragment transactions and drawer
 * slides happen only once idle() runs the main looper. select and slide call idle() for this, so
 * the asserts see the finished state.
 */
package com.alvora.nicknamegenerator

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import com.alvora.nicknamegenerator.fragment.FancyFragment
import com.alvora.nicknamegenerator.fragment.HomeFragment
import com.alvora.nicknamegenerator.fragment.KeyboardFragment
import com.alvora.nicknamegenerator.fragment.SymbolFragment
import com.google.android.gms.ads.InterstitialAd
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class NavigationViewActivityTest {
    /**
     * JUnit builds a new instance for every test method, so each test gets its own freshly
     * launched activity.
     */
    private val activity = launch()
    private val drawer = activity.findViewById<DrawerLayout>(R.id.drawerLayout)
    private val navigationView = activity.findViewById<NavigationView>(R.id.navigationView)

    private fun select(itemId: Int) {
        // Runs the item's action as a tap would, reaching the activity's navigation listener.
        navigationView.menu.performIdentifierAction(itemId, 0)
        idle()
    }

    /** The screen shown, with its toolbar title and checked drawer item. */
    private fun assertScreen(screen: Class<*>, title: Int, itemId: Int) {
        // The !! makes an empty frameLayout fail the test with a NullPointerException instead of a
        // wrong comparison.
        assertEquals(screen, activity.supportFragmentManager.findFragmentById(R.id.frameLayout)!!.javaClass)
        assertEquals(activity.getString(title), activity.findViewById<Toolbar>(R.id.toolbar).title)
        assertTrue(navigationView.menu.findItem(itemId).isChecked)
        assertEquals(itemId, activity.navigationPosition)
    }

    /** Runs the drawer's slide to its end: Robolectric draws no frame by itself. */
    private fun slide() {
        idle()
        // One draw into a 1x1 bitmap gives the drawer the frame it needs to move its slide on.
        activity.window.decorView.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
        idle()
    }

    @Test
    fun startsOnHome() {
        assertScreen(HomeFragment::class.java, R.string.app_name, R.id.navItemhome)
        assertEquals(activity.getString(R.string.headersub),
            navigationView.getHeaderView(0).findViewById<TextView>(R.id.textsub).text)
    }

    @Test
    fun drawerItemsOpenTheirScreensAndExitFinishes() {
        drawer.openDrawer(Gravity.LEFT)
        slide()
        select(R.id.navItemFancy)
        assertScreen(FancyFragment::class.java, R.string.fancy_text, R.id.navItemFancy)
        // Reads the activity's private interstitial by reflection. InterstitialAd.show clears the
        // loaded flag, so isLoaded being true means loadAd ran again after any show.
        val interstitial = NavigationViewActivity::class.java.getDeclaredField("mInterstitialAd")
            .apply { isAccessible = true }.get(activity) as InterstitialAd
        assertTrue("a new interstitial is asked for once one is closed", interstitial.isLoaded())
        // A second slide lets the drawer finish closing after the selection.
        slide()
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT))
        select(R.id.navItemSymbol)
        assertScreen(SymbolFragment::class.java, R.string.symbol_keys, R.id.navItemSymbol)
        select(R.id.navItemhome)
        assertScreen(HomeFragment::class.java, R.string.app_name, R.id.navItemhome)
        select(R.id.navItemExit)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun homeButtonOpensItsScreen() {
        // Index 2 ties this test to the order of buttons in fragment_home; reordering the layout
        // changes which screen opens.
        val buttons = activity.supportFragmentManager.findFragmentById(R.id.frameLayout)!!.requireView() as ViewGroup
        buttons.getChildAt(2).performClick()
        idle()
        assertScreen(KeyboardFragment::class.java, R.string.full_keyboard, R.id.navItemKeyboard)
    }

    @Test
    fun eachScreenShowsItsPageOnceLoaded() {
        // Each drawer item is paired with the asset page its WebView must load.
        val pages = listOf(R.id.navItemFancy to "fancytext.html", R.id.navItemSymbol to "symbols.html",
            R.id.navItemKeyboard to "keyboard.html")
        for ((itemId, page) in pages) {
            select(itemId)
            val view = activity.supportFragmentManager.findFragmentById(R.id.frameLayout)!!.requireView()
            val webView = view.findViewById<WebView>(R.id.webview1)
            val spinner = view.findViewById<View>(R.id.prospinner)
            assertEquals("file:///android_asset/$page", shadowOf(webView).lastLoadedUrl)
            // Reading the asset proves the named page exists in the APK and is not empty.
            assertTrue(activity.assets.open(page).readBytes().isNotEmpty())
            // Until the page finishes, the spinner shows and the WebView stays hidden.
            assertEquals(View.VISIBLE, spinner.visibility)
            assertEquals(View.INVISIBLE, webView.visibility)
            // Robolectric's WebView loads nothing, so the client's onPageFinished is called
            // directly to reach the finished state.
            shadowOf(webView).webViewClient.onPageFinished(webView, "file:///android_asset/$page")
            assertEquals(View.INVISIBLE, spinner.visibility)
            assertEquals(View.VISIBLE, webView.visibility)
        }
    }

    @Test
    fun backClosesTheDrawerReturnsHomeThenAsksBeforeClosing() {
        select(R.id.navItemSymbol)
        drawer.openDrawer(Gravity.LEFT)
        slide()
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT))
        // From Symbol with the drawer open, one back press is expected to both close the drawer
        // and return to Home.
        activity.onBackPressed()
        slide()
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT))
        assertScreen(HomeFragment::class.java, R.string.app_name, R.id.navItemhome)

        // On Home, back asks before leaving. Negative dismisses the dialog and keeps the activity;
        // positive finishes it.
        activity.onBackPressed()
        var dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.app_name),
            dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertFalse(dialog.isShowing)
        assertFalse(activity.isFinishing)

        activity.onBackPressed()
        // Each back press shows a new dialog, so the latest one is fetched again.
        dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun toolbarToggleOpensAndClosesTheDrawer() {
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        // The toggle's button has no id, so it is found by its drawerOpen content description;
        // first throws if no child matches.
        val toggle = (0 until toolbar.childCount).map { toolbar.getChildAt(it) }
            .first { it.contentDescription == activity.getString(R.string.drawerOpen) }
        toggle.performClick()
        slide()
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT))
        toggle.performClick()
        slide()
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT))
    }
}
