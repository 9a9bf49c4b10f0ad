/*
 * Builds a new ReservationViewModel, backed by a new ReservationRepositoryImpl, every time it is
 * invoked as a factory function.
 */
package com.tortevan.official.view.reservation.seat

import reservation.data.ReservationRepositoryImpl
import reservation.data.ReservationViewModel

object SeatViewModelFactory : () -> ReservationViewModel {
    override fun invoke(): ReservationViewModel {
        val repository = ReservationRepositoryImpl()
        return ReservationViewModel(repository)
    }
}
