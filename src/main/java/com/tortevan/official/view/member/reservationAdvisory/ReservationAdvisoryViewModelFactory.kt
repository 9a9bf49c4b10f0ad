/*
 * Each invoke builds a new MemberCenterViewModel around a new MemberCenterRepositoryImpl; the
 * shared instance is handed to ViewModelFactory.
 */
package com.tortevan.official.view.member.reservationAdvisory

import membercenter.MemberCenterRepositoryImpl
import membercenter.MemberCenterViewModel

class ReservationAdvisoryViewModelFactory : () -> MemberCenterViewModel {
    override fun invoke(): MemberCenterViewModel =
        MemberCenterViewModel(
            MemberCenterRepositoryImpl()
        )

    companion object {
        @JvmField
        val instance = ReservationAdvisoryViewModelFactory()
    }
}
