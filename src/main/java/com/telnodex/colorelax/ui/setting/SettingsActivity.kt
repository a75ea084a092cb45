/*
 * Puts the settings preference screen in the activity's content area once; it is not created again
 * after recreation. The login row toggles: with no user it opens the login screen; with a user it
 * clears both user beans, broadcasts the login action so listening screens reload, and resets the
 * row's text. The feedback row adds FeedbackFragment over the content through the support fragment
 * manager with a back-stack entry, so Back returns to the settings.
 */
package com.telnodex.colorelax.ui.setting

import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceFragment
import android.support.v7.app.AppCompatActivity
import android.widget.BaseAdapter
import com.telnodex.colorelax.Definition
import com.telnodex.colorelax.R
import com.telnodex.colorelax.ui.login.LoginActivity
import com.telnodex.colorelax.ui.login.LoginUtils
import com.telnodex.colorelax.views.preference.LoginPreference

/**
 * Settings: log in or out, and feedback.
 */
class SettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction().replace(android.R.id.content, SettingsFragment()).commit()
        }
    }

    class SettingsFragment : PreferenceFragment() {

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            addPreferencesFromResource(R.xml.pref_settings)
            // The cast expects the "login" key in pref_settings to be a LoginPreference; any other
            // type there throws ClassCastException.
            val login = findPreference("login") as LoginPreference
            login.setLoginClickListener {
                if (Definition.USER_BEAN == null) {
                    LoginActivity.start(activity)
                } else {
                    // Logged out: the profile screens are told as after a login.
                    Definition.USER_BEAN = null
                    Definition.USER_DATA_BEAN = null
                    activity.sendBroadcast(Intent(LoginUtils.LOGIN_ACTION))
                    login.setLoginText(getString(R.string.pref_title_login))
                }
            }
            findPreference("feedback").setOnPreferenceClickListener {
                (activity as AppCompatActivity).supportFragmentManager.beginTransaction()
                        .add(android.R.id.content, FeedbackFragment()).addToBackStack(null).commit()
                // Returning true marks the click as handled.
                true
            }
        }

        override fun onResume() {
            super.onResume()
            // Back from the login screen: the login row shows the new state.
            (preferenceScreen.rootAdapter as BaseAdapter).notifyDataSetChanged()
        }
    }
}
