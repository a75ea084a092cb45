package com.telnodex.colorelax.ui.personel

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import com.telnodex.colorelax.Definition
import com.telnodex.colorelax.R
import com.telnodex.colorelax.network.NetWorkUtils
import com.telnodex.colorelax.ui.login.LoginUtils
import com.telnodex.colorelax.ui.login.bean.UsersBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import standin.GameServer
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class PersonalTest {
    private lateinit var server: GameServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = GameServer.start(0)
        System.setProperty("colorelax.server", server.base)
        NetWorkUtils.getInstance().initRequestQueue(app)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
    }

    @After
    fun tearDown() {
        server.stop()
        Definition.USER_BEAN = null
        Definition.USER_DATA_BEAN = null
    }

    /** Delivers the main looper's messages (Volley's answers among them) until done. */
    private fun idleUntil(done: () -> Boolean) {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(5)
        }
        throw AssertionError("timed out")
    }

    private fun login() {
        Definition.USER_BEAN = Gson().fromJson("""{"data":{"auth":{"uid":"10001"}}}""", UsersBean::class.java)
        LoginUtils.appLogin(app)
        idleUntil { Definition.USER_DATA_BEAN != null }
    }

    private fun <T : View> Activity.view(id: Int): T = findViewById(id)!!

    @Test
    fun editorSavesTheProfileToTheServer() {
        login()
        val editor = Robolectric.buildActivity(PersonalInfoActivity::class.java).setup().get()
        assertEquals("Colorist", editor.view<EditText>(R.id.ev_nickname).text.toString())
        assertEquals("Constellation: Virgo", editor.view<TextView>(R.id.tv_constellation).text)
        editor.view<EditText>(R.id.ev_nickname).setText("Mia")
        editor.view<View>(R.id.tv_gender).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 2, 2)
        editor.view<View>(R.id.tv_birthday).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        assertTrue(picker.datePicker.maxDate <= System.currentTimeMillis())
        picker.updateDate(2000, 0, 19)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Constellation: Capricorn", editor.view<TextView>(R.id.tv_constellation).text)
        editor.view<EditText>(R.id.ev_signature).setText("Blue days")
        editor.view<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_save, 0)
        idleUntil { editor.isFinishing }

        val data = Definition.USER_DATA_BEAN.data
        assertEquals(listOf("Mia", "2", "2000-1-19", "Blue days"), listOf(data.nickname, data.sex, data.birthday, data.signature))
        val saved = URL(server.base + "/api/user/info?uid=10001").readText()
        assertTrue(saved, saved.contains("\"nickname\":\"Mia\"") && saved.contains("\"birthday\":\"2000-1-19\""))
    }

    @Test
    fun editorTakesAnAvatarFromTheGalleryThroughCropAndUpload() {
        login()
        val controller = Robolectric.buildActivity(PersonalInfoActivity::class.java).setup()
        val editor = controller.get()
        editor.view<View>(R.id.iv_user_avatar).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        // Storage is asked for first; the answer reaches the editor through its activity.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(editor).lastRequestedPermission.requestedPermissions[0])
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        editor.onRequestPermissionsResult(4, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_GRANTED))
        val pick = shadowOf(editor).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, pick.action)

        val photo = File(Environment.getExternalStorageDirectory(), "DCIM/pick.png")
        photo.parentFile!!.mkdirs()
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        val crop = shadowOf(editor).nextStartedActivityForResult.intent
        assertEquals("com.android.camera.action.CROP", crop.action)
        assertEquals("com.telnodex.colorelax.fileprovider", crop.data!!.authority)

        // The crop app writes its picture where it was told.
        val out = crop.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        File(out.path!!).outputStream().use { Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, Intent())
        idleUntil { Definition.USER_DATA_BEAN.data.headimg.startsWith(server.base + "/upload/") }
    }
}
