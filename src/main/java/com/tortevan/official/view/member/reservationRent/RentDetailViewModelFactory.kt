/*
 * Each invoke builds a MemberCenterViewModel on a new MemberCenterRepositoryImpl, and the
 * companion holds one shared factory instance.
 */
package com.tortevan.official.view.member.reservationRent

import membercenter.MemberCenterRepositoryImpl
import membercenter.MemberCenterViewModel

class RentDetailViewModelFactory : (() -> MemberCenterViewModel) {
    override fun invoke() = MemberCenterViewModel(MemberCenterRepositoryImpl())
    companion object{
        val instance: RentDetailViewModelFactory? = RentDetailViewModelFactory()
    }
}
