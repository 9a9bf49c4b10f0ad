package app.dialog.action

import com.tortevan.official.fakeData.MemberInfoData
import membercenter.MemberCenterViewModel

/**
 * What the profile sheets' actions use of the screen that opened them: BasicInfoActivity, or
 * BasicInfoFragment inside MemberInfoActivity.
 */
interface BasicInfoHost {
    val viewModel: MemberCenterViewModel
    val memberInfoData: MemberInfoData
    var gender: String?
}
