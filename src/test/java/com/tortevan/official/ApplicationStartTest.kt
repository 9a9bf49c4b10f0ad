/*
 * Checks that Robolectric created the application class named in the manifest, that AppPrefs holds
 * the private USER_DATA preferences, and that time zone rules load, so midnight UTC in Asia/Taipei
 * reads as hour 8.
 */
package com.tortevan.official

import android.content.Context
import app.common.AppPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

@RunWith(RobolectricTestRunner::class)
class ApplicationStartTest {

    @Test
    fun applicationFromManifestOpensUserDataAndLoadsTimeZoneRulesFromAssets() {
        val app = RuntimeEnvironment.getApplication()
        assertSame(app, Application.instance)
        assertSame(app.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE), AppPrefs.preferences)

        val taipei = ZonedDateTime.ofInstant(Instant.parse("2024-01-01T00:00:00Z"), ZoneId.of("Asia/Taipei"))
        assertEquals(8, taipei.hour)
    }
}
