/*
 * Builds the fixed content of an expandable level list from localized string resources: five
 * groups, each with an icon, a title and a list of benefit rows. Four benefit lists are built once
 * per instance, and levelGroups then points at them. Property initializers run top to bottom, so
 * the lists are filled before levelGroups reads them. Each group keeps a mutable isExpanded flag
 * that starts false, so any toggling changes state held in this instance.
 */
package com.tortevan.official.fakeData

import android.content.Context

import androidx.annotation.Keep

import com.tortevan.official.R

class MyLevelPageData(context: Context) {

    /**
     * One group per level; img is a drawable resource id, and isExpanded is the only field that
     * can change after construction.
     */
    @Keep
    data class MyLevelGroup(
        val img: Int,
        val title: String,
        val subTitle: String,
        var isExpanded: Boolean,
        val childList: List<MyLevelChild>
    )

    /**
     * One benefit row; an empty subTitle means the row has no detail text, subTitle may be
     * reassigned later, and isChecked is fixed at construction.
     */
    @Keep
    data class MyLevelChild(
        val title: String,
        var subTitle: String,
        val isChecked: Boolean
    )

    /**
     * The empty list receiving run is ignored; the block returns a new mutable list typed as List.
     * All four lists use the same eight benefit titles in the same order, so rows at one index
     * describe one benefit across levels.
     */
    val normalMemberChilds = listOf<MyLevelChild>().run{
        val result = mutableListOf<MyLevelChild>()
        result.add(MyLevelChild(context.getString(R.string.equipment_for_use),"",true))
        result.add(MyLevelChild(context.getString(R.string.consume_give_back_points),"",true))
        /**
         * The ratio text is joined from a number and two resource strings, giving 30, then the
         * dollar string, then " = 1", then the dot string; the other three lists use 15 instead of
         * 30.
         */
        result.add(MyLevelChild(context.getString(R.string.give_back_point_proportion),
            "30${context.getString(R.string.dollar)} = 1${context.getString(R.string.dot)}",false))
        /**
         * No amount is given at this level, and the flag is false.
         */
        result.add(MyLevelChild(context.getString(R.string.reward_point_monthly),"",false))
        result.add(MyLevelChild(context.getString(R.string.create_comprehensive_advisory),"",true))
        result.add(MyLevelChild(context.getString(R.string.community_activity),"",true))
        result.add(MyLevelChild(context.getString(R.string.commercial_matchmaking_conference),"",true))
        result.add(MyLevelChild(context.getString(R.string.international_stationed_project),"",false))
        return@run result
    }
    val loyalMemberChilds = listOf<MyLevelChild>().run{
        val result = mutableListOf<MyLevelChild>()
        result.add(MyLevelChild(context.getString(R.string.equipment_for_use),"",true))
        result.add(MyLevelChild(context.getString(R.string.consume_give_back_points),"",true))
        // The same ratio row as the previous list, but with 15 in place of 30; the flags are
        // otherwise identical to that list.
        result.add(MyLevelChild(context.getString(R.string.give_back_point_proportion),
            "15${context.getString(R.string.dollar)} = 1${context.getString(R.string.dot)}",false))
        result.add(MyLevelChild(context.getString(R.string.reward_point_monthly),"",false))
        result.add(MyLevelChild(context.getString(R.string.create_comprehensive_advisory),"",true))
        result.add(MyLevelChild(context.getString(R.string.community_activity),"",true))
        result.add(MyLevelChild(context.getString(R.string.commercial_matchmaking_conference),"",true))
        result.add(MyLevelChild(context.getString(R.string.international_stationed_project),"",false))
        return@run result
    }
    val preCreatorChilds = listOf<MyLevelChild>().run{
        val result = mutableListOf<MyLevelChild>()
        result.add(MyLevelChild(context.getString(R.string.equipment_for_use),"",true))
        result.add(MyLevelChild(context.getString(R.string.consume_give_back_points),"",true))
        // From this level on, the ratio row is flagged true.
        result.add(MyLevelChild(context.getString(R.string.give_back_point_proportion),
            "15${context.getString(R.string.dollar)} = 1${context.getString(R.string.dot)}",true))
        // The monthly reward now carries an amount of 4000 followed by the dot string; the next
        // list raises it to 5000.
        result.add(MyLevelChild(context.getString(R.string.reward_point_monthly),
            "4000${context.getString(R.string.dot)}",true))
        result.add(MyLevelChild(context.getString(R.string.create_comprehensive_advisory),"",true))
        result.add(MyLevelChild(context.getString(R.string.community_activity),"",true))
        result.add(MyLevelChild(context.getString(R.string.commercial_matchmaking_conference),"",true))
        result.add(MyLevelChild(context.getString(R.string.international_stationed_project),"",false))
        return@run result
    }

    val creatorChilds = listOf<MyLevelChild>().run{
        val result = mutableListOf<MyLevelChild>()
        result.add(MyLevelChild(context.getString(R.string.equipment_for_use),"",true))
        result.add(MyLevelChild(context.getString(R.string.consume_give_back_points),"",true))
        result.add(MyLevelChild(context.getString(R.string.give_back_point_proportion),
            "15${context.getString(R.string.dollar)} = 1${context.getString(R.string.dot)}",true))
        result.add(MyLevelChild(context.getString(R.string.reward_point_monthly),
            "5000${context.getString(R.string.dot)}",true))
        result.add(MyLevelChild(context.getString(R.string.create_comprehensive_advisory),"",true))
        result.add(MyLevelChild(context.getString(R.string.community_activity),"",true))
        result.add(MyLevelChild(context.getString(R.string.commercial_matchmaking_conference),"",true))
        // Only this list flags the last row true, so it is the one list with all eight rows true.
        result.add(MyLevelChild(context.getString(R.string.international_stationed_project),"",true))
        return@run result
    }

    /**
     * Group order is fixed: indexes 0 to 3 are the four levels, from the lowest ratio benefit
     * upward, and index 4 is the extra group; every subtitle is empty.
     */
    val levelGroups: List<MyLevelGroup> = listOf<MyLevelGroup>().run {
        val result = mutableListOf<MyLevelGroup>()
        result.add(MyLevelGroup(
            img = R.drawable.ic_mylevel_normal,
            title = context.getString(R.string.normal_member),
            subTitle = "",
            isExpanded = false,
            childList = normalMemberChilds
        ))
        result.add(MyLevelGroup(
            img = R.drawable.ic_mylevel_loyalty,
            title = context.getString(R.string.loyal_member),
            subTitle = "",
            isExpanded = false,
            childList = loyalMemberChilds
        ))
        result.add(MyLevelGroup(
            img = R.drawable.ic_mylevel_precreator,
            title = context.getString(R.string.pre_comicists),
            subTitle = "",
            isExpanded = false,
            childList = preCreatorChilds
        ))
        result.add(MyLevelGroup(
            img = R.drawable.ic_mylevel_creator,
            title = context.getString(R.string.comicists),
            subTitle = "",
            isExpanded = false,
            childList = creatorChilds
        ))
        // The fifth group has zero rows, so expanding it reveals no children.
        result.add(MyLevelGroup(
            img = R.drawable.ic_mylevel_explanation,
            title = context.getString(R.string.promot_qualification),
            subTitle = "",
            isExpanded = false,
            childList = mutableListOf<MyLevelChild>()
        ))
        return@run result
    }

}
