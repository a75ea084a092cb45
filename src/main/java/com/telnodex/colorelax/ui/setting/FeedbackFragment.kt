/*
 * Builds a feedback from a text box and a horizontal strip of gallery pictures, then hands both to
 * an app the user picks from a chooser. The add button starts the picker through ImgUtils. Its
 * answer arrives in onActivityResult, which appends the picked Uri, as a string, to the adapter's
 * items. The send button turns every item back into a Uri and packs them with the text into one
 * ACTION_SEND_MULTIPLE intent.
 */
package com.telnodex.colorelax.ui.setting

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.telnodex.colorelax.R
import com.telnodex.colorelax.utils.ImgUtils

/**
 * A feedback: a text and pictures from the gallery, handed to a mail app.
 */
class FeedbackFragment : Fragment() {

    data class FeedbackImageItem(val imageUrl: String)

    private lateinit var mAdapter: FeedbackImageAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_feedback, container, false)
        mAdapter = FeedbackImageAdapter(context!!)
        val list = view.findViewById<RecyclerView>(R.id.rv_feedback_images)
        list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        list.adapter = mAdapter
        view.findViewById<View>(R.id.btn_add_image).setOnClickListener { ImgUtils.fromMedia(this) }
        view.findViewById<View>(R.id.btn_send).setOnClickListener {
            // The Uri list travels as EXTRA_STREAM; with no pictures picked, the list is simply
            // empty.
            val intent = Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
                    .putExtra(Intent.EXTRA_TEXT, view.findViewById<EditText>(R.id.ev_feedback).text.toString())
                    .putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(mAdapter.items.map { Uri.parse(it.imageUrl) }))
            startActivity(Intent.createChooser(intent, getString(R.string.pref_title_feedback)))
        }
        return view
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // Cancelled picks, other request codes and results without data add nothing.
        if (requestCode == ImgUtils.IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK && uri != null) {
            mAdapter.items.add(FeedbackImageItem(uri.toString()))
        }
    }
}
