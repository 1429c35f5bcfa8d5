/*
 * Kotlin extensions and helpers for views: inflating a child layout, reporting text edits, and
 * showing long snackbars with a colored background from several parent layout types.
 */
package com.zalreza.livedata.util

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat

import com.google.android.material.snackbar.Snackbar
import com.zalreza.livedata.R

import de.hdodenhof.circleimageview.CircleImageView

/**
 * Inflates against this group for its layout params but with attachToRoot false, so the returned
 * view is not yet a child and the caller must add it.
 */
fun ViewGroup.inflate(@LayoutRes layoutRes: Int): View {
    return LayoutInflater.from(context).inflate(layoutRes, this, false)
}

/**
 * Each call registers another watcher, so calling it twice on one field runs both callbacks on
 * every change.
 */
fun EditText.onChange(cb: (String) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun afterTextChanged(s: Editable?) {
            // Only afterTextChanged reports, passing the whole current text after each edit rather
            // than the changed range.
            cb(s.toString())
        }

    })
}

/**
 * The snackAlert overloads behave the same. color is a color resource id, since it goes
 * through ContextCompat.getColor.
 */
fun snackAlert(view: View, context: Context, message: String, color: Int) {
    // Snackbar.make searches upward from view for a CoordinatorLayout or the window's content
    // frame to host the bar.
    val snack = Snackbar.make(view, message, Snackbar.LENGTH_LONG)
    snack.setActionTextColor(ContextCompat.getColor(context, R.color.colorWhite))
    // Coloring snack.view paints the whole bar background.
    snack.view.setBackgroundColor(ContextCompat.getColor(context, color))
    snack.show()
}

fun ConstraintLayout.snackAlert(context: Context, message: String, color: Int) {
    // For ConstraintLayout and RelativeLayout receivers the host search continues past them to an
    // enclosing CoordinatorLayout or the content frame.
    val snack = Snackbar.make(this, message, Snackbar.LENGTH_LONG)
    snack.setActionTextColor(ContextCompat.getColor(context, R.color.colorWhite))
    snack.view.setBackgroundColor(ContextCompat.getColor(context, color))
    snack.show()
}

fun CoordinatorLayout.snackAlert(context: Context, message: String, color: Int) {
    // When the receiver is itself a CoordinatorLayout the bar is hosted directly in it, so it can
    // be swiped away.
    val snack = Snackbar.make(this, message, Snackbar.LENGTH_LONG)
    snack.setActionTextColor(ContextCompat.getColor(context, R.color.colorWhite))
    snack.view.setBackgroundColor(ContextCompat.getColor(context, color))
    snack.show()
}

fun RelativeLayout.snackAlert(context: Context, message: String, color: Int) {
    val snack = Snackbar.make(this, message, Snackbar.LENGTH_LONG)
    snack.setActionTextColor(ContextCompat.getColor(context, R.color.colorWhite))
    snack.view.setBackgroundColor(ContextCompat.getColor(context, color))
    snack.show()
}

fun ImageView.loadUrl(name: String, drawable : Int) {
}

fun CircleImageView.loadUrl(name: String) {
}
