/*
 * Lets the signed-in user edit nickname, gender, birthday and signature, and change the avatar,
 * working on the user record taken from Definition.USER_DATA_BEAN. onViewCreated fills the views
 * from that record and wires the clicks. The toolbar save action checks the fields and sends them
 * through UserInfoSettingRequest, and only its success callback writes them back to the record,
 * broadcasts LoginUtils.LOGIN_ACTION and finishes the activity. The avatar path runs from a
 * chooser dialog through permission checks, the camera or gallery, a crop step in PhotoUtils, and
 * then AvatarSettingRequest, with request codes telling each onActivityResult apart.
 */
package com.telnodex.colorelax.ui.personel

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.support.annotation.DrawableRes
import android.support.annotation.LayoutRes
import android.support.annotation.StringRes
import android.support.design.widget.Snackbar
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.telnodex.colorelax.Definition
import com.telnodex.colorelax.R
import com.telnodex.colorelax.network.AvatarSettingRequest
import com.telnodex.colorelax.network.UserAvatar
import com.telnodex.colorelax.network.UserInfoSettingRequest
import com.telnodex.colorelax.ui.BasePermissionFragment
import com.telnodex.colorelax.ui.gallery.activity.bean.UserDataBean
import com.telnodex.colorelax.ui.login.LoginUtils
import com.telnodex.colorelax.utils.DateUtils
import com.telnodex.colorelax.utils.GlideImgManager
import com.telnodex.colorelax.utils.PhotoUtils
import com.telnodex.colorelax.utils.ToastUtils

import kotlinx.android.synthetic.main.fragment_personal_info.*

import java.io.File
import java.util.Calendar
import java.util.Date
import java.util.regex.Pattern

class PersonalInfoFragment : BasePermissionFragment() {

    /**
     * These hold the values sent by the last save request; setSuccessCallback copies them into
     * userData, so all four must be assigned before the request is started.
     */
    private var mUserNickname: String? = null
    private var mUserSex: String? = null
    private var mUserBirthday: String? = null
    private var mUserSignature: String? = null

    /**
     * Request codes for the camera, gallery and crop activities; onActivityResult dispatches on
     * them, so the three values must stay distinct.
     */
    private val CODE_GALLERY_REQUEST = 0xa0

    private val CODE_CAMERA_REQUEST = 0xa1

    private val CODE_RESULT_REQUEST = 0xa2

    /**
     * Where the camera writes its photo: a file Uri below API 24 and a FileProvider content Uri
     * from API 24 up. onActivityResult reads it back as the crop source.
     */
    private var imageUri: Uri? = null

    /**
     * File Uri of cropPhotoFile, the crop output, read back when CODE_RESULT_REQUEST returns.
     */
    private var cropImageUri: Uri? = null
    /**
     * Permission request codes matched in onRequestPermissionsResult.
     */
    private val CAMERA_PERMISSIONS_REQUEST_CODE = 0x03
    private val STORAGE_PERMISSIONS_REQUEST_CODE = 0x04
    /**
     * Fixed paths at the root of external storage, so each capture or crop overwrites the previous
     * file.
     */
    private val photoFile = File(Environment.getExternalStorageDirectory().path + "/photo.jpg")
    private val cropPhotoFile = File(Environment.getExternalStorageDirectory().path + "/crop_photo.jpg")
    /**
     * Crop output size in pixels; with the 1:1 aspect passed to cropImageUri the avatar comes out
     * square.
     */
    private val OUTPUT_X = 512
    private val OUTPUT_Y = 512

    /**
     * index is the value sent as sex and stored in userData.sex, and initView uses it as a
     * position in values(), so the declaration order must match the index values. labelRes is the
     * text in tv_gender and is also used on save to map that text back to a Gender; nameRes is the
     * dialog list text.
     */
    enum class Gender(val index: Int, @StringRes val labelRes: Int, @StringRes val nameRes: Int, @DrawableRes val iconRes: Int) {
        None(0, R.string.personal_gender_secret, R.string.chooser_gender_secret, R.mipmap.user_editor_secret),
        Male(1, R.string.personal_gender_male, R.string.chooser_gender_male, R.mipmap.user_editor_man),
        Female(2, R.string.personal_gender_female, R.string.chooser_gender_female, R.mipmap.user_editor_female)
    }

    /**
     * Holds the reference read when the fragment is built; every write below goes to that object,
     * even if Definition.USER_DATA_BEAN is later given a new value.
     */
    private val userData = Definition.USER_DATA_BEAN.data

    @LayoutRes
    private val layoutId = R.layout.fragment_personal_info

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The camera and crop apps answer a recreated fragment too, so their Uris are kept.
        imageUri = savedInstanceState?.getParcelable("imageUri")
        cropImageUri = savedInstanceState?.getParcelable("cropImageUri")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("imageUri", imageUri)
        outState.putParcelable("cropImageUri", cropImageUri)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView needs the synthetic views in place, and initViewClick only attaches listeners,
        // so all three run after the view exists.
        initToolbar()
        initView()
        initViewClick()
    }

    private fun initToolbar() {
        toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        toolbar.inflateMenu(R.menu.menu_personal_info)
        // Returning true marks every menu click as handled, whether or not it is the save item.
        toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.action_save)
                userInfoSetRequest()
            true
        }
    }

    /**
     * 设置用户个人信息的网络请求
     */
    private fun userInfoSetRequest() {
        mUserNickname = ev_nickname.text.toString()
        // A nickname over 20 characters stops the save with a Snackbar; an empty one passes and is
        // sent as an empty string.
        if (!TextUtils.isEmpty(mUserNickname) && mUserNickname!!.length > 20) {
            Snackbar.make(view!!, R.string.message_nickname, Snackbar.LENGTH_LONG).show()
            return
        }

        // The gender is recovered by comparing the shown text with each labelRes string; if
        // tv_gender shows the Female label, mUserSex becomes "2", and no match gives "0".
        val gender = Gender.values().find {
            this.getString(it.labelRes) == tv_gender.text.toString()
        }
        mUserSex = gender?.index?.toString() ?: "0"

        val birthday = tv_birthday.text.toString()

        // Only text shaped like year-month-day is sent, e.g. "1990-3-7" passes as is; anything
        // else, including the empty text shown for no birthday, sends "".
        mUserBirthday = if (Pattern.matches("^\\d{4}-\\d{1,2}-\\d{1,2}$", birthday)) {
            birthday
        } else {
            ""
        }

        val signature = ev_signature.text.toString()
        mUserSignature = if (TextUtils.isEmpty(signature)) {
            ""
        } else {
            signature
        }
        val setRequest = UserInfoSettingRequest(
                this::setSuccessCallback,
                this::setErrorCallback)
        // All four fields are assigned just above, so the non-null assertions hold here.
        setRequest.setNickname(mUserNickname!!).setBirthday(mUserBirthday!!)
                .setSex(mUserSex!!).setSignature(mUserSignature!!).request()
    }

    /**
     * 保存用户数据成功的回调
     */
    private fun setSuccessCallback() {
        // The local record changes only after the server accepts the save, so a failed save leaves
        // userData as it was.
        userData.birthday = mUserBirthday
        userData.sex = mUserSex
        userData.nickname = mUserNickname
        userData.signature = mUserSignature

        // The broadcast goes out after userData already holds the new values.
        context?.sendBroadcast(Intent(LoginUtils.LOGIN_ACTION))

        context?.let {
            ToastUtils.showShort(it, R.string.message_save_successful)
        }

        // Saving closes the whole host activity, not just this fragment.
        activity?.finish()

    }

    /**
     * 保存用户数据失败的回调
     */
    private fun setErrorCallback() {
        context?.let {
            ToastUtils.showShort(it, R.string.message_save_failed)
        }
    }

    /**
     * 初始化界面
     */
    private fun initView() {
        ev_nickname.setText(userData.nickname.toCharArray(), 0, userData.nickname.length)
        // A birthday starting with "0000" counts as unset and is shown as empty.
        tv_birthday.text = if (!TextUtils.isEmpty(userData.birthday) && !userData.birthday.startsWith("0000")) {
            userData.birthday
        } else {
            ""
        }
        // userData.sex is parsed as a position in Gender.values(); text that is not a number, or a
        // value out of range such as "5", throws and falls back to the None label.
        val genderName = try {
            this.getString(Gender.values()[userData.sex.toInt()].labelRes)
        } catch (e: Exception) {
            e.printStackTrace()
            this.getString(Gender.values()[0].labelRes)
        }
        tv_gender.text = genderName

        // The constellation is taken from the stored birthday even when the birthday field was
        // left empty above; what it shows then is up to DateUtils.
        tv_constellation.text = DateUtils.getConstellation(context!!, userData.birthday)

        if (!TextUtils.isEmpty(userData.signature)) {
            ev_signature.setText(userData.signature.toCharArray(), 0, userData.signature.length)
        }

        setAvatar()
    }

    private fun setAvatar() {
        // A headimg of three characters or fewer counts as no avatar, and the bundled default
        // image is loaded instead; both branches apply the same circle crop.
        if (!TextUtils.isEmpty(userData.headimg) && userData.headimg.length > 3) {
            Glide.with(this)
                    .load(userData.headimg)
                    .apply(GlideImgManager.requestOptions)
                    .apply(RequestOptions().circleCrop())
                    .into(iv_user_avatar)
        } else {
            Glide.with(this)
                    .load(R.mipmap.default_gravatar)
                    .apply(GlideImgManager.requestOptions)
                    .apply(RequestOptions().circleCrop())
                    .into(iv_user_avatar)
        }
    }

    /**
     * 初始化控件监听
     */
    private fun initViewClick() {
        iv_user_avatar.setOnClickListener {
            avatarClick()
        }
        tv_birthday.setOnClickListener {
            showDatePickerDialog()
        }
        tv_gender.setOnClickListener {
            showGenderSingeChoiceDialog()
        }
    }

    private fun avatarClick() {
        // The third item appears only when a default avatar URL exists; its position 2 matches the
        // which == 2 branch in onAvatarItemClick.
        val items = if (TextUtils.isEmpty(userData.headimgDefault)) {
            arrayOf("拍照", "从相册选择")
        } else {
            arrayOf("拍照", "从相册选择", "默认头像")
        }
        // The single-choice listener fires on each tap, so picking an item acts at once; item 0
        // starts checked but does nothing until tapped.
        AlertDialog.Builder(context!!)
                .setSingleChoiceItems(items, 0) { dialog, which ->
                    onAvatarItemClick(dialog, which)
                }
                .setNegativeButton("取消") { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
    }

    private fun onAvatarItemClick(dialog: DialogInterface, which: Int){
        dialog.dismiss()
        when (which) {
            0 -> autoObtainCameraPermission()
            1 -> autoObtainStoragePermission()
            2 -> {
                chooseDefaultAvatar()
            }
        }
    }

    private fun chooseDefaultAvatar(){
        val url = userData.headimgDefault
        // The default avatar is downloaded to a file through Glide, decoded to a bitmap and
        // uploaded through the same request as a cropped photo, without a crop step.
        Glide.with(context!!)
                .asFile()
                .load(url)
                .apply(GlideImgManager.requestOptions)
                .into(object : SimpleTarget<File>() {
                    override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                        val bitmap = BitmapFactory.decodeFile(resource.absolutePath)
                        setUserAvatarRequest(bitmap)
                    }
                })
    }

    private fun showDatePickerDialog() {
        val calendar = Calendar.getInstance()
        val dialog = DatePickerDialog(context,
                DatePickerDialog.OnDateSetListener { datePicker, year, monthOfYear, dayOfMonth ->
                    onDatePickerSet(datePicker, year, monthOfYear, dayOfMonth)
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        // maxDate of now keeps future dates out; the dialog opens on today's date, not on the
        // stored birthday.
        dialog.datePicker.maxDate = Date().time
        dialog.show()
    }

    @SuppressLint("SetTextI18n")
    private fun onDatePickerSet(datePicker: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // monthOfYear is zero-based
        tv_birthday.text = "$year-${monthOfYear + 1}-$dayOfMonth"
        // The constellation follows the pick at once, from the still zero-based month and the day.
        tv_constellation.text = DateUtils.getAstro(datePicker.context, monthOfYear, dayOfMonth)
    }

    private fun showGenderSingeChoiceDialog() {
        AlertDialog.Builder(context!!)
                .setSingleChoiceItems(Gender.values().map {
                    this.getString(it.nameRes)
                }.toTypedArray(), 0) { dialog, which -> onGenderItemClick(dialog, which) }
                .setNegativeButton("取消") { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
    }

    private fun onGenderItemClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        // The label uses labelRes so that userInfoSetRequest can map this text back to a Gender.
        tv_gender.text = this.getString(Gender.values()[which].labelRes)
        val iconRes = Gender.values()[which].iconRes
        val icon = context?.getDrawable(iconRes)
        // The icon is drawn at its own size.
        tv_gender.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null, null, icon, null
        )
    }

    private fun autoObtainCameraPermission() {
        // Capture needs both camera and read-storage permission; if either is missing, both are
        // requested together.
        if (ContextCompat.checkSelfPermission(context!!, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context!!, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {            //有调起相机拍照。
            if (hasSdcard()) {
                imageUri = Uri.fromFile(photoFile)
                //通过FileProvider创建一个content类型的Uri
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // From API 24 a content Uri under the "<package>.fileprovider" authority is
                    // handed to the camera app; that authority has to match a FileProvider
                    // declared for the app.
                    imageUri = FileProvider.getUriForFile(context!!, context?.packageName + ".fileprovider", photoFile)
                }
                PhotoUtils.takePicture(this, imageUri!!, CODE_CAMERA_REQUEST)
            } else {
                ToastUtils.showShort(context!!, "设备没有SD卡！")
            }
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity!!, Manifest.permission.CAMERA)) {
                ToastUtils.showShort(context!!, "您已经拒绝过一次")
            }
            // Calling the fragment's requestPermissions sends the answer to
            // onRequestPermissionsResult here; the rationale toast shows only after an earlier
            // denial.
            requestPermissions(arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE), CAMERA_PERMISSIONS_REQUEST_CODE)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == CAMERA_PERMISSIONS_REQUEST_CODE) {
            // Only the first result, for CAMERA, is checked; when it is granted, capture starts
            // the same way as in autoObtainCameraPermission.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {                    // Permission Granted
                //有调起相机拍照。
                if (hasSdcard()) {
                    imageUri = Uri.fromFile(photoFile)
                    //通过FileProvider创建一个content类型的Uri
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imageUri = FileProvider.getUriForFile(context!!, context?.packageName + ".fileprovider", photoFile)
                    }
                    PhotoUtils.takePicture(this, imageUri!!, CODE_CAMERA_REQUEST)
                } else {
                    ToastUtils.showShort(context!!, "设备没有SD卡！")
                }
            } else {
                ToastUtils.showShort(context!!, "请允许打开相机！！")
            }
        } else if (requestCode == STORAGE_PERMISSIONS_REQUEST_CODE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {                    // Permission Granted
                // Storage granted: the gallery opens with CODE_GALLERY_REQUEST, whose answer
                // onActivityResult turns into a crop.
                PhotoUtils.openPic(this, CODE_GALLERY_REQUEST)
            } else {
                ToastUtils.showShort(context!!, "请允许打操作SDCard！！")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored for all three request codes.
        if (resultCode == Activity.RESULT_OK) {

            // Camera result: crop the photo written to photoFile into cropPhotoFile at 1:1, scaled to
            // OUTPUT_X x OUTPUT_Y (512x512).
            if (requestCode == CODE_CAMERA_REQUEST) {              // 发送裁剪请求
                // The crop step writes into cropPhotoFile, which the CODE_RESULT_REQUEST branch
                // later reads.
                cropImageUri = Uri.fromFile(cropPhotoFile)
                // imageUri is set when the capture starts, and restored in onCreate if the
                // fragment is recreated before the result comes back.
                PhotoUtils.cropImageUri(this, imageUri!!, cropImageUri!!, 1, 1, OUTPUT_X, OUTPUT_Y, CODE_RESULT_REQUEST)
            } else if (requestCode == CODE_GALLERY_REQUEST) {
                if (hasSdcard()) {
                    try {
                        cropImageUri = Uri.fromFile(cropPhotoFile)
                        // The picked item is turned into a file path and then back into a Uri. On
                        // API 24+ it is wrapped in a content Uri under the app's provider authority.
                        // Any failure here is logged and shown, and the crop is skipped.
                        var newUri: Uri = Uri.parse(PhotoUtils.getPath(context!!, data?.data!!))
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            newUri = FileProvider.getUriForFile(
                                    context!!,
                                    context!!.packageName + ".fileprovider", File(newUri.path)
                            )
                        }
                        PhotoUtils.cropImageUri(this, newUri, cropImageUri!!, 1, 1, OUTPUT_X, OUTPUT_Y, CODE_RESULT_REQUEST)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ToastUtils.showShort(context!!, R.string.message_save_failed)
                    }

                } else {
                    ToastUtils.showShort(context!!, "设备没有SD卡！")
                }

            } else if (requestCode == CODE_RESULT_REQUEST) {
                // Crop result: the bitmap is read back from cropPhotoFile and uploaded. A null
                // bitmap uploads nothing.
                val bitmap = PhotoUtils.getBitmapFromUri(cropImageUri!!, context!!)
                bitmap?.let {
                    setUserAvatarRequest(it)
                }
            }
        }
    }

    private fun autoObtainStoragePermission() {
        if (ContextCompat.checkSelfPermission(context!!, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Without read access the permission is asked for first; with it the gallery opens at
            // once.
            ActivityCompat.requestPermissions(activity!!, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), STORAGE_PERMISSIONS_REQUEST_CODE)
        } else {
            PhotoUtils.openPic(this, CODE_GALLERY_REQUEST)
        }
    }

    private fun setUserAvatarRequest(bm: Bitmap) {
        val avatarSettingRequest = AvatarSettingRequest(
                this::avatarSuccessCallback,
                this::avatarErrorCallback)
        // The upload result comes back in one of the two callbacks below.
        avatarSettingRequest.setBitmap(bm).request()
    }

    /**
     * 设置头像成功的回调
     */
    private fun avatarSuccessCallback(userAvatar: UserAvatar) {
        // The stored avatar becomes the server's avatar512 URL, and setAvatar then reloads the
        // image view from it.
        userData.headimg = userAvatar.avatar512
        context?.sendBroadcast(Intent(LoginUtils.LOGIN_ACTION))
        setAvatar()
    }

    /**
     * 设置头像失败的回调
     */
    private fun avatarErrorCallback() {
        context?.let {
            ToastUtils.showShort(it, "修改失败")
        }
    }

    private fun hasSdcard(): Boolean {
        // Only the MEDIA_MOUNTED state counts; storage in any other state, read-only included,
        // returns false.
        return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    }
}
