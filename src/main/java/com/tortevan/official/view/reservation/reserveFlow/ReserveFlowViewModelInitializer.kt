/*
 * Supplies the factory function that gives the calendar screen a ReservationViewModel backed by a
 * new ReservationRepositoryImpl.
 */
package com.tortevan.official.view.reservation.reserveFlow

import reservation.data.ReservationRepositoryImpl
import reservation.data.ReservationViewModel

object ReserveFlowViewModelInitializer : () -> ReservationViewModel {
    override fun invoke(): ReservationViewModel {
        return ReservationViewModel(
            ReservationRepositoryImpl()
        )
    }
}
