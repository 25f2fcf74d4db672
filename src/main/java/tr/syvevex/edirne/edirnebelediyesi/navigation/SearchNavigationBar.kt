/*
 * Builds a search bar with a back arrow, a close icon and a text field, all inflated into itself.
 * The back arrow pops through MainActivity, and the close icon gets no listener here. The hint
 * text comes from UITextKey localization.
 */
package tr.syvevex.edirne.edirnebelediyesi.navigation

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import tr.syvevex.edirne.edirnebelediyesi.R
import tr.syvevex.edirne.edirnebelediyesi.activities.MainActivity
import tr.syvevex.edirne.edirnebelediyesi.language.models.UITextKey

class SearchNavigationBar(context: Context) : NavigationBar(context) {

    lateinit var imageViewClose: ImageView;
    lateinit var editTextSearch: EditText;
    lateinit var imageViewBack: ImageView

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.layout_search_navigation_bar, this, true)

        this.imageViewClose = findViewById(R.id.image_view_close)
        this.editTextSearch = findViewById(R.id.search_edit_text)
        this.imageViewBack = findViewById(R.id.image_view_back)
        this.imageViewBack.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                if (context is MainActivity) {
                    context.pop()
                }
            }
        })

        // The hint is set only once, during construction, so a later language change does not
        // update it on an existing bar.
        this.editTextSearch.hint = UITextKey.WhatAreYouSearching.getLocalized()
    }

}
