/*
 * Supplies a MemberCenterViewModel backed by a new MemberCenterRepositoryImpl on each invocation.
 */
package com.tortevan.official.view.member.consume

import membercenter.MemberCenterRepositoryImpl
import membercenter.MemberCenterViewModel

object ConsumeViewModelCreator : ()-> MemberCenterViewModel {
    override fun invoke(): MemberCenterViewModel =
        MemberCenterViewModel(MemberCenterRepositoryImpl())
}
