/*
 * Opens a list screen for one weekly artwork set, identified by an id and a title carried in the
 * launching intent. start puts both extras, onCreate reads them, and setTitle and createFragment
 * pass them on to the base screen and ArtworkByWeekFragment.
 */
package com.telnodex.colorelax.ui.exhibition.artwork

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment

import com.telnodex.colorelax.ui.exhibition.BaseExhibitionListActivity

/**
 * 每周一画
 */
class ArtworkByWeekAcitivty : BaseExhibitionListActivity() {
    private lateinit var id: String
    private lateinit var title: String
    override fun onCreate(savedInstanceState: Bundle?) {
        with(intent) {
            id = getStringExtra(param_key_id)
            title = getStringExtra(param_key_title)
        }
        // The fields are filled before super.onCreate so they are already set if the base calls
        // setTitle or createFragment during its own onCreate.
        super.onCreate(savedInstanceState)
    }

    override fun setTitle(): String {
        return title
    }

    override fun createFragment(): Fragment {
        return ArtworkByWeekFragment.newInstance(id)
    }

    companion object {
        private const val param_key_id = "param_key_id"
        private const val param_key_title = "param_key_title"
        fun start(context: Context, id: String, name: String) {
            with(Intent(context, ArtworkByWeekAcitivty::class.java)) {
                putExtra(param_key_id, id)
                putExtra(param_key_title, name)
                context.startActivity(this)
            }
        }
    }
}
