/*
 * Function object that builds a MemberCenterViewModel on a new MemberCenterRepositoryImpl each
 * time it is invoked.
 */
package app.activities

import membercenter.MemberCenterRepositoryImpl
import membercenter.MemberCenterViewModel

object ViewModelFactoryProvider : () -> MemberCenterViewModel {
    override fun invoke(): MemberCenterViewModel {
        val repository = MemberCenterRepositoryImpl()
        return MemberCenterViewModel(repository)
    }
}
