package app.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Inflates a list row with the context of parent, the list that is to hold it; paramName isn't read.
 */
object ViewInflater {
    fun inflate(parent: ViewGroup, paramName: String, layout: Int, root: ViewGroup, attach: Boolean): View =
        LayoutInflater.from(parent.context).inflate(layout, root, attach)
}
