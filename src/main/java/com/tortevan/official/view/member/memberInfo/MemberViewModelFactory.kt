/*
 * A no-argument function object. Each invoke builds a new MemberCenterViewModel over a new
 * MemberCenterRepositoryImpl.
 */
package com.tortevan.official.view.member.memberInfo

import membercenter.MemberCenterRepositoryImpl
import membercenter.MemberCenterViewModel

@Suppress("OVERRIDE_BY_INLINE")
object MemberViewModelFactory: Function0<MemberCenterViewModel> {
    override inline fun invoke(): MemberCenterViewModel {
        return MemberCenterViewModel(MemberCenterRepositoryImpl())
    }

}
