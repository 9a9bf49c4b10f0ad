/*
 * Builds a MemberCenterViewModel backed by a new MemberCenterRepositoryImpl on each call.
 */
package app.dialog.action

import membercenter.MemberCenterRepositoryImpl
import membercenter.MemberCenterViewModel

object CreatorDataFactory : Function0<MemberCenterViewModel> {
    override fun invoke() = MemberCenterViewModel(MemberCenterRepositoryImpl())
}
