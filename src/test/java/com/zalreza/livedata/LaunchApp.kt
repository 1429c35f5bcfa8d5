/*
 * Runs the app interactively from the command line rather than asserting anything. screens is a
 * stack of activity controllers. launch() starts LoginActivity, then for each step calls act() on
 * the top screen, settle() to let it run and follow any screen it started or finished, and show()
 * to print it. act() and show() reach the top of the stack through current, so settle() must run
 * after each step before the next one looks up views.
 */
package com.zalreza.livedata

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.zalreza.livedata.activity.LoginActivity
import com.zalreza.livedata.rest.service.NetworkingService
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Starts the app the way Android does (the launcher, LoginActivity) under Robolectric, against the
 * server named by -Dlivedata.server (default the stub server on http://127.0.0.1:8080/), and
 * prints the screen that is up. -Dlivedata.steps runs what a user does, separated by ';':
 * ID=text types (a SearchView submits), ID clicks, long:ID long-presses, enter:ID presses Enter,
 * menu:ID picks a drawer or menu item, pick:N picks row N of the shown list dialog, back.
 * Not part of the test run: mvn -q test -Dtest=LaunchApp (see README).
 */
@RunWith(RobolectricTestRunner::class)
class LaunchApp {

    /**
     * The last entry is the screen on top. settle() pushes started activities and pops finished
     * ones, but never pops the first.
     */
    private val screens = ArrayList<ActivityController<out Activity>>()
    private val current get() = screens.last().get()

    @Test
    fun launch() {
        // A value given with -D wins, and the default is set only when none was given.
        if (System.getProperty(NetworkingService.SERVER_PROPERTY) == null)
            System.setProperty(NetworkingService.SERVER_PROPERTY, "http://127.0.0.1:8080/")
        screens.add(Robolectric.buildActivity(LoginActivity::class.java).setup())
        settle()
        show("start")
        // Steps are trimmed and empty ones dropped, so "a; ;b" runs two steps.
        for (step in System.getProperty("livedata.steps", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }) {
            act(step)
            settle()
            show(step)
        }
    }

    private fun view(name: String): View {
        // getIdentifier returns 0 for an unknown name, so findViewById returns null, and the
        // exception then names the missing view.
        val id = current.resources.getIdentifier(name, "id", current.packageName)
        return current.findViewById(id) ?: throw IllegalArgumentException("no view '$name' on this screen")
    }

    private fun act(step: String) {
        // Text before the first ':' is a verb only if it holds no '='. So "pick:2" gives pick and
        // 2, while "email=a:b" stays whole and types "a:b" into email.
        val (verb, arg) = if (':' in step && '=' !in step.substringBefore(':')) step.substringBefore(':') to step.substringAfter(':') else "" to step
        when {
            step == "back" -> current.onBackPressed()
            verb == "long" -> view(arg).performLongClick()
            // Only the key-down event is sent.
            verb == "enter" -> view(arg).dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
            // The shadow's performItemClick taps row N of the latest dialog's list, and that
            // dialog must be an androidx AlertDialog.
            verb == "pick" -> (ShadowDialog.getLatestDialog() as AlertDialog).listView.let { shadowOf(it).performItemClick(arg.toInt()) }
            verb == "menu" -> {
                val id = current.resources.getIdentifier(arg, "id", current.packageName)
                // Screens with a navigation drawer route the item through its menu, and others use
                // the options menu through the shadow.
                val drawer = current.findViewById<NavigationView>(R.id.navigationView)
                if (drawer != null) drawer.menu.performIdentifierAction(id, 0) else shadowOf(current).clickMenuItem(id)
            }
            '=' in step -> when (val v = view(step.substringBefore('='))) {
                is SearchView -> v.setQuery(step.substringAfter('='), true)
                else -> (v as EditText).setText(step.substringAfter('='))
            }
            else -> view(step).performClick()
        }
    }

    /** Lets the screen, its timers and its network calls run, then follows the screens it opened or closed. */
    private fun settle() {
        // Each of the 40 rounds advances the main looper by 50 ms of virtual time and sleeps 25 ms
        // of real time. That is 2 s and about 1 s in all, so background calls can finish and post
        // their results.
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(25)
        }
        while (true) {
            // nextStartedActivity hands out each started intent once, so the loop ends when none
            // is left and the top screen isn't finishing.
            val intent = shadowOf(current).nextStartedActivity
            if (intent != null) {
                // An intent with no component, or one naming a class that isn't an activity, is
                // only printed and not followed.
                val cls = intent.component?.className?.let { Class.forName(it) }
                if (cls != null && Activity::class.java.isAssignableFrom(cls)) {
                    @Suppress("UNCHECKED_CAST")
                    screens.add(Robolectric.buildActivity(cls as Class<Activity>, intent).setup())
                    // The new screen settles in turn, following any chain of screens it starts.
                    settle()
                } else println("   (opened outside the app: ${intent.action} ${intent.dataString ?: ""})")
            } else if (current.isFinishing && screens.size > 1) {
                // The finished screen is taken through pause, stop and destroy, and the one below
                // is resumed.
                screens.removeAt(screens.size - 1).pause().stop().destroy()
                screens.last().resume()
            } else break
        }
    }

    private fun show(step: String) {
        val activity = current
        println("\n> $step")
        // The title line adds the action bar's title and subtitle only while the bar shows, and
        // marks a screen that is finishing.
        println("== ${activity.javaClass.simpleName}" + ((activity as? AppCompatActivity)?.supportActionBar
            ?.takeIf { it.isShowing }?.let { "  [${it.title}${it.subtitle?.let { s -> " / $s" } ?: ""}]" } ?: "")
            + if (activity.isFinishing) "  (finishing)" else "")
        print(activity.window.decorView, "   ")
        val dialog: Dialog? = ShadowDialog.getLatestDialog()
        // A dialog is printed only while it is still showing, since the latest one may have been
        // dismissed.
        if (dialog != null && dialog.isShowing) {
            println("   dialog:")
            print(dialog.window!!.decorView, "     ")
        }
    }

    private fun print(view: View, indent: String) {
        // Invisible and gone views are skipped together with their whole subtree.
        if (view.visibility != View.VISIBLE) return
        // NO_ID is negative, and ids without a resource entry throw, so either case leaves the
        // name null and a generic label is used.
        val name = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        when {
            // A list prints one line per attached child, so only rows that are currently laid out
            // appear.
            view is RecyclerView -> for (i in 0 until view.childCount)
                println("$indent${name ?: "list"}[$i]: " + texts(view.getChildAt(i)).joinToString(" | "))
            // Empty text views are skipped, but an EditText is printed even when empty so input
            // fields still show.
            view is TextView && (view.text.isNotEmpty() || view is EditText) -> println("$indent${name ?: "text"}: ${view.text}")
            view is ViewGroup -> for (i in 0 until view.childCount) print(view.getChildAt(i), indent)
        }
    }

    /**
     * Collects the non-empty texts of visible views depth-first, and print joins a row's texts
     * with " | ".
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> listOf()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> listOf()
    }
}
