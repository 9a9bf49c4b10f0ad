package com.tortevan.official

import app.assets.a_2
import app.assets.b_2
import preference.AppPrefs
import sb.f_2

class Application:android.app.Application() {

    override fun onCreate() {
        super.onCreate()
        // 注册时区数据初始化器（仅首次）
        if (!a_2.a.getAndSet(true)) {
            val initializer = b_2(this, "org/threeten/bp/TZDB.dat")
            // Throws if f_2.a is already set. The next check throws if f_2.b is not null, so an
            // earlier initializer is never replaced.
            if (f_2.a.get()) {
                throw IllegalStateException("Already initialized")
            }
            if (!f_2.b.compareAndSet(null, initializer)) {
                throw IllegalStateException("Initializer was already set, possibly with a default during initialization")
            }
        }

        // Set only after the block above, so a throw there leaves instance uninitialized.
        instance = this
        AppPrefs.prefs = getSharedPreferences("USER_DATA", MODE_PRIVATE)
        try {
            Class.forName("android.content.pm.PackageParser\$Package")
                .getDeclaredConstructor(String::class.java).isAccessible = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Failures in these reflection calls are only printed, and startup continues.
        try {
            //获取 activityThread;
            val activityThreadClass = Class.forName("android.app.ActivityThread")
            val activityThread = activityThreadClass.getDeclaredMethod("currentActivityThread").apply { isAccessible = true }.invoke(null)

            val hiddenApiWarningShownField = activityThreadClass.getDeclaredField("mHiddenApiWarningShown").apply { isAccessible = true }
            hiddenApiWarningShownField.setBoolean(activityThread, true)

        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    companion object{
        lateinit var instance :Application
        var userToken:String = ""
        var userId:String = ""
        var userPhone:String = ""
        var userName = ""
        var userEmail = ""

    }
}
