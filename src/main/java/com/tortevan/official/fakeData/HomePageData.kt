/*
 * Wraps a banner model holding one Int image value, kept from shrinking.
 */
package com.tortevan.official.fakeData

import androidx.annotation.Keep

class HomePageData {
    @Keep
    data class Banner(
        val img: Int
    )
}
