/*
 * Small working replacement for the parts of Anko (org.jetbrains.anko) that the app calls: Anko is
 * not served by any registry. Written from its callers: alert { title, positiveButton,
 * negativeButton, customView { linearLayout { textView { } ; padding = dip(16) } } }.show() and
 * doAsyncResult { }.
 */
package org.jetbrains.anko

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.LinearLayout
import android.widget.TextView
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

class AlertBuilder(val ctx: Context) {
    private val builder = AlertDialog.Builder(ctx)

    var title: CharSequence = ""
        set(value) {
            field = value
            builder.setTitle(value)
        }

    fun positiveButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setPositiveButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }

    fun negativeButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setNegativeButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }

    var customView: View? = null
        set(value) {
            field = value
            builder.setView(value)
        }

    fun show(): DialogInterface = builder.show()
}

fun Context.alert(init: AlertBuilder.() -> Unit): AlertBuilder = AlertBuilder(this).apply(init)

fun AlertBuilder.customView(dsl: ViewManager.() -> Unit) {
    val holder = ViewHolderManager(ctx)
    holder.dsl()
    customView = holder.view
}

/** Receives the one view that customView's block creates. */
private class ViewHolderManager(val ctx: Context) : ViewManager {
    var view: View? = null
    /**
     * A second added view silently replaces the first here. Anko's own AnkoContext throws when a
     * second view is added.
     */
    override fun addView(view: View, params: ViewGroup.LayoutParams?) {
        this.view = view
    }
    override fun updateViewLayout(view: View, params: ViewGroup.LayoutParams?) {}
    override fun removeView(view: View) {
        if (this.view == view) this.view = null
    }
}

private val ViewManager.ctx: Context
    get() = when (this) {
        is ViewGroup -> context
        is ViewHolderManager -> ctx
        else -> throw IllegalStateException("$this is not a view container")
    }

private fun <T : View> ViewManager.add(view: T, init: T.() -> Unit): T {
    view.init()
    addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    return view
}

fun ViewManager.linearLayout(init: LinearLayout.() -> Unit): LinearLayout = add(LinearLayout(ctx), init)

fun ViewManager.textView(init: TextView.() -> Unit): TextView = add(TextView(ctx), init)

var View.padding: Int
    get() = paddingLeft
    set(value) = setPadding(value, value, value, value)

fun View.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

class AnkoAsyncContext<T>(val weakRef: java.lang.ref.WeakReference<T>)

private val executor: ExecutorService = Executors.newCachedThreadPool()

/** Runs the task off the calling thread; the Future gives its result. */
fun <T, R> T.doAsyncResult(task: AnkoAsyncContext<T>.() -> R): Future<R> {
    val context = AnkoAsyncContext(java.lang.ref.WeakReference(this))
    return executor.submit<R> { context.task() }
}
