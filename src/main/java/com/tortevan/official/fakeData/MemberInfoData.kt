/*
 * Builds fixed in-memory lists of labelled rows and selectable place names, resolving row labels
 * from string resources once, when the object is constructed. Item and City are plain data classes
 * whose subtitle and isChecked fields are mutable, so callers change state on these shared objects
 * in place rather than replacing list entries.
 */
package com.tortevan.official.fakeData

import android.content.Context
import androidx.annotation.Keep
import com.tortevan.official.R

class MemberInfoData(context: Context) {


    @JvmField val items : List<Item> = listOf(
        Item("spacing", "", 0, 1),
        Item(context.resources.getString(R.string.my_level), "", R.drawable.ic_angle_right, 0),
        Item("spacing", "", 0, 1),
        Item(context.resources.getString(R.string.edit_pwd), "", R.drawable.ic_angle_right, 0),
        Item(context.resources.getString(R.string.email), "", R.drawable.ic_radiobtn_checked_checkmark, 0),
        Item(context.resources.getString(R.string.phone), "", R.drawable.ic_radiobtn_checked_checkmark, 0),
        Item(context.resources.getString(R.string.gender), "", R.drawable.ic_angle_right, 0),
        Item(context.resources.getString(R.string.birthday), "", R.drawable.ic_angle_right, 0),
        Item(context.resources.getString(R.string.living_area), "", R.drawable.ic_angle_right, 0),
        Item("spacing", "", 0, 1),
        Item(context.resources.getString(R.string.delete_account), "", R.drawable.ic_angle_right, 0)
    )

    /**
     * Holds 22 entries, all unchecked at first. The list itself is read-only, but each City's
     * isChecked can be flipped in place.
     */
    val cities : List<City> = listOf(
        City("基隆市",false),
        City("臺北市",false),
        City("新北市",false),
        City("桃園市",false),
        City("新竹市",false),
        City("新竹縣",false),
        City("苗栗縣",false),
        City("臺中市",false),
        City("彰化縣",false),
        City("南投縣",false),
        City("雲林縣",false),
        City("嘉義市",false),
        City("嘉義縣",false),
        City("台南市",false),
        City("高雄市",false),
        City("屏東縣",false),
        City("臺東縣",false),
        City("花蓮縣",false),
        City("宜蘭縣",false),
        City("澎湖縣",false),
        City("金門縣",false),
        City("連江縣",false)
    )

    @Keep
    data class Item(val title: String, var subtitle : String?, val img: Int, val viewType: Int)

    @Keep
    data class City(val title : String, var isChecked: Boolean)
}
