/*
 * Hosts the main screen: a toolbar, a navigation drawer, a fragment frame and a floating button
 * for choosing the active company and subscription. onCreate runs a fixed order: it inflates the
 * layout and requests storage permission, loads companies to set the button's visibility, and
 * reads the stored user into the drawer header. It then wires the drawer and finally calls home(),
 * which shows HomeFragment and sets the toolbar titles from the user. Tapping the button leads
 * through up to two list dialogs to onSelectSubscription, which stores the choice and refreshes
 * the titles. Back presses close the drawer, return to home, or ask before leaving.
 */
package com.zalreza.livedata.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import com.zalreza.livedata.R
import com.zalreza.livedata.app.AppConfig
import com.zalreza.livedata.data.Company
import com.zalreza.livedata.data.Subscription
import com.zalreza.livedata.data.User
import com.zalreza.livedata.fragment.HomeFragment
import com.zalreza.livedata.helper.ArrayHelper
import com.zalreza.livedata.helper.FragmentHelper
import com.zalreza.livedata.helper.LocaleHelper
import com.zalreza.livedata.helper.MediaHelper
import com.zalreza.livedata.helper.PrefsHelper
import com.zalreza.livedata.helper.StorageHelper
import com.zalreza.livedata.helper.showAppInfos
import com.zalreza.livedata.settings.SettingsActivity
import org.jetbrains.anko.alert
import org.jetbrains.anko.customView
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.padding
import org.jetbrains.anko.textView

class MainActivity : AppCompatActivity(), ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Filled by loadCompanies during onCreate. Later reads index 0 whenever there are fewer than
     * two entries, so they expect at least one company.
     */
    private var listCompanies: List<Company>? = null
    /**
     * Set first in loadUser and replaced in onSelectSubscription. setUpTitles reads it, so home()
     * must not run before loadUser; that is why listeners() is the last step in onCreate.
     */
    lateinit var user: User
    var isSelect: Boolean = true

    /**
     * The base context is wrapped with the stored language before any resources are resolved, so
     * every getString call in this activity uses that locale.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base, LocaleHelper.getLanguage(base)))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // init must come first because every later step calls findViewById on the layout it
        // inflates.
        init()
        loadCompanies()
        loadUser()
        initNavigationDrawer()
        listeners()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only results for AppConfig.REQUEST_PERMISSIONS are handled; a denial of the first or second permission
        // shows a dialog whose OK button opens the app info screen.
        if (requestCode == AppConfig.REQUEST_PERMISSIONS) {
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                alert {
                    title = getString(R.string.perms_denied_title)
                    positiveButton(getString(R.string.ok)) { showAppInfos(this@MainActivity) }
                    customView {
                        linearLayout {
                            textView {
                                text = getString(R.string.perms_denied_message)
                            }
                            padding = dip(16)
                        }
                    }
                }.show()
            }
        }
    }

    /**
     * There are three outcomes: an open drawer is closed first, and on HomeFragment a quit
     * confirmation is shown. Any other fragment tag sends the user back to home instead of
     * leaving.
     */
    override fun onBackPressed() {
        if (findViewById<DrawerLayout>(R.id.drawerLayout).isDrawerOpen(GravityCompat.START)) {
            findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(GravityCompat.START)
        } else if (currentFragment() == "HomeFragment") {
            quitAppAlert()
        } else {
            home()
        }
    }

    private fun init() {
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        MediaHelper.requestStoragePermissions(this)
    }

    private fun listeners() {
        // Showing home here places the first fragment in the frame and sets the toolbar titles, so
        // the user must already be loaded.
        home()
        findViewById<FloatingActionButton>(R.id.fabEnterprise).setOnClickListener { showCompaniesList() }
    }

    /**
     * The drawer's first header view shows the current username; loadUser calls this after reading
     * the user.
     */
    private fun initHeader() {
        findViewById<NavigationView>(R.id.navigationView).getHeaderView(0).apply {
            findViewById<TextView>(R.id.headerUsername).text = user.username
        }
    }

    private fun loadCompanies() {
        listCompanies = StorageHelper.getCompanies()

        // With exactly one company the button is hidden, because showCompaniesList would just pick
        // that company without showing a dialog.
        if (listCompanies!!.size == 1) {
            findViewById<FloatingActionButton>(R.id.fabEnterprise).hide()
        } else {
            findViewById<FloatingActionButton>(R.id.fabEnterprise).show()
        }
    }

    private fun initNavigationDrawer() {
        // Every item, including unknown ids, closes the drawers and returns true, which marks the
        // item as handled.
        findViewById<NavigationView>(R.id.navigationView).setNavigationItemSelectedListener(object : NavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    R.id.nav_home -> {
                        home()
                    }
                    R.id.nav_pos -> {
                        toPos()
                    }
                    R.id.nav_welcome -> {
                        toWelcome()
                    }
                    R.id.nav_settings -> {
                        toSettings()
                    }
                    R.id.nav_logout -> {
                        logout()
                    }
                }
                findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawers()
                return true
            }
        })

        // The toggle links the toolbar's menu icon to the drawer; both overrides only call super.
        val drawerToggle = object : ActionBarDrawerToggle(
                this,
                findViewById<DrawerLayout>(R.id.drawerLayout),
                findViewById<Toolbar>(R.id.toolbar),
                R.string.drawer_open,
                R.string.drawer_close) {

            override fun onDrawerClosed(drawerView: View) {
                super.onDrawerClosed(drawerView)
            }

            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
            }

        }
        findViewById<DrawerLayout>(R.id.drawerLayout).addDrawerListener(drawerToggle)
        // syncState makes the icon match the drawer's current open or closed state.
        drawerToggle.syncState()

    }
    
    private fun loadUser() {
        user = StorageHelper.getUser()
        initHeader()
    }

    private fun showCompaniesList() {
        // For two or more companies, a non-cancelable dialog maps row i to listCompanies[i]. This
        // assumes the label list keeps the same order. For example, with three companies, tapping
        // row 2 calls onSelectCompany(listCompanies[2]).
        if (listCompanies!!.size > 1) {
            AlertDialog.Builder(this)
                    .setTitle(getString(R.string.select_enterprise))
                    .setItems(ArrayHelper.getCompaniesStrList(listCompanies).toTypedArray(), object : DialogInterface.OnClickListener {
                        override fun onClick(di: DialogInterface, i: Int) {
                            onSelectCompany(listCompanies!![i])
                        }
                    })
                    .apply { setCancelable(false) }
                    .show()
        } else {
            onSelectCompany(listCompanies!![0])
        }
    }

    private fun onSelectCompany(company: Company?) {
        // This repeats the company step one level down, using the subscriptions of the chosen
        // company.
        val subscriptions = StorageHelper.getSubscriptions(company)

        // Each dialog is non-cancelable, so the user must finish the selection. With one
        // subscription, index 0 is taken without a dialog.
        if (subscriptions.size > 1) {
            AlertDialog.Builder(this)
                    .setTitle(getString(R.string.select_subscription))
                    .setItems(ArrayHelper.getSubscriptionStrList(subscriptions).toTypedArray(), object : DialogInterface.OnClickListener {
                        override fun onClick(di: DialogInterface, i: Int) {
                            onSelectSubscription(subscriptions!![i])
                        }
                    })
                    .apply { setCancelable(false) }
                    .show()
        } else {
            onSelectSubscription(subscriptions!![0])
        }
    }

    private fun onSelectSubscription(subscription: Subscription) {
        // The field is replaced by the returned user, so the following setUpTitles reads the new
        // subscription.
        user = StorageHelper.updateUserSubscription(null, subscription)
        setUpTitles()
    }

    /**
     * The title is the company label looked up by user.customerCode, and the subtitle is the
     * subscription label looked up by user.subscriptionGuid.
     */
    private fun setUpTitles() {
        supportActionBar!!.apply {
            title = StorageHelper.getCompanyLabelByCode(user.customerCode)
            subtitle = StorageHelper.getSubscriptionLabelByGuid(user.subscriptionGuid)
        }
    }

    private fun home() {
        FragmentHelper
                .replaceFragment(this, HomeFragment(), false, "HomeFragment")
        setUpTitles()
        findViewById<NavigationView>(R.id.navigationView).setCheckedItem(R.id.nav_home)
    }

    private fun toPos() {
        // The drawer keeps Home checked because the POS screen opens as a separate activity on top
        // of this one; toSettings does the same.
        findViewById<NavigationView>(R.id.navigationView).setCheckedItem(R.id.nav_home)
        startActivity(Intent(this, PosActivity::class.java))
    }

    private fun toSettings() {
        findViewById<NavigationView>(R.id.navigationView).setCheckedItem(R.id.nav_home)
        startActivity(Intent(this, SettingsActivity::class.java))
    }

    private fun toWelcome() {
        // The intro flag is set to PREF_INTRO_MAIN before the welcome screen starts.
        PrefsHelper.getInstance(this).setIntro(AppConfig.PREF_INTRO_MAIN)
        startActivity(Intent(this, WelcomeActivity::class.java))
    }

    private fun logout() {
        // Stored user data is cleared and this activity is finished before the login screen
        // starts, so back from login does not return here.
        StorageHelper.clearUserData()
        finish()
        startActivity(Intent(this, LoginActivity::class.java))
    }

    private fun currentFragment(): String {
        // This returns the tag of the fragment in R.id.frame. It relies on home() having already
        // placed a tagged fragment there.
        return supportFragmentManager.findFragmentById(R.id.frame)!!.tag!!
    }

    private fun quitAppAlert() {
        alert {
            title = getString(R.string.warning)
            // Calling the superclass onBackPressed bypasses the override above, so "yes" performs
            // the default back action instead of showing this dialog again.
            positiveButton(getString(R.string.yes), { super@MainActivity.onBackPressed() })
            negativeButton(getString(R.string.no), {})
            customView {
                linearLayout {
                    textView {
                        text = getString(R.string.quit_app)
                    }
                    padding = dip(16)
                }
            }
        }.show()
    }

}
