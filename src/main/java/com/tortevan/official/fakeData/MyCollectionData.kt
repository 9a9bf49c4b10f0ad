/*
 * Declares a collection entry whose isEditable and isChecked flags are mutable, so selection state
 * can change in place.
 */
package com.tortevan.official.fakeData

import androidx.annotation.Keep

class MyCollectionData {

    @Keep
    data class MyCollection(
        val id:Int,
        val image: Int,
        val title: String,
        val date: String,
        val category: String,
        var isEditable: Boolean,
        var isChecked: Boolean
    )

}
