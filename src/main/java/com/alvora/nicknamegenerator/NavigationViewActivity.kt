/*
 * Hosts a navigation drawer whose menu swaps a home screen and three tool screens into one
 * container, with a banner ad and an interstitial ad shown before the tool screens. A drawer item
 * or a layout button handler stores the requested screen key in choice. It then shows the
 * interstitial if one is loaded, and otherwise calls opennewscreen right away. When the ad closes,
 * its listener reloads it and calls opennewscreen(choice), so choice carries the request from the
 * tap to that later callback. navigationPosition records the current screen so that back exits
 * from home and returns to home from anywhere else.
 */
package com.alvora.nicknamegenerator

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.material.navigation.NavigationView
import com.alvora.nicknamegenerator.fragment.FancyFragment
import com.alvora.nicknamegenerator.fragment.HomeFragment
import com.alvora.nicknamegenerator.fragment.KeyboardFragment
import com.alvora.nicknamegenerator.fragment.SymbolFragment

class NavigationViewActivity : AppCompatActivity() {

    /**
     * Banner view, found and given one load request in onCreate.
     */
    lateinit var mAdView:AdView
    /**
     * Interstitial shared by every screen change that goes through the ad. It is loaded in
     * onCreate and loaded again after each close, so a later navigation can show a fresh one.
     */
    private lateinit var mInterstitialAd:InterstitialAd
    /**
     * Menu item id of the visible screen, 0 until initView sets it to navItemhome. onBackPressed
     * only compares it against navItemhome.
     */
    var navigationPosition=0
    /**
     * Pending screen key, one of "fency", "symbol" or "key". It must be written before show(),
     * because onAdClosed reads it only after the user dismisses the ad.
     */
    var choice=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The completion callback is empty, and the ad requests below are made without waiting for
        // it.
        MobileAds.initialize(this) {}

        mAdView = findViewById(R.id.adView)
        mAdView.loadAd(AdRequest.Builder().build())

        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000")
        mInterstitialAd.loadAd(AdRequest.Builder().build())

        // initView looks up views, so it has to run after setContentView has inflated
        // activity_main.
        initView()

        mInterstitialAd.setAdListener(object: AdListener(){
            override fun onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            override fun onAdFailedToLoad(adError:LoadAdError) {
                // Code to be executed when an ad request fails.
            }

            override fun onAdOpened() {
                // Code to be executed when the ad is displayed.
            }

            override fun onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            override fun onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            override fun onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
                mInterstitialAd.loadAd(AdRequest.Builder().build())
                opennewscreen(choice)
            }
        })
    }

    private fun initView() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        setUpDrawerLayout()
        navigationPosition=R.id.navItemhome
        // The start screen goes through navigateToFragment too, so it is also recorded on the back
        // stack.
        navigateToFragment(HomeFragment.newInstance())
        findViewById<NavigationView>(R.id.navigationView).setCheckedItem(navigationPosition)
        findViewById<Toolbar>(R.id.toolbar).title=getString(R.string.app_name)

        findViewById<NavigationView>(R.id.navigationView).setNavigationItemSelectedListener(object : NavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
                // Home switches at once with no ad. The fancy, symbol and keyboard items store
                // their key and go through the ad gate, and exit finishes the activity.
                when(menuItem.itemId) {
                    R.id.navItemhome->{
                        findViewById<Toolbar>(R.id.toolbar).title=getString(R.string.app_name)
                        navigationPosition=R.id.navItemhome
                        navigateToFragment(HomeFragment.newInstance())
                    }
                    R.id.navItemFancy-> {
                        choice="fency"
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show()
                        } else {
                            opennewscreen(choice)
                        }
                    }
                    R.id.navItemSymbol-> {
                        choice="symbol"
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show()
                        } else {
                            opennewscreen(choice)
                        }

                    }
                    R.id.navItemKeyboard->{
                        choice="key"
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show()
                        } else {
                            opennewscreen(choice)
                        }
                    }
                    R.id.navItemExit -> finish()
                }

                // Runs for every branch. For a gated item, the entry is marked checked even while
                // the ad is still covering the old screen.
                menuItem.isChecked = true

                findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawers()

                return true
            }

        })

        changeNavigationHeaderInfo()

    }

    private fun changeNavigationHeaderInfo() {
        // Uses header index 0, so the drawer layout needs at least one header holding a textsub
        // view.
        val headerView= findViewById<NavigationView>(R.id.navigationView).getHeaderView(0)
        val textsub=headerView.findViewById<TextView>(R.id.textsub)
        textsub.text=getString(R.string.headersub)
    }

    private fun setUpDrawerLayout() {
        // The toggle ties the drawer to the toolbar's navigation icon. syncState then matches that
        // icon to the drawer's current open or closed state.
        val actionBarDrawerToggle = ActionBarDrawerToggle(this, findViewById<DrawerLayout>(R.id.drawerLayout), findViewById<Toolbar>(R.id.toolbar),
            R.string.drawerOpen, R.string.drawerClose)

        findViewById<DrawerLayout>(R.id.drawerLayout).addDrawerListener(actionBarDrawerToggle)
        actionBarDrawerToggle.syncState()
    }

    /**
     * replace removes whatever fragment sits in frameLayout. Every call adds one unnamed back
     * stack entry.
     */
    private fun navigateToFragment(fragmentToNavigate:Fragment) {
        var transaction: FragmentTransaction =supportFragmentManager.beginTransaction()
        transaction.replace(R.id.frameLayout,fragmentToNavigate)
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        transaction.addToBackStack(null)
        transaction.commit()
    }



    override fun onBackPressed() {
        // After closing an open left drawer, the method does not return, so the same press still
        // reaches the checks below.
        if (findViewById<DrawerLayout>(R.id.drawerLayout).isDrawerOpen(Gravity.LEFT)) findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(Gravity.LEFT)

        // On home, a dialog that can't be cancelled asks whether to exit, and only its buttons
        // dismiss it. super.onBackPressed is never called, so back never pops the fragment back
        // stack.
        if (navigationPosition==R.id.navItemhome) {
            val builder: AlertDialog.Builder = AlertDialog.Builder(this)
            builder.setIcon(R.drawable.ic_baseline_close)
            builder.setMessage("Do you want to close this application ?")
                .setCancelable(false)
                .setPositiveButton("EXIT", object : DialogInterface.OnClickListener {
                    override fun onClick(di :DialogInterface , i :Int) {
                        finish()
                    }

                })
                .setNegativeButton("Not Now", object : DialogInterface.OnClickListener {
                    override fun onClick(di :DialogInterface , i :Int) {
                        di.cancel()
                    }

                })

            val builderalert: AlertDialog = builder.create()
            builderalert.setTitle(R.string.app_name)
            builderalert.show()
        }
        else {
            // Same steps as the home drawer item: reset the position, show a new HomeFragment,
            // check the home entry and restore the app name title.
            navigationPosition=R.id.navItemhome
            navigateToFragment(HomeFragment.newInstance())
            findViewById<NavigationView>(R.id.navigationView).setCheckedItem(navigationPosition)
            findViewById<Toolbar>(R.id.toolbar).title=getString(R.string.app_name)
        }

    }

    /**
     * The View parameter is unused; it gives the signature an XML onClick handler needs. The body
     * repeats the drawer's gate for the fancy screen.
     */
    fun openfancyfragment(view :View){
        choice="fency"
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show()
        } else {
            opennewscreen(choice)
        }
    }
    fun opensymbolfragment(view :View){
        choice="symbol"
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show()
        } else {
            opennewscreen(choice)
        }
    }

    fun openkeyboardfragment(view :View){
        choice="key"
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show()
        } else {
            opennewscreen(choice)
        }
    }

    /**
     * Maps a key to a toolbar title, a navigationPosition, a new fragment and the checked drawer
     * entry. For example, "key" gives the full_keyboard title, navItemKeyboard and a
     * KeyboardFragment. Any other string, including the empty initial choice, matches no branch
     * and changes nothing.
     */
    fun opennewscreen(screen : String){
        when(screen){
            "symbol"->{
                findViewById<Toolbar>(R.id.toolbar).title=getString(R.string.symbol_keys)
                navigationPosition=R.id.navItemSymbol
                navigateToFragment(SymbolFragment.newInstance())
                findViewById<NavigationView>(R.id.navigationView).setCheckedItem(R.id.navItemSymbol)
            }

            "key"->{
                findViewById<Toolbar>(R.id.toolbar).title=getString(R.string.full_keyboard)
                navigationPosition=R.id.navItemKeyboard
                navigateToFragment(KeyboardFragment.newInstance())
                findViewById<NavigationView>(R.id.navigationView).setCheckedItem(R.id.navItemKeyboard)
            }
            "fency"->{
                findViewById<Toolbar>(R.id.toolbar).title=getString(R.string.fancy_text)
                navigationPosition=R.id.navItemFancy
                navigateToFragment(FancyFragment.newInstance())
                findViewById<NavigationView>(R.id.navigationView).setCheckedItem(R.id.navItemFancy)
            }
        }
    }
}
