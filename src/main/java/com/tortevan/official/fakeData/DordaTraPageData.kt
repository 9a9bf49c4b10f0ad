/*
 * Builds the fixed content of a four-level membership page: each group has a drawable, a localized
 * title, a collapsed flag and a list of child rows, with every string read from resources once, in
 * the constructor. The four child-list fields are created first, and the same list objects are
 * then handed to groups, so changing one of those lists in place also shows through its group.
 * isExpanded, subTitle and isColorRed are vars, so holders of these objects can change them in
 * place.
 */
package com.tortevan.official.fakeData

import android.content.Context
import androidx.annotation.Keep
import com.tortevan.official.R

class DordaTraPageData(context: Context) {

    /**
     * One level's header; childList is the same list object as the matching children field, not a
     * copy.
     */
    @Keep
    data class DordaTraGroup(
        val img: Int,
        val title: String,
        var isExpanded: Boolean,
        val childList: List<DordaTraChild>
    )

    /**
     * One row under a level; isColorRed marks the highlighted rows, and isInfo defaults to false.
     */
    @Keep
    data class DordaTraChild(
        val title: String,
        var subTitle: String?,
        var isColorRed: Boolean,
        val isInfo: Boolean = false
    )

    /**
     * Every level lists the same four rows in this order: qualification, promotion, period,
     * renewal. A null subTitle means that row shows only its title. The lists are mutable: the
     * level rules' answer removes the rows a level lacks.
     */
    var normalChildren = mutableListOf(
        DordaTraChild(context.getString(R.string.apply_qualification),context.getString(R.string.level_description_00), false),
        DordaTraChild(context.getString(R.string.promote_condition), null, false),
        DordaTraChild(context.getString(R.string.membership_period), null, false),
        DordaTraChild(context.getString(R.string.renew_qualification), null, false),

    )
    /**
     * Same rows as the normal level, with a different qualification text and a red renewal row.
     */
    var loyalChildren = mutableListOf(
        DordaTraChild(context.getString(R.string.apply_qualification),context.getString(R.string.level_description_01), false),
        DordaTraChild(context.getString(R.string.promote_condition), null, false),
        DordaTraChild(context.getString(R.string.membership_period), null, false),
        DordaTraChild(context.getString(R.string.renew_qualification), null, true),
    )
    /**
     * Adds a promotion text and makes the membership-period row red.
     */
    var preCreatorChildren = mutableListOf(
        DordaTraChild(context.getString(R.string.apply_qualification),context.getString(R.string.level_description_02), false),
        DordaTraChild(context.getString(R.string.promote_condition), context.getString(R.string.level_description_04), false),
        DordaTraChild(context.getString(R.string.membership_period), null, true),
        DordaTraChild(context.getString(R.string.renew_qualification), null, false),
    )
    /**
     * Has five rows: it adds a red renewal text and ends with a note row, the only row created
     * with isInfo true.
     */
    var creatorChildren = mutableListOf(
        DordaTraChild(context.getString(R.string.apply_qualification),context.getString(R.string.level_description_03), false),
        DordaTraChild(context.getString(R.string.promote_condition), context.getString(R.string.level_description_05), false),
        DordaTraChild(context.getString(R.string.membership_period), null, false),
        DordaTraChild(context.getString(R.string.renew_qualification), context.getString(R.string.level_description_06), true),
        DordaTraChild(context.getString(R.string.level_note_title), context.getString(R.string.level_note), isColorRed = false, isInfo = true),
    )

    /**
     * Order is normal, loyal, pre-creator, creator, all collapsed at first; giving a children var
     * a new list after construction does not change the list a group already holds.
     */
    var groups = listOf(
        DordaTraGroup(R.drawable.ic_mylevel_normal, context.getString(R.string.normal_member), false, normalChildren),
        DordaTraGroup(R.drawable.ic_mylevel_loyalty, context.getString(R.string.loyal_member), false, loyalChildren),
        DordaTraGroup(R.drawable.ic_mylevel_precreator, context.getString(R.string.pre_comicists), false, preCreatorChildren),
        DordaTraGroup(R.drawable.ic_mylevel_creator, context.getString(R.string.comicists), false,creatorChildren),
    )
}
