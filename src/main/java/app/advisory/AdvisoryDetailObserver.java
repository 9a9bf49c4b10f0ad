/*
 * Fills an AdvisoryDetailActivity from one advisory record, or reacts to the result of an action
 * on it, depending on the kind the observer is built with. With kind 0 each emitted value is an
 * AdvisoryDetailResponse: its numeric title, way, user type and status codes become string
 * resources and colours, and its text fields go into the activity's DetailCustomTextView rows. Any
 * other kind treats the value as an ApiResult: a successful cancelReservation closes the activity,
 * any other result shows a toast, and the view model's result is then reset to null.
 */
package app.advisory;

import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.tortevan.official.R;
import com.tortevan.official.network.api.dataModel.AdvisoryDetailResponse;
import com.tortevan.official.network.api.dataModel.ApiResult;
import com.tortevan.official.util.customView.DetailCustomTextView;
import com.tortevan.official.view.member.reservationAdvisory.AdvisoryDetailActivity;

import app.locale.ResponseErrorCallback;



/**
 * One observer class serves two LiveData sources; the kind field decides how onChanged casts the
 * value and which branch it runs.
 */
public final class AdvisoryDetailObserver implements Observer {
    public final AdvisoryDetailActivity activity;

    /**
     * Kind 0 selects the detail-rendering branch; every other value selects the ApiResult branch.
     */
    public AdvisoryDetailObserver(AdvisoryDetailActivity advisoryDetailActivity, int i) {
        this.kind = i;
        this.activity = advisoryDetailActivity;
    }

    public final int kind;

    @Override
    public final void onChanged(Object t) {
        // This branch casts without a null check, so a null value would fail at the first
        // getData() call.
        if (this.kind == 0) {
            AdvisoryDetailActivity advisoryDetailActivity = this.activity;
            AdvisoryDetailResponse advisoryDetailResponse = (AdvisoryDetailResponse) t;
            // Title codes 1 to 4 and 99 each pick a type label, for example 99 shows
            // advisory_type05; any other code leaves the title as it was.
            switch (advisoryDetailResponse.getData().getTitle()) {
                case 1:
                    String advisoryType01 = advisoryDetailActivity.getString(R.string.advisory_type01);
                    advisoryDetailActivity.setTitleTexts(advisoryType01);
                    break;
                case 2:
                    String advisoryType02 = advisoryDetailActivity.getString(R.string.advisory_type02);
                    advisoryDetailActivity.setTitleTexts(advisoryType02);
                    break;
                case 3:
                    String advisoryType03 = advisoryDetailActivity.getString(R.string.advisory_type03);
                    advisoryDetailActivity.setTitleTexts(advisoryType03);
                    break;
                case 4:
                    String advisoryType04 = advisoryDetailActivity.getString(R.string.advisory_type04);
                    advisoryDetailActivity.setTitleTexts(advisoryType04);
                    break;
                case 99:
                    String advisoryType05 = advisoryDetailActivity.getString(R.string.advisory_type05);
                    advisoryDetailActivity.setTitleTexts(advisoryType05);
                    break;
            }
            // Way 1 shows the online label and 2 the on-site label; other values leave the row's
            // content unchanged.
            switch (advisoryDetailResponse.getData().getWay()) {
                case 1:
                    ((DetailCustomTextView) advisoryDetailActivity.findCachedView(R.id.tv_way_advisory_detail))
                            .setContent(advisoryDetailActivity.getString(R.string.online_advisory));
                    break;
                case 2:
                    ((DetailCustomTextView) advisoryDetailActivity.findCachedView(R.id.tv_way_advisory_detail))
                            .setContent(advisoryDetailActivity.getString(R.string.onsite_advisory));
                    break;
            }
            // User types 1, 2 and 99 map to three identity labels, for example 99 shows the
            // "other" string; unknown values leave the row unchanged.
            switch (advisoryDetailResponse.getData().getUser_type()) {
                case 1:
                    ((DetailCustomTextView) advisoryDetailActivity.findCachedView(R.id.tv_identity_advisory_detail))
                            .setContent(advisoryDetailActivity.getString(R.string.comic_creator));
                    break;
                case 2:
                    ((DetailCustomTextView) advisoryDetailActivity.findCachedView(R.id.tv_identity_advisory_detail))
                            .setContent(advisoryDetailActivity.getString(R.string.related_industry));
                    break;
                case 99:
                    ((DetailCustomTextView) advisoryDetailActivity.findCachedView(R.id.tv_identity_advisory_detail))
                            .setContent(advisoryDetailActivity.getString(R.string.other));
                    break;
            }
            // With no apply record the consultant, date and time rows are set to GONE; nothing
            // here makes them visible again, so they stay hidden for this activity.
            if (advisoryDetailResponse.getData().getApply() != null) {
                ((DetailCustomTextView) advisoryDetailActivity.findCachedView(R.id.tv_teacher_advisory_detail))
                        .setContent(advisoryDetailResponse.getData().getApply().getConsultant());
                ((DetailCustomTextView) advisoryDetailActivity.findCachedView(R.id.tv_date_advisory_detail))
                        .setContent(advisoryDetailResponse.getData().getApply().getEstimated_date_at());
                ((DetailCustomTextView) advisoryDetailActivity.findCachedView(R.id.tv_period_advisory_detail))
                        .setContent(advisoryDetailResponse.getData().getApply().getEstimated_time_start_at());
            } else {
                ((DetailCustomTextView) advisoryDetailActivity.findCachedView(R.id.tv_teacher_advisory_detail)).setVisibility(View.GONE);
                ((DetailCustomTextView) advisoryDetailActivity.findCachedView(R.id.tv_date_advisory_detail)).setVisibility(View.GONE);
                ((DetailCustomTextView) advisoryDetailActivity.findCachedView(R.id.tv_period_advisory_detail)).setVisibility(View.GONE);
            }
            ((DetailCustomTextView) advisoryDetailActivity.findCachedView(R.id.tv_name_advisory_detail))
                    .setContent(advisoryDetailResponse.getData().getName());
            ((DetailCustomTextView) advisoryDetailActivity.findCachedView(R.id.tv_email_advisory_detail))
                    .setContent(advisoryDetailResponse.getData().getEmail());
            ((DetailCustomTextView) advisoryDetailActivity.findCachedView(R.id.tv_content_advisory_detail))
                    .setContent(advisoryDetailResponse.getData().getContent());
            // The status switch is the last step, so each case returns directly. Each code passes
            // a label and two colours to setStatus; codes 1 and 3 share one grey pair, and codes 0
            // and 4 share another. Unknown codes change nothing.
            switch (advisoryDetailResponse.getData().getStatus()) {
                case 0: {
                    String applied = advisoryDetailActivity.getString(R.string.applied);
                    advisoryDetailActivity.setStatus(applied, advisoryDetailActivity.getColor(R.color.colorFFFFFF), advisoryDetailActivity.getColor(R.color.color64C1BE));
                    return;
                }
                case 1: {
                    String over = advisoryDetailActivity.getString(R.string.over);
                    advisoryDetailActivity.setStatus(over, advisoryDetailActivity.getColor(R.color.colorc6c6c6), advisoryDetailActivity.getColor(R.color.colorf4f4f4));
                    return;
                }
                case 2: {
                    String notArrived = advisoryDetailActivity.getString(R.string.not_arrived);
                    advisoryDetailActivity.setStatus(notArrived, advisoryDetailActivity.getColor(R.color.colorFFFFFF), advisoryDetailActivity.getColor(R.color.colorde452d));
                    return;
                }
                case 3: {
                    String cancelled = advisoryDetailActivity.getString(R.string.cancelled);
                    advisoryDetailActivity.setStatus(cancelled, advisoryDetailActivity.getColor(R.color.colorc6c6c6), advisoryDetailActivity.getColor(R.color.colorf4f4f4));
                    return;
                }
                case 4: {
                    String processing = advisoryDetailActivity.getString(R.string.processing);
                    advisoryDetailActivity.setStatus(processing, advisoryDetailActivity.getColor(R.color.colorFFFFFF), advisoryDetailActivity.getColor(R.color.color64C1BE));
                    return;
                }
                case 5: {
                    String booked = advisoryDetailActivity.getString(R.string.booked);
                    advisoryDetailActivity.setStatus(booked, advisoryDetailActivity.getColor(R.color.colorFFFFFF), advisoryDetailActivity.getColor(R.color.colorf9c158));
                    return;
                }
                case 6: {
                    String notApproved = advisoryDetailActivity.getString(R.string.not_approved);
                    advisoryDetailActivity.setStatus(notApproved, advisoryDetailActivity.getColor(R.color.colorFFFFFF), advisoryDetailActivity.getColor(R.color.colorc6c6c6));
                    return;
                }
                default:
                    return;
            }
        } else {
            AdvisoryDetailActivity advisoryDetailActivity = this.activity;
            ApiResult apiResult = (ApiResult) t;
            // A null result, or one whose success flag is null, is skipped. That skip also absorbs
            // the null written back at the end of this branch.
            if (!(apiResult == null || apiResult.isSuccess() == null)) {
                // Only a success whose type is exactly cancelReservation closes the screen; a
                // success of any other type falls through to the toast, just like a failure.
                if (apiResult.isSuccess() && "cancelReservation".equals(apiResult.getType())) {
                    advisoryDetailActivity.finish();
                } else {
                    // The text comes from the static ResponseErrorCallback.errorMessage, not from
                    // this result.
                    Toast.makeText(advisoryDetailActivity, ResponseErrorCallback.errorMessage, Toast.LENGTH_SHORT).show();
                }
                // With LiveData, setting null calls onChanged again with null, and the check above
                // then ignores it, so a handled result is not acted on twice.
                advisoryDetailActivity.getViewModel().getResult().setValue(null);
            }
        }
    }
}
