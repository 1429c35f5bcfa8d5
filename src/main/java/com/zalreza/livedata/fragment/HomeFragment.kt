/*
 * Home screen that switches between a selection layout, where the user picks product, client or
 * provider search, and a main layout with a search box. Which layout shows is kept in the host
 * MainActivity's isSelect flag: the type buttons clear it, the back button sets it, and switchView
 * reads it to animate between the layouts. Submitting a query starts ProductsActivity or
 * ClientsActivity with the query as an extra. The back key goes through showQuitAlert, which
 * returns to the selection layout from the main one and passes the key to the activity only from
 * the selection layout. The host must be a MainActivity, or the casts throw.
 */
package com.zalreza.livedata.fragment

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment

import com.zalreza.livedata.R
import com.zalreza.livedata.activity.ClientsActivity
import com.zalreza.livedata.activity.MainActivity
import com.zalreza.livedata.activity.ProductsActivity
import com.zalreza.livedata.app.AppConfig
import com.zalreza.livedata.helper.MediaHelper

class HomeFragment : Fragment() {
    /**
     * AppConfig.SEARCH_PRODUCT, SEARCH_CLIENT or SEARCH_PROVIDER; find ignores any other value.
     */
    var searchType: Int = AppConfig.SEARCH_PRODUCT

    /**
     * Inflates with attachToRoot false because the fragment manager attaches the returned view
     * itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?  = inflater.inflate(R.layout.fragment_home, container, false)

    /**
     * Runs after onCreateView, so requireView in listeners finds the inflated layout instead of
     * throwing.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        init()
        listeners()
    }

    override fun onResume() {
        super.onResume()

        // A view gets key events only while focused, so focus is taken again on every resume after
        // another activity may have held it.
        view!!.isFocusableInTouchMode = true
        view!!.requestFocus()
        view!!.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                // Acts on key release only; the press event returns false, and the release is
                // always consumed so the activity sees back only through the explicit call below.
                return if (event.action == KeyEvent.ACTION_UP && keyCode ==  KeyEvent.KEYCODE_BACK) {
                    if (showQuitAlert()){
                        activity!!.onBackPressed()
                    }
                    true
                } else false
            }
        })

        // isLoading(false) makes the main layout visible, then switchView corrects it from
        // isSelect; reversing the order would leave the main layout showing over the selection
        // screen.
        isLoading(false)
        switchView()
    }


    private fun init(){
        setHasOptionsMenu(true)
    }

    private fun listeners(){
        requireView().findViewById<Button>(R.id.selectProductBtn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                // Each type button stores the type, sets the title, clears isSelect and slides
                // over to the main layout; the next two buttons differ only in the type and title
                // string.
                searchType = AppConfig.SEARCH_PRODUCT
                requireView().findViewById<TextView>(R.id.titleType).text = getString(R.string.search_type) + getString(R.string.select_product)
                (activity as MainActivity).isSelect = false
                switchView()
            }
        })

        requireView().findViewById<Button>(R.id.selectClientBtn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                searchType = AppConfig.SEARCH_CLIENT
                requireView().findViewById<TextView>(R.id.titleType).text = getString(R.string.search_type) + getString(R.string.select_client)
                (activity as MainActivity).isSelect = false
                switchView()
            }
        })

        requireView().findViewById<Button>(R.id.selectProviderBtn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                searchType = AppConfig.SEARCH_PROVIDER
                requireView().findViewById<TextView>(R.id.titleType).text = getString(R.string.search_type) +  getString(R.string.select_provider)
                (activity as MainActivity).isSelect = false
                switchView()
            }
        })

        requireView().findViewById<ImageButton>(R.id.backButton).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                (activity as MainActivity).isSelect = true
                switchView()
            }
        })

        requireView().findViewById<SearchView>(R.id.searchView).setOnQueryTextListener(object : SearchView.OnQueryTextListener{

            override fun onQueryTextSubmit(query: String?): Boolean {
                // A null query is ignored; returning false leaves SearchView's default submit
                // handling in place.
                if (query != null){
                    find(query)
                }
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Typing does not search; only a submitted query does.
                return false
            }

        })

        // Adds a submit button next to the keyboard's submit action.
        requireView().findViewById<SearchView>(R.id.searchView).isSubmitButtonEnabled = true
    }

    /**
     * For example, searchType SEARCH_PROVIDER with query "abc" starts ClientsActivity with
     * extrasIsProvider true and extraSearchText "abc".
     */
    fun find(query: String) {
        when(searchType){
            AppConfig.SEARCH_PRODUCT-> toProductsActivity(query)
            AppConfig.SEARCH_CLIENT-> toClientsActivity(query, false)
            AppConfig.SEARCH_PROVIDER-> toClientsActivity(query, true)
            else -> {}
        }
    }

    private fun toProductsActivity(query: String) {
        val intent = Intent(context, ProductsActivity::class.java)
        intent.putExtra("extraSearchText", query)
        startActivity(intent)
    }

    private fun toClientsActivity(query: String, isProvier: Boolean) {
        val intent = Intent(context, ClientsActivity::class.java)
        // extrasIsProvider is true for provider searches and false for client searches; both
        // activities get the query under extraSearchText.
        intent.putExtra("extrasIsProvider", isProvier)
        intent.putExtra("extraSearchText", query)
        startActivity(intent)
    }

    /**
     * Hides the keyboard, then with true shows the progress overlay and hides the main layout and
     * back button, and with false does the reverse.
     */
    private fun isLoading(state: Boolean){
        MediaHelper.hideSoftKeyboard(context, activity!!.currentFocus)
        if (state){
            requireView().findViewById<ImageButton>(R.id.backButton).visibility = View.INVISIBLE
            requireView().findViewById<RelativeLayout>(R.id.progress).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.mainLayout).visibility = View.INVISIBLE
        } else{
            requireView().findViewById<ImageButton>(R.id.backButton).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.progress).visibility = View.INVISIBLE
            requireView().findViewById<RelativeLayout>(R.id.mainLayout).visibility = View.VISIBLE
        }
    }

    private fun switchView(){
        // In select mode the selection layout slides in from the left as the main layout slides
        // out left; the back button is hidden since there is nowhere to go back to.
        if ((activity as MainActivity).isSelect){
            requireView().findViewById<RelativeLayout>(R.id.progress).visibility = View.INVISIBLE
            requireView().findViewById<ImageButton>(R.id.backButton).visibility = View.INVISIBLE
            requireView().findViewById<RelativeLayout>(R.id.selectLayout).startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_slide_from_left))
            requireView().findViewById<RelativeLayout>(R.id.selectLayout).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.mainLayout).startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_slide_to_left))
            requireView().findViewById<RelativeLayout>(R.id.mainLayout).visibility = View.INVISIBLE
        }else{
            // Main mode reverses the slide: selection exits right, main enters from the right, and
            // the back button appears.
            requireView().findViewById<ImageButton>(R.id.backButton).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.selectLayout).visibility = View.INVISIBLE
            requireView().findViewById<RelativeLayout>(R.id.selectLayout).startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_slide_to_right))
            requireView().findViewById<RelativeLayout>(R.id.mainLayout).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.mainLayout).startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_slide_from_right))
        }
    }



    // Returns true when the selection screen is showing; otherwise goes back to it.
    private fun showQuitAlert(): Boolean{
        // Returns true only while the selection screen is visible. Otherwise clicking backButton
        // sets isSelect to true and runs switchView, returning to the selection screen.
        if (requireView().findViewById<RelativeLayout>(R.id.selectLayout).visibility == View.VISIBLE){
            return true
        }else{
            requireView().findViewById<ImageButton>(R.id.backButton).performClick()
        }

        // Returning false makes onKey consume the back key without calling the activity's
        // onBackPressed.
        return false
    }

    companion object{

        /**
         * Returns a fresh fragment with no arguments, so searchType starts at SEARCH_PRODUCT.
         */
        fun newInstance(): HomeFragment{

            return HomeFragment()
        }
    }
}
