/*
 * Inflates the reservation screen, sets the host activity's status bar color from a resource, and
 * turns four ConstraintLayout tiles into launchers. Three tiles start reservation activities
 * directly; the fourth opens WebViewActivity on a URL built from the device language. rootView is
 * assigned in onCreateView and read by setupClickListeners, so the wiring must run after
 * inflation.
 */
package app.reservation

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.tortevan.official.R
import com.tortevan.official.view.WebViewActivity
import com.tortevan.official.view.reservation.advisory.AdvisoryReserveActivity
import com.tortevan.official.view.reservation.device.MisaRixActivity
import com.tortevan.official.view.reservation.seat.SeatReserveActivity
import base.BaseFragment
import java.util.Locale
import extensions.setOnClick as setClickListener
import extensions.setStatusBarColor

class ReservationFragment : BaseFragment() {

    /**
     * lateinit, so reading it before onCreateView assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rootView: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_reservation, container, false)
        // Changes the hosting activity's status bar, not just this fragment's area, and runs each
        // time the view is recreated.
        requireActivity().setStatusBarColor(ContextCompat.getColor(requireContext(), R.color.colorFFFFFF))
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Delegates straight to setupClickListeners, which relies on rootView already being inflated.
     */
    override fun onViewCreated() = setupClickListeners()

    override fun setupClickListeners() {
        rootView.findViewById<ConstraintLayout>(R.id.vg_advisory).apply {
            setClickListener {
                startActivity(Intent(this@ReservationFragment.context, AdvisoryReserveActivity::class.java))
            }
        }

        rootView.findViewById<ConstraintLayout>(R.id.vg_device).apply {
            setClickListener {
                startActivity(Intent(this@ReservationFragment.context, MisaRixActivity::class.java))
            }
        }

        rootView.findViewById<ConstraintLayout>(R.id.vg_seat).apply {
            setClickListener {
                startActivity(Intent(this@ReservationFragment.context, SeatReserveActivity::class.java))
            }
        }

        rootView.findViewById<ConstraintLayout>(R.id.vg_space).apply {
            setClickListener {
                // The path segment comes from Locale.getDefault().language, so a device set to
                // French gets "fr" in the URL; WebViewActivity receives it under the "Url" extra.
                val intent = Intent(activity, WebViewActivity::class.java).apply {
                    putExtra(
                        "Url",
                        "https://www.app.example/${Locale.getDefault().language}/space/2a"
                    )
                }
                startActivity(intent)
            }
        }
    }
}
