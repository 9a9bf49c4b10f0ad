/*
 * Supplies a MemberCenterViewModel backed by a new MemberCenterRepositoryImpl to the detail
 * screen's ViewModelFactory.
 */
package com.tortevan.official.view.member.myActivities

import membercenter.MemberCenterRepositoryImpl
import membercenter.MemberCenterViewModel

val DetailViewModelInitializer = {
    val memberRepo =
        MemberCenterRepositoryImpl()
    MemberCenterViewModel(memberRepo)
}
