package com.telnodex.colorelax.ui.gallery.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.telnodex.colorelax.ui.gallery.comment.CommentFragment

/**
 * The comments of a work: CommentFragment (with its own toolbar), given the extras "weiboId" (the
 * work) and "position" (its row in the list that opened it).
 */
class CommentActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs only on first creation. Otherwise the restored fragment would be joined by a
        // second one.
        if (savedInstanceState == null) {
            val fragment = CommentFragment()
            // All extras go through unchanged, so CommentFragment reads weiboId and position from
            // its arguments.
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
        }
    }
}
