/*
 * Shows a fixed about screen: it lays out the view, draws under the status bar, fills in the
 * picture and version text, then wires the back icon to the normal back handling and the contact
 * button to a WebViewActivity page chosen by the device language.
 */
package com.tortevan.official.view.other

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.tortevan.official.R
import com.tortevan.official.view.WebViewActivity
import extensions.enableEdgeToEdge
import extensions.setOnClick
import java.util.Locale

/**
 * 關於頁面，顯示說明圖片、目前版號，並可開啟客服聯絡頁面
 * </p>
 * 畫面內容為固定的圖片、文字，所以 ImageView 使用 Glide.with(Context).load(resId).into(ImageView)，不使用 viewModel
 */
class AboutTcbActivity : AppCompatActivity() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_tcb)

        // 設置狀態欄透明
        enableEdgeToEdge(this)

        // Runs after setContentView because it looks its views up by id in the inflated layout.
        bindResource()

        findViewById<ImageView>(R.id.imgv_back).setOnClick {
            onBackPressed()
        }
        // The language code is read from the device default locale at click time, so a French
        // locale puts "fr" in the path just before "/contact".
        findViewById<TextView>(R.id.btn_contact_us).setOnClick { goWebsite("https://www.bank.example/" + Locale.getDefault().language + "/contact") }
    }

    private fun bindResource() {
        // The picture is cached on disk as the decoded resource and kept out of the memory cache,
        // so it is not held in memory between visits.
        Glide.with(this).load(R.drawable.tcb_about).diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(true).into(findViewById<ImageView>(R.id.imgv_about_tcb))
        // The localized label is followed by a fixed version string, so a label "Version" shows as
        // "Version : 1.2.4".
        findViewById<TextView>(R.id.tv_version).text = "${getString(R.string.current_version)} : 1.2.4"
    }

    private fun goWebsite(url: String) {
        // WebViewActivity must read the address under the same "Url" extra key.
        startActivity(Intent(this, WebViewActivity::class.java).also { it.putExtra("Url", url) })
    }
}
