/*
 * Lets the user take or pick a photo, shows it, and uploads it as JPEG with the stored source and
 * target languages. A base64 image in the reply replaces the shown photo. Languages are stored as
 * JSON under the photo mode's settings keys. They are seeded on first use, changed through
 * SelectTransActivity, and swapped in place. They are read back into the labels on every resume,
 * which is how a choice made in the picker appears.
 */
package com.aldazo.vadiutor.fragment.transphoto

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.provider.MediaStore
import android.util.Base64
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.base.BaseActivity
import com.aldazo.vadiutor.bean.ai.TransLanguageData
import com.aldazo.vadiutor.fragment.press.SelectTransActivity
import com.aldazo.vadiutor.fragment.press.TransActionMode
import com.aldazo.vadiutor.utils.AiLangUtil
import com.aldazo.vadiutor.utils.GsonUtils
import com.aldazo.vadiutor.utils.SPUtils
import com.aldazo.vadiutor.utils.ToastUtil
import com.aldazo.vadiutor.utils.setOnSafeClick
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import unnamed.ActivityPhotoBilingualTransBinding
import unnamed.ApiProvider

/**
 * Photo translation (function tab): a photo taken or picked from the album is shown and sent to
 * translate/photo with the chosen language pair; the translated picture that comes back replaces it.
 */
class PhotoBilingualTransActivity : BaseActivity<ActivityPhotoBilingualTransBinding>() {
    private val mode = TransActionMode.PHOTO_TYPE

    override fun getViewBinding() = ActivityPhotoBilingualTransBinding.inflate(layoutInflater)

    override fun initView() {
        super.initView()
        // Seeding runs when either key yields no language, and then writes both keys. If the list
        // has no zh-CN or en-US entry, that key stays unset and seeding runs again on the next
        // start.
        if (language(mode.spKeyFrom) == null || language(mode.spKeyTo) == null) {
            val languages = AiLangUtil.parseLanguageData(this)
            languages.firstOrNull { it.iatLanguage == "zh-CN" }?.let { SPUtils.getInstance().putString(mode.spKeyFrom, TransLanguageData.toJson(it)) }
            languages.firstOrNull { it.iatLanguage == "en-US" }?.let { SPUtils.getInstance().putString(mode.spKeyTo, TransLanguageData.toJson(it)) }
        }
        binding.frBack.setOnSafeClick { finish() }
        // The label text is sent as key_title, so the picker ticks the language shown here.
        binding.tvFrom.setOnSafeClick { pickLanguage(1, binding.tvFrom.text.toString()) }
        binding.tvTo.setOnSafeClick { pickLanguage(2, binding.tvTo.text.toString()) }
        binding.flExchange.setOnSafeClick {
            val from = SPUtils.getInstance().getString(mode.spKeyFrom)
            // The swap copies the raw stored strings without parsing them; showLanguages then
            // redraws both labels.
            SPUtils.getInstance().putString(mode.spKeyFrom, SPUtils.getInstance().getString(mode.spKeyTo))
            SPUtils.getInstance().putString(mode.spKeyTo, from)
            showLanguages()
        }
        binding.ivAlbum.setOnSafeClick {
            // The result arrives in onActivityResult, told apart by REQUEST_ALBUM or
            // REQUEST_CAMERA.
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_ALBUM)
        }
        binding.ivTakePhoto.setOnSafeClick {
            startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA)
        }
    }

    override fun onResume() {
        super.onResume()
        showLanguages()
    }

    /**
     * Callers treat a null result as no language stored for that key.
     */
    private fun language(key: String) = GsonUtils.getTransLanguageData(SPUtils.getInstance().getString(key))

    private fun showLanguages() {
        language(mode.spKeyFrom)?.let { binding.tvFrom.text = AiLangUtil.getValue(this, it.keyName) }
        language(mode.spKeyTo)?.let { binding.tvTo.text = AiLangUtil.getValue(this, it.keyName) }
    }

    private fun pickLanguage(type: Int, title: String) {
        startActivity(Intent(this, SelectTransActivity::class.java)
            .putExtra("key_title", title)
            .putExtra("key_other_title", "")
            .putExtra("key_type", type)
            .putExtra("key_action_type", mode.code))
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK || data == null) return
        val bitmap: Bitmap? = when (requestCode) {
            REQUEST_ALBUM -> data.data?.let { uri -> contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } }
            // A capture intent without an output file returns only a small thumbnail bitmap under
            // the data extra, so that thumbnail is what gets translated.
            REQUEST_CAMERA -> data.extras?.get("data") as? Bitmap
            else -> null
        }
        // A cancelled pick, an unknown request code or an image that cannot be decoded ends here
        // and leaves the shown photo unchanged.
        bitmap ?: return
        binding.ivPhoto.setImageBitmap(bitmap)
        translate(bitmap)
    }

    private fun translate(bitmap: Bitmap) {
        // Every translation reuses and overwrites one cache file, written as JPEG at quality 90.
        val file = File(cacheDir, "photo_trans.jpg")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val part = MultipartBody.Part.createFormData("image", file.name, file.asRequestBody("image/jpeg".toMediaTypeOrNull()))
        // Each language code is the stored language's iatLanguage and is null when that language
        // is unset. The request runs on the io scheduler and delivers its result on the main
        // thread. The subscription is registered through addNetDisposable.
        val disposable = ApiProvider.getApiService()
            .postPhotoTranslate(part, language(mode.spKeyFrom)?.iatLanguage, language(mode.spKeyTo)?.iatLanguage, emptyMap())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                val bytes = response.data?.image?.let { Base64.decode(it, Base64.DEFAULT) }
                // If the reply has no image, or its bytes do not decode, the original photo stays
                // and the server message is shown, or the network-failure text when there is no
                // message.
                val translated = bytes?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
                if (translated != null) binding.ivPhoto.setImageBitmap(translated)
                else ToastUtil.showToastShort(response.msg ?: getString(R.string.ai_call_translate_fail_net))
            }, { ToastUtil.showToastShort(getString(R.string.ai_call_translate_fail_net)) })
        addNetDisposable(disposable)
    }

    companion object {
        private const val REQUEST_ALBUM = 1
        private const val REQUEST_CAMERA = 2
    }
}
