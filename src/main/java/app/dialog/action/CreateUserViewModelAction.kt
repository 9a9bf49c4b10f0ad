/*
 * Each invocation builds a new MemberCenterViewModel with a new MemberCenterRepositoryImpl.
 */
package app.dialog.action

import membercenter.MemberCenterRepositoryImpl
import membercenter.MemberCenterViewModel

/**
 * 宣告「建立 MemberCenterViewModel（含 Repository）」的行為（lambda）。
 */
class CreateUserViewModelAction: () -> MemberCenterViewModel{
    override fun invoke(): MemberCenterViewModel {
        return MemberCenterViewModel(
            MemberCenterRepositoryImpl()
        )
    }
}
