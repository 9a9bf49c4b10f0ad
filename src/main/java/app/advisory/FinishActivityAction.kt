/*
 * Finishes the given advisory detail activity when invoked, as a no-argument callback.
 */
package app.advisory

import com.tortevan.official.view.member.reservationAdvisory.AdvisoryDetailActivity

class FinishActivityAction(private val activity: AdvisoryDetailActivity) : Function0<Unit> {
    override fun invoke() {
        activity.finish()
    }
}
