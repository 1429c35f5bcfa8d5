/*
 * Shows the current user's points of sale in a list with pull-to-refresh, a progress loader and an
 * empty-state view. On create it builds the layout and list, wires the swipe gesture, and starts a
 * fetch. The fetch runs ConnectionHelper.getPos through Anko's doAsyncResult with this activity as
 * the PosInterface callback. posResponse then hides the loader and either reads the stored list
 * from StorageHelper into the adapter, or shows the empty view with a red snackbar. A refresh
 * simply repeats the same fetch.
 */
package com.zalreza.livedata.activity

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalreza.livedata.R
import com.zalreza.livedata.adapter.PosAdapter
import com.zalreza.livedata.helper.ConnectionHelper
import com.zalreza.livedata.helper.LocaleHelper
import com.zalreza.livedata.helper.StorageHelper
import com.zalreza.livedata.util.snackAlert
import kotlinx.android.synthetic.main.activity_pos.*
import org.jetbrains.anko.doAsyncResult

class PosActivity : AppCompatActivity(), ConnectionHelper.PosInterface, PosAdapter.PosAdapterListener {

    /**
     * Built when the activity is constructed, with this activity as the adapter's listener.
     */
    val adapter = PosAdapter(this)


    override fun attachBaseContext(base: Context) {
        // Wraps the base context with the language LocaleHelper has stored, so strings and layouts
        // resolve in that language before onCreate runs.
        super.attachBaseContext(LocaleHelper.onAttach(base, LocaleHelper.getLanguage(base)))
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run first: the synthetic view references used by listeners and getPos only resolve
        // after setContentView.
        init()

        listeners()

        getPos()
    }

    private fun init() {
        setContentView(R.layout.activity_pos)

        setAdapter()
    }

    private fun listeners() {
        swipeRefresh.setOnRefreshListener { refresh() }
    }

    /**
     * Set the actionbar title
     */
    private fun appBarTitle(count: Int) {
        supportActionBar!!.title = getString(R.string.drawer_pos)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Set the adapter for the recyclerView
     */
    private fun setAdapter() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.adapter = adapter
        recyclerView.setHasFixedSize(true)
    }

    /**
     * Load data into recyclerView
     */
    private fun load() {
        val pos = StorageHelper.getPos()
        appBarTitle(pos.size)
        adapter.items = pos
        // For example, a stored list of size 0 shows the empty animation, and any other size hides
        // it.
        if (pos.size == 0) {
            upadateView(true)
        } else {
            upadateView(false)
        }
    }

    /**
     * Handle the visibility of the swipe refresh and progress loader
     */
    private fun isLoading(state: Boolean) {
        // Cleared in both states, so after a pull the swipe spinner is replaced at once by the
        // progress view.
        swipeRefresh.isRefreshing = false
        if (state) {
            progress.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the loader's layout space, unlike GONE in upadateView.
            progress.visibility = View.INVISIBLE
        }
    }

    /**
     * Retrieve pos belong to user
     */
    private fun getPos() {
        isLoading(true)

        // The activity is passed twice, as context and as the PosInterface callback. The returned
        // future is not kept, so the outcome arrives only through posResponse.
        doAsyncResult {
            ConnectionHelper.getPos(this@PosActivity, this@PosActivity, StorageHelper.getUser())
        }
    }

    /**
     * Callback from the ConnectionHelper
     */
    override fun posResponse(success: Boolean, message: String) {
        isLoading(false)
        if (success) {
            load()
        } else {
            // The adapter's items are left as they were; only the empty view is shown.
            upadateView(true)
            // The text combines the helper's message with the localized loading-error string.
            snackAlert(
                coordinator,
                this,
                message + ", " + getString(R.string.error_loading_pos),
                R.color.colorRed
            )
        }
    }

    override fun onClickDate() {
        snackAlert(coordinator, this, getString(R.string.last_update_date), R.color.colorGreen)
    }

    /**
     *Refresh the items
     */
    private fun refresh() {
        getPos()
    }

    /**
     *Show or hide the empty animation
     */
    private fun upadateView(isEmpty: Boolean) {
        if (isEmpty) {
            empty.visibility = View.VISIBLE
        } else empty.visibility = View.GONE
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        // Returning true makes the options menu displayable.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)
        // Every selected item, including the up arrow, acts as back.
        onBackPressed()
        return true
    }

}
