/*
 * Builds a MemberCenterViewModel backed by a new MemberCenterRepositoryImpl each time it is
 * invoked.
 */
package app.memberpage

import membercenter.MemberCenterRepositoryImpl
import membercenter.MemberCenterViewModel

object MemberViewModelFactory : () -> MemberCenterViewModel {
    override fun invoke(): MemberCenterViewModel {
        return MemberCenterViewModel(MemberCenterRepositoryImpl())
    }
}
