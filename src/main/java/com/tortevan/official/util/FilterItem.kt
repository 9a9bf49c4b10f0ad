/*
 * Pairs an ImageView with a TextView; @Keep stops code shrinking from removing this class.
 */
package com.tortevan.official.util

import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Keep

@Keep
data class FilterItem(val imgv: ImageView, val tvTitle: TextView)
