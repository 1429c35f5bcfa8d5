/*
 * Runs the login screen. After a splash delay, tryLogin either reuses a stored user's token to
 * fetch companies or shows the login form. Password login and the second-factor code are sent
 * through ConnectionHelper inside doAsyncResult blocks, and the results come back through the
 * loginResponse, loginAuthResponse and companiesResponse callbacks. The state those steps share is
 * iToken, user and isDoubleAuth, and loginViewVisibility uses isDoubleAuth to choose between the
 * form, the code panel and the spinner. Once companies are loaded, the user picks a company and
 * then a subscription (each dialog is skipped when there is exactly one entry), the user is saved
 * and MainActivity starts.
 */
package com.zalreza.livedata.activity

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.zalreza.livedata.R
import com.zalreza.livedata.app.AppConfig
import com.zalreza.livedata.data.Company
import com.zalreza.livedata.data.Subscription
import com.zalreza.livedata.data.User
import com.zalreza.livedata.helper.ArrayHelper
import com.zalreza.livedata.helper.ConnectionHelper
import com.zalreza.livedata.helper.LocaleHelper
import com.zalreza.livedata.helper.MediaHelper
import com.zalreza.livedata.helper.PrefsHelper
import com.zalreza.livedata.helper.StorageHelper
import com.zalreza.livedata.helper.showAppInfos
import com.zalreza.livedata.model.LoginDoubleAuthModel
import com.zalreza.livedata.model.LoginModel
import com.zalreza.livedata.model.TokenModel
import com.zalreza.livedata.util.clearNotifications
import com.zalreza.livedata.util.onChange
import com.zalreza.livedata.util.showNotification
import com.zalreza.livedata.util.snackAlert
import kotlinx.android.synthetic.main.activity_login.*
import org.jetbrains.anko.alert
import org.jetbrains.anko.customView
import org.jetbrains.anko.dip
import org.jetbrains.anko.doAsyncResult
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.padding
import org.jetbrains.anko.textView

class LoginActivity : AppCompatActivity(), ConnectionHelper.ConnectionHelperLoginInterface {

    /**
     * Created in startHandler, so it stays null until the first onResume or permission grant.
     */
    private var mDelayHandler: Handler? = null
    /**
     * Set from the stored user (access token only, code flag false) or from the login responses;
     * doubleAuth reads its accessToken, so a code can only be sent after loginResponse has stored
     * a token.
     */
    private var iToken: TokenModel? = null
    /**
     * Stored user loaded by tryLogin; whether it is null decides whether saveUserDB creates a user
     * or updates one.
     */
    private var user: User? = null
    private var listCompanies: MutableList<Company>? = null
    /**
     * Becomes true when the server asks for a code and false after the code is accepted or the
     * back button is pressed; loginViewVisibility reads it.
     */
    var isDoubleAuth = false

    /**
     * The isFinishing check stops a delayed post from starting a login on an activity that is
     * closing.
     */
    internal val mRunnable: Runnable = Runnable {
        if (isFinishing)
            return@Runnable
        tryLogin()
    }

    private fun startHandler() {
        // Runs on every onResume and after permissions are granted; a delayed tryLogin still
        // pending is replaced, so only one runs.
        mDelayHandler?.removeCallbacks(mRunnable)
        mDelayHandler = Handler()
        mDelayHandler!!.postDelayed(mRunnable, AppConfig.SPLASH_DELAY)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Result of the permission request
        if (requestCode == AppConfig.REQUEST_PERMISSIONS) {
            // Starts the delayed login only when the first two results are both granted; otherwise
            // the dialog's OK button opens the app's system info page through showAppInfos.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                startHandler()
            } else {
                alert {
                    setTitle(getString(R.string.perms_denied_title))
                    positiveButton(getString(R.string.ok)){
                        showAppInfos(this@LoginActivity)
                    }
                    customView {
                        linearLayout {
                            textView {
                                text = this@LoginActivity.getString(R.string.perms_denied_message)
                            }
                            padding = dip(16)
                        }
                    }
                }.show()
            }
        }
    }

    override fun onDestroy() {
        // Drops any pending mRunnable so tryLogin cannot fire after the activity is destroyed.
        if (mDelayHandler != null) {
            mDelayHandler!!.removeCallbacks(mRunnable)
        }
        super.onDestroy()
    }

    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context with the saved language so every resource of this screen resolves
        // in that locale.
        super.attachBaseContext(LocaleHelper.onAttach(newBase, LocaleHelper.getLanguage(newBase)))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
        listeners()
    }

    override fun onResume() {
        super.onResume()
        clearNotifIfExist()
        startHandler()
    }

    private fun clearNotifIfExist() {
        // Bundle.getInt returns 0 when the "extrasNotifID" key is absent.
        if (intent.extras != null) {
            clearNotifications(this, intent.extras!!.getInt("extrasNotifID"))
        }
    }

    private fun init() {
        setContentView(R.layout.activity_login)
        supportActionBar!!.hide()
        // The answer arrives in onRequestPermissionsResult, which restarts the delayed login once
        // the permissions are granted.
        MediaHelper.requestStoragePermissions(this)
    }

    private fun listeners() {

        headLayout.setOnClickListener {
            MediaHelper.hideSoftKeyboard(this, this.currentFocus)
        }
        loginButton.setOnClickListener {
            // Hides the soft keyboard through headLayout's click handler before the request
            // starts.
            headLayout.performClick()
            val user = email.text.toString()
            val pass = password.text.toString()
            login(user, pass)
        }
        codeButton.setOnClickListener {
            headLayout.performClick()
            doubleAuth()
        }
        // Enter or D-pad center on the password field submits the form; only the key-down event is
        // consumed, and other keys pass through.
        password.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                        loginButton.performClick()
                        true
                    }
                    else -> false
                }
            } else {
                false
            }
        }
        code.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                        // Submits only when the code has a valid length (the button is visible);
                        // the key is consumed either way.
                        if (codeButton.visibility == View.VISIBLE)
                            codeButton.performClick()
                        true
                    }
                    else -> false
                }
            } else {
                false
            }
        }

        code.onChange {
            validateCode(code.text.toString())
        }
        backButton.setOnClickListener {
            // With isDoubleAuth false, loginViewVisibility also clears the code field and brings
            // back the password form.
            this.isDoubleAuth = false
            loginViewVisibility(false)
        }
        zalreza.setOnLongClickListener {
            // The notification is shown only when SaveDataBase reports success.
            if (StorageHelper.SaveDataBase(this)) {
                val text = getString(R.string.backup_notif_title)
                val desc = getString(R.string.backup_notif_content)
                showNotification(this, text, desc)
            }
            true
        }
        whyThisAppText.setOnClickListener {
            toWelcome()
        }
    }

    private fun tryLogin() {
        // Prefills the email saved in companiesResponse, which is the last login that fetched
        // companies successfully.
        email.setText(PrefsHelper.getInstance(this).getUserTestName())
        user = StorageHelper.getUser()
        if (user != null) {
            // Reuses the stored token directly, with the code flag false, so no second-factor step
            // is asked for.
            iToken = TokenModel(user!!.token, null, null, false)
            getCompanies(user!!.token)
        } else {
            loginViewVisibility(false)
        }
    }

    private fun login(userStr: String, passwordStr: String) {
        // The spinner is shown before the connectivity check and switched off again if there is no
        // connection.
        if (userStr.isNotEmpty() && passwordStr.isNotEmpty()) {
            loginViewVisibility(true)
            if (ConnectionHelper.checkInternet(this)) {
                doAsyncResult {
                    ConnectionHelper.login(baseContext, this@LoginActivity, LoginModel("password", userStr, passwordStr))
                }
            } else {
                loginViewVisibility(false)
                snackAlert(constraintLL, this, getString(R.string.no_internet), R.color.colorRed)
            }
        } else {
            loginViewVisibility(false)
            snackAlert(constraintLL, this, getString(R.string.login_no_info), R.color.colorRed)
        }
    }

    private fun doubleAuth() {
        // The code is paired with the access token that loginResponse stored in iToken.
        if (code.text!!.isNotEmpty()) {
            loginViewVisibility(true)
            if (ConnectionHelper.checkInternet(this)) {
                doAsyncResult {
                    ConnectionHelper.loginDoubleAuth(baseContext, this@LoginActivity, LoginDoubleAuthModel("password", iToken!!.accessToken.toString(), code.text.toString()))
                }
            } else {
                loginViewVisibility(false)
                snackAlert(constraintLL, this, getString(R.string.no_internet), R.color.colorRed)
            }
        } else {
            snackAlert(constraintLL, this, getString(R.string.login_no_code), R.color.colorRed)
        }
    }

    /**
     * A null token means failure, with the message shown. A token whose codeAuthentification is
     * true switches to the code panel, and any other token goes straight on to fetching companies.
     */
    override fun loginResponse(tokens: TokenModel?, message: String) {
        if (tokens != null) {
            iToken = tokens
            if (iToken!!.codeAuthentification) {
                isDoubleAuth = true
                loginViewVisibility(false)
            } else {
                isDoubleAuth = false
                getCompanies(iToken!!.accessToken.toString())
            }
        } else {
            loginViewVisibility(false)
            snackAlert(constraintLL, this, message, R.color.colorRed)
            password.requestFocus()
        }
    }

    /**
     * Called after the code is sent; success clears isDoubleAuth and fetches companies with the
     * new token.
     */
    override fun loginAuthResponse(tokens: TokenModel?, message: String) {
        if (tokens != null) {
            iToken = tokens
            isDoubleAuth = false
            getCompanies(iToken!!.accessToken.toString())
        } else {
            loginViewVisibility(false)
            snackAlert(constraintLL, this, message, R.color.colorRed)
            password.requestFocus()
        }
    }

    /**
     * Runs in the background; the outcome is reported through companiesResponse.
     */
    private fun getCompanies(token: String) {
        doAsyncResult {
            ConnectionHelper.getCompanies(baseContext, this@LoginActivity, token)
        }
    }

    override fun companiesResponse(response: Boolean, message: String) {
        if (response) {
            // The email is saved only at this point, so a login that fails to load companies does
            // not change the prefilled name.
            PrefsHelper.getInstance(this).setUserTestName(email.text.toString())
            listCompanies = StorageHelper.getCompanies()
            showCompaniesList()
        } else {
            snackAlert(constraintLL, this, getString(R.string.error_server), R.color.colorRed)
            loginViewVisibility(false)
        }
    }

    private fun saveUserDB(subscription: Subscription) {
        // A null user means no stored account, so one is created with the current email and token;
        // otherwise only the token and subscription are updated.
        if (user == null) {
            StorageHelper.createUser(email.text.toString(), iToken!!.accessToken.toString(), subscription)
        } else {
            StorageHelper.updateUserSubscription(iToken!!.accessToken.toString(), subscription)
        }
    }

    private fun loginViewVisibility(loading: Boolean) {
        if (loading) {
            loginL.visibility = View.INVISIBLE
            loginAuth.visibility = View.INVISIBLE
            loadingPb.visibility = View.VISIBLE
        } else {
            if (isDoubleAuth) {
                // Run again so the code button's visibility matches any text already typed.
                validateCode(code.text.toString())
                loginL.visibility = View.INVISIBLE
                loginAuth.visibility = View.VISIBLE
                loadingPb.visibility = View.INVISIBLE
            } else {
                // Clears the old code so it does not carry over into the next second-factor
                // prompt.
                code.setText("")
                loginL.visibility = View.VISIBLE
                loginAuth.visibility = View.INVISIBLE
                loadingPb.visibility = View.INVISIBLE
            }

        }
    }

    private fun showCompaniesList() {

        // With more than one company, a dialog that cannot be cancelled forces a choice. For
        // example, with three companies the tapped index `which` selects `listCompanies[which]`.
        if (listCompanies!!.size > 1) {
            val items = ArrayHelper.getCompaniesStrList(listCompanies!!).toTypedArray()

            val alertdialogbuilder = AlertDialog.Builder(this)
                    .setTitle(getString(R.string.select_enterprise))
                    .setItems(items) { _, which -> onSelectCompany(listCompanies!![which]) } //Handle a click
            alertdialogbuilder.setCancelable(false)
            alertdialogbuilder.show()
        } else {
            onSelectCompany(listCompanies!![0])
        }

    }

    /**
     * Same rule as for companies: one subscription is used directly, and several open a dialog
     * that cannot be cancelled.
     */
    private fun onSelectCompany(company: Company) {
        val subscriptions = StorageHelper.getSubscriptions(company)

        if (subscriptions.size > 1) {
            val items = ArrayHelper.getSubscriptionStrList(subscriptions).toTypedArray()

            val alertdialogbuilder = AlertDialog.Builder(this)
                    .setTitle(getString(R.string.select_subscription))
                    .setItems(items) { _, which -> onSelectSubscription(subscriptions[which]) } //Handle a click
            alertdialogbuilder.setCancelable(false)
            alertdialogbuilder.show()
        } else {
            onSelectSubscription(subscriptions[0])
        }
    }

    private fun onSelectSubscription(subscription: Subscription) {
        // Saves the user before leaving; finish takes this screen off the back stack, so going
        // back from MainActivity does not return here.
        saveUserDB(subscription)
        val intent = Intent(this, MainActivity::class.java)
        finish()
        startActivity(intent)
    }

    /**
     * The error text is always set, but it shows only when the length differs from CODE_LENGTH. If
     * CODE_LENGTH were 6, "123" would show the error and hide the button, while "123456" would
     * clear the error and show the button. Empty input hides the button without an error.
     */
    private fun validateCode(codeStr: String) {
        if (codeStr.isNotEmpty()) {
            layoutCode.error = getString(R.string.code_error)
            layoutCode.isErrorEnabled = codeStr.length != AppConfig.CODE_LENGTH
            if (layoutCode.isErrorEnabled) {
                codeButton.visibility = View.GONE
            } else {
                codeButton.visibility = View.VISIBLE
            }
        } else {
            codeButton.visibility = View.GONE
        }
    }

    private fun toWelcome() {
        // Sets the intro preference before opening WelcomeActivity; this activity is not finished,
        // so going back returns to it.
        PrefsHelper.getInstance(this).setIntro(AppConfig.PREF_INTRO_MAIN)
        startActivity(Intent(this, WelcomeActivity::class.java))
    }

}
