/*
 * On start, registers a threetenbp zone-rules initializer built from an AssetLoadTask for the
 * TZDB.dat path, at most once per process. It then stores the instance for global access and binds
 * AppPrefs to the private "USER_DATA" preferences. Finally, it runs two reflective steps on
 * platform internals, each of which only prints its failure. The companion object holds
 * process-wide token strings that start empty.
 */
package com.tortevan.official

import app.assets.AssetLoadTask
import app.common.AppPrefs
import org.threeten.bp.zone.ZoneRulesInitializer
import java.util.concurrent.atomic.AtomicBoolean

class Application:android.app.Application() {

    override fun onCreate() {
        super.onCreate()
        // 注册时区数据初始化器（仅首次）
        if (!tzInitialized.getAndSet(true)) {
            // setInitializer throws if an initializer already exists, so the AtomicBoolean guard
            // keeps a second onCreate in the same process from reaching it.
            val initializer = AssetLoadTask(this, "org/threeten/bp/TZDB.dat")
            // Throws if the zone rules are already initialized, or if an initializer is already set,
            // so an earlier initializer is never replaced.
            ZoneRulesInitializer.setInitializer(initializer)
        }

        // Anything that reads the lateinit instance before this assignment throws.
        instance = this
        AppPrefs.preferences = getSharedPreferences("USER_DATA", MODE_PRIVATE)
        try {
            Class.forName("android.content.pm.PackageParser\$Package")
                .getDeclaredConstructor(String::class.java).isAccessible = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // This step has its own try block so that a failure in the previous reflective step does
        // not skip it.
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
        private val tzInitialized = AtomicBoolean()
        lateinit var instance :Application
        var googleIdToken:String = ""
        var facebookToken:String = ""
        var appleIdentityCode:String = ""
        var appleAuthorizationToken = ""
        var deviceToken = ""

    }
}
