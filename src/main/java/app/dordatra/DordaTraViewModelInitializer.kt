package app.dordatra

import membercenter.MemberCenterRepositoryImpl
import membercenter.MemberCenterViewModel

/**
 * A function object that builds a MemberCenterViewModel over a new MemberCenterRepositoryImpl for
 * ViewModelFactory.
 */
object DordaTraViewModelInitializer : () -> MemberCenterViewModel {
    override fun invoke() = MemberCenterViewModel(MemberCenterRepositoryImpl())
}
