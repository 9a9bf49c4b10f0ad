/*
 * Opens RechargeActivity for a result through the fragment, so the outcome returns to that
 * fragment's onActivityResult with its requestCode.
 */
package app.settle

import android.content.Intent
import com.tortevan.official.view.recharge.RechargeActivity

//打开充值动
public class OpenRechargeAction(private val fragment: SettleFragment) : () -> Unit {
    override fun invoke() {
        val rechargeIntent = Intent(fragment.requireContext(), RechargeActivity::class.java)
        fragment.startActivityForResult(rechargeIntent, fragment.requestCode)
    }
}
