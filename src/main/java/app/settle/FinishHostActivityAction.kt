/*
 * Callable action that finishes whichever activity hosts the given SettleFragment.
 */
package app.settle

public class FinishHostActivityAction(private val calendarActivity: SettleFragment) : () -> Unit {
    override fun invoke() {
        calendarActivity.requireActivity().finish()
    }
}
