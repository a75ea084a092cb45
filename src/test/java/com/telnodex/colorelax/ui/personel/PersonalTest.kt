/*
 * Robolectric tests for the personal tab and the screens it leads to: login through the channel
 * SDK, the profile counts, the local and published works tabs, the profile editor and its avatar
 * flows, settings with logout and feedback, and DateUtils formatting. Each test starts a fresh
 * GameServer, mounts external storage and empties FileProvider's cache. personalTab goes from the
 * splash screen to the main screen's personal tab and sets main, and login, tap, personal and view
 * all depend on that. tap clicks a view in the personal fragment, checks which activity the main
 * screen started and returns that intent so the test can open it. tearDown destroys the screens
 * newest first, tears Glide down and clears both user beans.
 */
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
import android.support.design.widget.BottomNavigationView
import android.support.v4.content.FileProvider
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.duoku.platform.single.DKPlatform
import com.telnodex.colorelax.Definition
import com.telnodex.colorelax.R
import com.telnodex.colorelax.model.Painting
import com.telnodex.colorelax.model.PaintingLocal
import com.telnodex.colorelax.settle
import com.telnodex.colorelax.ui.MainActivity
import com.telnodex.colorelax.ui.gallery.activity.FansActivity
import com.telnodex.colorelax.ui.gallery.activity.FollowActivity
import com.telnodex.colorelax.ui.gallery.activity.LikeActivity
import com.telnodex.colorelax.ui.login.LoginActivity
import com.telnodex.colorelax.ui.message.notification.NotificationInformActivity
import com.telnodex.colorelax.ui.personel.release.AlreadyReleaseFragment
import com.telnodex.colorelax.ui.setting.SettingsActivity
import com.telnodex.colorelax.ui.splash.SplashActivity
import com.telnodex.colorelax.utils.DateUtils
import com.telnodex.zylib.ZYParamOnline
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import standin.GameServer
import java.io.File
import java.net.URL
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class PersonalTest {
    private lateinit var server: GameServer
    /**
     * A getter, so every use reads RuntimeEnvironment's current application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val controllers = mutableListOf<ActivityController<out Activity>>()
    /**
     * Set by personalTab. A second call replaces it, and from then on every helper looks at the
     * newer main screen.
     */
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        // A fresh user each test; a server stays up after its test, for the ZY library's late downloads.
        server = GameServer.start(0)
        System.setProperty("colorelax.server", server.base)
        // Storage is mounted for the avatar and feedback flows, which write and read files under
        // external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // FileProvider keeps the storage roots of its first use; each test has storage of its own.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    @After
    fun tearDown() {
        controllers.reversed().forEach { it.pause().stop().destroy() }
        // Releases Glide's singleton, so the next test builds a new one with its own application.
        Glide.tearDown()
        Definition.USER_BEAN = null
        // Login fills both beans, so both are cleared to keep the next test logged out.
        Definition.USER_DATA_BEAN = null
    }

    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
            Robolectric.buildActivity(type, intent).also { controllers += it }.setup().get()

    /**
     * Throws unless exactly one PersonalFragment is attached to main's fragment manager.
     */
    private fun personal() = main.supportFragmentManager.fragments.filterIsInstance<PersonalFragment>().single()

    private fun <T : View> view(id: Int): T = personal().view!!.findViewById(id)

    private fun text(id: Int) = view<TextView>(id).text.toString()

    /**
     * nextStartedActivity takes the entry off the queue, so each tap sees only the start its own
     * click caused. A click that starts nothing, or starts a different class, fails here.
     */
    private fun <T : Activity> tap(id: Int, type: Class<T>): Intent {
        view<View>(id).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return intent
    }

    /** From the launcher, as Android starts the app, to the main screen's personal tab. */
    private fun personalTab() {
        val splash = open(SplashActivity::class.java)
        // The splash screen waits for the online parameters, so the test waits until ZYManV reads
        // 1 before it advances time.
        settle { ZYParamOnline.getInstance()?.getParamOf("ZYManV") == "1" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_TIME))
        main = open(MainActivity::class.java, shadowOf(splash).nextStartedActivity)
        main.findViewById<BottomNavigationView>(R.id.navigation)!!.selectedItemId = R.id.tab_personal
        // The personal fragment attaches asynchronously after the tab is selected.
        settle { main.supportFragmentManager.fragments.any { it is PersonalFragment && it.view != null } }
    }

    /** Signs in from the avatar, the channel's SDK saying yes. */
    private fun login() {
        // The login screen is built from the very intent the avatar tap started.
        val login = open(LoginActivity::class.java, tap(R.id.iv_user_thumb, LoginActivity::class.java))
        // Completes the SDK login as if the channel had accepted it, passing a channel id, a token
        // and an oauth string.
        DKPlatform.finishLogin("bd-7", "token", "oauth")
        // Login is complete only when the login screen has finished and the personal tab shows the
        // nickname the server returned.
        settle { login.isFinishing && text(R.id.tv_user_name) == "Colorist" }
    }

    private fun editor() = open(PersonalInfoActivity::class.java, tap(R.id.tv_user_name, PersonalInfoActivity::class.java))

    /**
     * This extension works on any activity. The unqualified view(id) above searches only the
     * personal fragment.
     */
    private fun <T : View> Activity.view(id: Int): T = findViewById(id)!!

    @Test
    fun loggedOutEachCountAndTheAvatarOpenLogin() {
        personalTab()
        assertEquals("Not logged in", text(R.id.tv_user_name))
        // While logged out, every count and the avatar must start LoginActivity. tap fails on the
        // first view that starts anything else.
        listOf(R.id.tv_publish_count, R.id.tv_fans_count, R.id.tv_follow_count, R.id.tv_like_count, R.id.tv_popularity_count,
                R.id.iv_user_thumb).forEach { tap(it, LoginActivity::class.java) }
    }

    @Test
    fun loginShowsTheProfileWhoseCountsOpenTheirScreens() {
        personalTab()
        login()
        // Each count is drawn as its number, a newline and a label, all from the server's profile
        // of user 10001.
        assertEquals(listOf("ID: 10001", "Colours calm me", "Male", "1995-8-23", "Constellation: Virgo", "1\nPublished", "2\nFans",
                "1\nFollows", "2\nLikes", "30\nPopularity"), listOf(R.id.label_user_id, R.id.tv_signature, R.id.tv_gender, R.id.tv_birthday,
                R.id.tv_constellation, R.id.tv_publish_count, R.id.tv_fans_count, R.id.tv_follow_count, R.id.tv_like_count,
                R.id.tv_popularity_count).map { text(it) })
        // The fans and follows screens receive the signed-in uid as their uid extra.
        assertEquals("10001", tap(R.id.tv_fans_count, FansActivity::class.java).getStringExtra("uid"))
        assertEquals("10001", tap(R.id.tv_follow_count, FollowActivity::class.java).getStringExtra("uid"))
        tap(R.id.tv_like_count, LikeActivity::class.java)
        view<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.personal_notification, 0)
        assertEquals(NotificationInformActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // The published count starts no activity. It switches the tab's pager to page 1 instead.
        view<View>(R.id.tv_publish_count).performClick()
        assertEquals(1, view<ViewPager>(R.id.viewpager).currentItem)
    }

    @Test
    fun tabsListTheWorksSavedHereAndThosePublished() {
        val file = File(app.cacheDir, "work.png")
        // A real 8 by 8 PNG is written to the cache, so the local record points at a file that
        // exists.
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Saves a local painting record with image id 7 and the file's path as its local image,
        // the pair the local tab must list.
        PaintingLocal(1, Painting(7, 0, 2, "t", "f", "", 2, 0, 0, 1), 1, 1, true, 1, file.path, 7, 7, 0, 2, "t", "f", file.path, 2, 0, 0, 1).save()
        personalTab()
        login()
        val pages = personal().childFragmentManager.fragments
        // The local tab's adapter items are read directly instead of waiting for its rows to draw.
        val local = pages.filterIsInstance<LocalAlbumFragment>().single().adapter.items
        assertEquals(listOf(7 to file.path), local.map { it.imgid to it.fullimgLocal })
        val published = pages.filterIsInstance<AlreadyReleaseFragment>().single().view!!.findViewById<RecyclerView>(R.id.list_view)
        // The published tab has to fetch its single work from the server, so this waits for the
        // count.
        settle { published.adapter!!.itemCount == 1 }
    }

    @Test
    fun aSecondMainScreenShowsPersonalTabsOfItsOwn() {
        personalTab()
        // A second pass builds a second main screen. Its pager must have both of its pages as
        // children, so its personal tab did not reuse the first screen's fragments.
        personalTab()
        settle { view<ViewPager>(R.id.viewpager).childCount == 2 }
    }

    @Test
    fun editorSavesTheProfileToTheServerAndBackIntoTheProfile() {
        personalTab()
        login()
        val editor = editor()
        // The editor opens filled in with the nickname currently in the profile.
        assertEquals("Colorist", editor.view<EditText>(R.id.ev_nickname).text.toString())
        editor.view<EditText>(R.id.ev_nickname).setText("Mia")
        editor.view<View>(R.id.tv_gender).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 2, 2)
        editor.view<View>(R.id.tv_birthday).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // The picker must not allow a birthday later than now.
        assertTrue(picker.datePicker.maxDate <= System.currentTimeMillis())
        // DatePicker months start at 0, so month 0 is January. The date is shown later without
        // leading zeros.
        picker.updateDate(2000, 0, 19)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Running the main looper lets the date listener update the constellation before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Constellation: Capricorn", editor.view<TextView>(R.id.tv_constellation).text)
        editor.view<EditText>(R.id.ev_signature).setText("Blue days")
        editor.view<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_save, 0)

        // After saving, the editor finishes and the personal tab shows the new nickname.
        settle { editor.isFinishing && text(R.id.tv_user_name) == "Mia" }
        assertEquals(listOf("Female", "2000-1-19", "Constellation: Capricorn", "Blue days"),
                listOf(R.id.tv_gender, R.id.tv_birthday, R.id.tv_constellation, R.id.tv_signature).map { text(it) })
        // The server is read directly to prove the profile was stored there and not only shown on
        // screen.
        val saved = URL(server.base + "/api/user/info?uid=10001").readText()
        assertTrue(saved, saved.contains("\"nickname\":\"Mia\"") && saved.contains("\"birthday\":\"2000-1-19\""))
    }

    @Test
    fun editorTakesAnAvatarFromTheGalleryThroughCropAndUpload() {
        personalTab()
        login()
        val editor = editor()
        editor.view<View>(R.id.iv_user_avatar).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        // Storage is asked for first; the answer reaches the editor through its activity.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(editor).lastRequestedPermission.requestedPermissions[0])
        // The permission is granted in the shadow application, then the result is passed to the
        // editor with request code 4, the code the editor has to use for its storage request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        editor.onRequestPermissionsResult(4, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_GRANTED))
        // Once permission is granted, the editor starts a pick for result.
        val pick = shadowOf(editor).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, pick.action)

        val photo = File(Environment.getExternalStorageDirectory(), "DCIM/pick.png")
        // Only the directory is created. The picked file itself is never written, only its URI is
        // returned.
        photo.parentFile!!.mkdirs()
        // Returning the file URI must make the editor start a crop for result.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        val crop = shadowOf(editor).nextStartedActivityForResult.intent
        assertEquals("com.android.camera.action.CROP", crop.action)
        // The crop input is shared through the app's own FileProvider authority and not as a file
        // URI.
        assertEquals("com.telnodex.colorelax.fileprovider", crop.data!!.authority)

        // The crop app writes its picture where it was told.
        val out = crop.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // The EXTRA_OUTPUT URI has a path on this device's storage, so a 16 by 16 PNG is written
        // there.
        File(out.path!!).outputStream().use { Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // A successful crop result starts the upload. Success means the profile's headimg becomes
        // a URL under the server's upload path.
        shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, Intent())
        settle { Definition.USER_DATA_BEAN.data.headimg.startsWith(server.base + "/upload/") }
        // The uploaded URL has to be stored in the server's profile as well.
        assertTrue(URL(server.base + "/api/user/info?uid=10001").readText().contains(Definition.USER_DATA_BEAN.data.headimg))
    }

    @Test
    fun editorCropsTheCameraPhotoWhenRecreatedMeanwhile() {
        personalTab()
        login()
        val editor = editor()
        // Granting both permissions first means the camera choice starts its capture without a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        editor.view<View>(R.id.iv_user_avatar).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        val camera = shadowOf(editor).nextStartedActivityForResult.intent
        // The editor's controller is the last one opened. Recreating it replaces the editor with a
        // new instance, and the camera result goes to that new instance.
        val recreated = controllers.last().recreate().get()
        shadowOf(recreated).receiveResult(camera, Activity.RESULT_OK, Intent())
        val crop = shadowOf(recreated).nextStartedActivityForResult.intent
        // The crop has to use the camera's EXTRA_OUTPUT URI, so that URI must survive the
        // recreation.
        assertEquals(camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT), crop.data)
    }

    @Test
    fun settingsLogOutAndSendFeedbackWithPictures() {
        personalTab()
        login()
        view<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.personal_setting, 0)
        val settings = open(SettingsActivity::class.java, shadowOf(main).nextStartedActivity)
        val button = settings.view<TextView>(R.id.btn_login)
        assertEquals("Log out", button.text)
        // Logging out clears USER_BEAN synchronously and relabels the button. The personal tab
        // follows later.
        button.performClick()
        assertNull(Definition.USER_BEAN)
        assertEquals("Log in", button.text)
        settle { text(R.id.tv_user_name) == "Not logged in" }

        // The first settings item shows the feedback form inside the same screen, which is why the
        // wait looks for btn_add_image.
        settings.view<ListView>(android.R.id.list).performItemClick(null, 0, 0)
        settle { settings.findViewById<View>(R.id.btn_add_image) != null }
        settings.view<View>(R.id.btn_add_image).performClick()
        val pick = shadowOf(settings).nextStartedActivityForResult.intent
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/external/images/1")))
        settings.view<EditText>(R.id.ev_feedback).setText("More palettes")
        settings.view<View>(R.id.btn_send).performClick()
        // The started intent wraps the mail under EXTRA_INTENT, the way a chooser does. The mail
        // carries the typed text and the picked image URI.
        val mail = shadowOf(settings).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("More palettes", mail.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals(listOf(Uri.parse("content://media/external/images/1")), mail.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM))
        val images = settings.view<RecyclerView>(R.id.rv_feedback_images)
        settle { images.childCount == 1 }
        // Clicking the image row's imageView5 must remove that image from the list.
        images.getChildAt(0).findViewById<View>(R.id.imageView5).performClick()
        settle { images.adapter!!.itemCount == 0 }
    }

    @Test
    fun signsTurnOnTheirFirstDayAndUnsetBirthdaysAreUnknown() {
        // Strips the label prefix so that only the sign name is compared.
        val sign = { birthday: String -> DateUtils.getConstellation(app, birthday).removePrefix("Constellation: ") }
        // Each pair checks the last day of one sign against the first day of the next. An all-zero
        // date and an empty string both give unknown.
        assertEquals(listOf("Sagittarius", "Capricorn", "Capricorn", "Aquarius", "unknown", "unknown"),
                listOf("1990-12-21", "1990-12-22", "1991-1-19", "1991-1-20", "0000-00-00", "").map(sign))
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        // A time stamp from today is shown as its time alone, and one from another day as its date
        // alone.
        assertEquals(listOf("10:00", "2024-05-03"), listOf("$today 10:00", "2024-05-03 10:00").map { DateUtils.getFormatString(it) })
    }
}
