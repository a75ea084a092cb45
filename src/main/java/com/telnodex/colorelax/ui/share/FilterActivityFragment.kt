/*
 * Builds the filter screen and hands its widgets to a FilterController, which does the work.
 * onCreateView inflates fragment_filter, reads the painting from the host activity's intent,
 * creates the controller with a permission callback and calls init with the painting. It then
 * passes the toolbar, save button, image view, recycler view and tab layout to the controller. The
 * controller is kept in a field so that onDestroyView can destroy it. Storage permission requests
 * go through the base fragment.
 */
package com.telnodex.colorelax.ui.share

import android.Manifest
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.telnodex.colorelax.R
import com.telnodex.colorelax.model.Painting
import com.telnodex.colorelax.ui.BasePermissionFragment

class FilterActivityFragment : BasePermissionFragment() {

    private var mFilterController: FilterController? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val fragmentView = inflater.inflate(R.layout.fragment_filter, container, false)

        // Throws if the fragment is detached or the extra is missing or not a Painting, so the
        // host must be launched through FilterActivity.start.
        val painting = this.activity!!.intent.getSerializableExtra(FilterActivity.EXTRA_PAINTING) as Painting

        // Bound reference to checkPermission, so the controller can ask for storage permission
        // through this fragment and pass its own callback along.
        val callback: (callback: RequestPermissionCallback) -> Unit = ::checkPermission

        val filterController = FilterController(this, callback)
        filterController.init(painting)

        val toolbar = fragmentView.findViewById<Toolbar>(R.id.toolbar)
        filterController.setToolbar(toolbar)

        val textSave = fragmentView.findViewById<TextView>(R.id.button_save)
        filterController.setSaveButton(textSave)

        val imageView = fragmentView.findViewById<ImageView>(R.id.imageView)
        filterController.setImageView(imageView)

        val recyclerView = fragmentView.findViewById<RecyclerView>(R.id.recyclerView2)
        filterController.setRecyclerView(recyclerView)

        val tabLayout = fragmentView.findViewById<TabLayout>(R.id.tabLayout)
        filterController.setTabLayout(tabLayout)

        mFilterController = filterController

        return fragmentView
    }

    /**
     * Destroys the controller before super runs and clears the field, so a recreated view builds a
     * fresh controller.
     */
    override fun onDestroyView() {
        mFilterController?.destroy()
        mFilterController = null
        super.onDestroyView()
    }

    /**
     * Asks for the single WRITE_EXTERNAL_STORAGE permission through the base fragment's
     * requestPermission.
     */
    private fun checkPermission(callback: RequestPermissionCallback) {
        requestPermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), callback)
    }
}
