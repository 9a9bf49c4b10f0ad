/*
 * Supplies a new MemberCenterViewModel, backed by a new MemberCenterRepositoryImpl, each time it
 * is invoked.
 */
package com.tortevan.official.view.member.point

import membercenter.MemberCenterRepositoryImpl
import membercenter.MemberCenterViewModel

object PointViewModelFactory : () -> MemberCenterViewModel {

    override fun invoke(): MemberCenterViewModel = MemberCenterViewModel(
        repository = MemberCenterRepositoryImpl()
    )
}
