/*
 * Builds a MemberCenterViewModel with a new MemberCenterRepositoryImpl, exactly as the detail
 * initializer does, for the list screen's factory.
 */
package com.tortevan.official.view.member.myActivities

import membercenter.MemberCenterRepositoryImpl
import membercenter.MemberCenterViewModel

val ListViewModelInitializer = {
    val memberRepo =
        MemberCenterRepositoryImpl()
    MemberCenterViewModel(memberRepo)
}
