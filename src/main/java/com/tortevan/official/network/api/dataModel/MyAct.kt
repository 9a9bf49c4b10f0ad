/*
 * Groups activity list entries into four lists: course, exhibition, lecture, matchmaking.
 */
package com.tortevan.official.network.api.dataModel

data class MyAct(
    val course: List<MyActivityListData>,
    val exhibition: List<MyActivityListData>,
    val lecture: List<MyActivityListData>,
    val matchmaking: List<MyActivityListData>
)
