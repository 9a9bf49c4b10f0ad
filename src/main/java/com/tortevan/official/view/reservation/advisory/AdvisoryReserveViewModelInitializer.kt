/*
 * Supplies the factory function that gives the advisory screen a ReservationViewModel backed by a
 * new ReservationRepositoryImpl.
 */
package com.tortevan.official.view.reservation.advisory

import reservation.data.ReservationRepositoryImpl
import reservation.data.ReservationViewModel

object AdvisoryReserveViewModelInitializer : () -> ReservationViewModel {
    override fun invoke(): ReservationViewModel {
        return ReservationViewModel(
            ReservationRepositoryImpl()
        )
    }
}
