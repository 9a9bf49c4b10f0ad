/*
 * Lets the user pick a start date and an end date from bottom-sheet pickers, then returns both to
 * the calling activity as a result. Tapping a date field builds a fresh picker dialog through
 * createDatePickerDialog, tagged "start" or "end". That dialog's confirm button is handed to
 * ApplyPeriodAction together with this activity and the dialog's view. The search button reads
 * both date fields, and only when both hold text does it put them under "startTime" and "endTime"
 * in the result intent.
 */
package com.tortevan.official.view.member.point

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Toast
import base.BaseActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tortevan.official.R
import extensions.setOnClick
import extensions.setStatusBarColor
import java.time.LocalDate
import kotlinx.android.synthetic.main.activity_edit_period.*
import kotlinx.android.synthetic.main.dialog_edit_birthday.view.*
import app.point.view.ApplyPeriodAction
import pointview.DayFormatter
import app.dialog.action.DismissAction
import pointview.MonthFormatter

class EditPeriodActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_edit_period)

        setStatusBarColor(this, getColor(R.color.colorFFFFFF))

        imgv_back_edit_period.setOnClick{

            finish()
        }

        et_start_date.setOnClick{

            createDatePickerDialog(this, "start").show()
        }

        et_end_date.setOnClick{

            createDatePickerDialog(this, "end").show()
        }

        vg_search.setOnClick{

            // Both dates chosen: hand the period back to the caller
            if(et_start_date.text.count() > 0 && et_end_date.text.count() > 0){
                val bundle = Bundle()
                bundle.putString("startTime", et_start_date.text.toString())
                bundle.putString("endTime", et_end_date.text.toString())

                val intent = Intent()
                intent.putExtras(bundle)

                // The caller receives the result as this activity finishes.
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
            else{
                // Reached when at least one field is empty. The start date is checked first, so
                // with both empty only the start-date prompt shows, and in either branch the
                // activity closes without calling setResult.
                if(et_start_date.text.count() == 0){

                    Toast.makeText(this, resources.getString(R.string.pls_select_start_date), Toast.LENGTH_SHORT).show()
                    finish()
                }
                else{

                    Toast.makeText(this, resources.getString(R.string.pls_select_end_date), Toast.LENGTH_SHORT).show()
                    finish()
                }
            }
        }
    }

    companion object {

        const val REQUEST_CODE_NONE = 0

        /**
         * Builds a new dialog on every call instead of reusing one, so the pickers start at today
         * each time. The type string is passed unchanged to ApplyPeriodAction.
         */
        fun createDatePickerDialog(activity: EditPeriodActivity, type: String): BottomSheetDialog {

            val dialogDatePicker = BottomSheetDialog(activity)
            val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_edit_birthday, null)

            dialogView.tv_title.text = activity.resources.getString(R.string.edit_date_period)

            dialogView.btn_cancel_birth.setOnClick(DismissAction(dialogDatePicker))
            dialogView.btn_yes_birth.setOnClick(ApplyPeriodAction(type, activity, dialogView, dialogDatePicker))

            // The day range is 1 to 31 for every month, since nothing here narrows it for shorter
            // months.
            dialogView.num_day.maxValue = 31
            dialogView.num_day.minValue = 1
            dialogView.num_day.setFormatter(DayFormatter)

            dialogView.num_month.maxValue = 12
            dialogView.num_month.minValue = 1
            dialogView.num_month.setFormatter(MonthFormatter)

            // Years run from 2000 up to the current year, so no future year can be picked.
            dialogView.num_year.maxValue = LocalDate.now().year
            dialogView.num_year.minValue = 2000

            // Preselect today's date
            val today = LocalDate.now()
            // The ranges are set above before these values because NumberPicker clamps a value to
            // its current minimum and maximum.
            dialogView.num_year.value = today.year
            dialogView.num_month.value = today.monthValue
            dialogView.num_day.value = today.dayOfMonth

            dialogDatePicker.setContentView(dialogView)

            return dialogDatePicker
        }
    }
}
