/*
 * A settings row with one login/logout button. Its label reflects whether Definition.USER_BEAN is
 * set, and its click runs a listener from the caller. init sets the layout for every constructor.
 * onBindView looks up the button on each bind and relabels it. setLoginClickListener must be
 * called before a tap, and setLoginText works only after a bind, because both rely on lateinit
 * fields.
 */
package com.telnodex.colorelax.views.preference

import android.content.Context
import android.os.Build
import android.preference.Preference
import android.support.annotation.RequiresApi
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.telnodex.colorelax.Definition
import com.telnodex.colorelax.R

class LoginPreference: Preference {
    private lateinit var mBtnLogin: TextView
    private lateinit var mLoginClickListener: () -> Unit

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?) : super(context)
    init {
        layoutResource = R.layout.setting_login
    }

    override fun onBindView(view: View?) {
        super.onBindView(view)
        mBtnLogin = view!!.findViewById<TextView>(R.id.btn_login)
        mBtnLogin.setOnClickListener {
            mLoginClickListener()
        }
        // The label is reset on every bind, so text set through setLoginText lasts only until the
        // row is bound again.
        mBtnLogin.text = if (checkLoginState()) view.context.getString(R.string.pref_title_logout) else view.context.getString(R.string.pref_title_login)
    }

    fun setLoginClickListener(listener: ()-> Unit) {
        this.mLoginClickListener = listener
    }

    fun setLoginText(text: String) {
        mBtnLogin.text = text
    }

    /**
     * Logged in means USER_BEAN is non-null; the bean's contents are not checked.
     */
    private fun checkLoginState(): Boolean {
        return Definition.USER_BEAN != null
    }
}
