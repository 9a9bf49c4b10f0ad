/*
 * Holds one mutable, process-wide recharge status repository, replaceable at runtime.
 */
package app.holder

import rent.viewmodel.RechargeStatusRepository
import rent.viewmodel.RechargeStatusRepositoryImpl

object Defaults {
    var sharedProvider : RechargeStatusRepository = RechargeStatusRepositoryImpl()
}
