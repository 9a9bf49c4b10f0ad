/*
 * Receives LiveData values for the activity detail screen and updates MyActivitiesDetailActivity
 * from them. With kind 0 it handles a collect result. A success of type collect opens a bottom
 * sheet when the activity's collected flag is set, and otherwise shows a removal toast. Any other
 * outcome toasts ResponseErrorCallback.errorMessage, and the stream is then reset to null. With
 * any other kind it takes a detail response and fills the screen: click actions, image, titles,
 * status badge, type-specific rows and tag chips. All UI state lives on the activity; the observer
 * holds only kind and the activity reference.
 */
package app.member.myactivities;

import kotlin.jvm.internal.Ref.ObjectRef;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.locale.ResponseErrorCallback;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.tortevan.official.R;
import com.tortevan.official.network.api.dataModel.ApiResult;
import com.tortevan.official.network.api.dataModel.HomeCollectResult;
import com.tortevan.official.network.api.dataModel.MyActivityDetailResponse;
import com.tortevan.official.util.customView.TagView;
import com.tortevan.official.view.member.myActivities.MyActivitiesDetailActivity;

import java.util.List;

import extensions.ViewClickKt;
import androidx.lifecycle.Observer;

/**
 * One observer class serves two streams, and kind selects how onChanged casts its value. Each
 * instance must be registered on the stream matching its kind, or the cast fails.
 */
public final class MyActivityObserver implements Observer {
    /**
     * Fixed at construction; 0 routes onChanged to the collect branch, and every other value
     * routes it to the detail branch.
     */
    public final int kind;
    /**
     * Every UI update goes through this activity; the collect branch also reads its collected flag
     * and detail view model, and the detail branch reads its type field.
     */
    public final MyActivitiesDetailActivity activity;

    public MyActivityObserver(MyActivitiesDetailActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    // Kind 0 handles collect results; any other kind fills in the activity details.
    @Override // Observer
    public final void onChanged(Object obj) {
        // Each case ends in return, so the collect branch never runs on into default.
        switch (this.kind) {
            case 0:
                MyActivitiesDetailActivity myActivitiesDetailActivity = this.activity;
                // The cast relies on this instance being registered on the collect stream; any
                // other value type throws ClassCastException here.
                HomeCollectResult homeCollectResult = (HomeCollectResult) obj;
                // Null values arrive after the reset below and are ignored, so clearing the stream
                // produces no second message.
                if (homeCollectResult != null) {
                    ApiResult apiResult = homeCollectResult.getApiResult();
                    // Both the Boolean success flag and the type must be non-null before they are
                    // unboxed and compared; if either is null no message is shown, but the stream
                    // is still cleared.
                    if (apiResult.isSuccess() != null && apiResult.getType() != null) {
                        // Success alone is not enough: a successful result whose type is not
                        // collect goes to the error toast, as does any failure.
                        if (apiResult.isSuccess() && "collect".equals(apiResult.getType())) {
                            // The activity's flag picks the feedback: true shows the sheet with
                            // its two buttons, false the removal toast.
                            if (myActivitiesDetailActivity.collected) {
                                // The dialog is boxed before the click actions are built, so both
                                // actions are handed the same holder and reach the dialog through
                                // its element.
                                ObjectRef objectRef = new ObjectRef();
                                objectRef.element = new BottomSheetDialog(myActivitiesDetailActivity);
                                // Inflated with no parent and then set as the sheet's content.
                                View viewInflate = LayoutInflater.from(myActivitiesDetailActivity).inflate(R.layout.dialog_collect_success, (ViewGroup) null);
                                ((BottomSheetDialog) objectRef.element).setContentView(viewInflate);
                                // btn_no's action gets only the dialog holder, not the result.
                                TextView textView = (TextView) viewInflate.findViewById(R.id.btn_no);
                                ViewClickKt.setOnClick(textView, new DismissSheetAction(objectRef));
                                TextView textView2 = (TextView) viewInflate.findViewById(R.id.btn_add);
                                // This action receives the activity, the dialog holder and the
                                // whole collect result.
                                ViewClickKt.setOnClick(textView2, new AddToCalendarAction(myActivitiesDetailActivity, objectRef, homeCollectResult));
                                ((BottomSheetDialog) objectRef.element).show();
                            } else {
                                // The removal branch builds no dialog; a short toast with
                                // remove_collection_successful is its only feedback.
                                Toast.makeText(myActivitiesDetailActivity, myActivitiesDetailActivity.getString(R.string.remove_collection_successful), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Shows whatever message ResponseErrorCallback holds in its static
                            // field when this runs.
                            Toast.makeText(myActivitiesDetailActivity, ResponseErrorCallback.errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Setting null notifies observers again with null, which the check above
                    // skips. LiveData also hands its latest value to observers added later, so
                    // without this reset an already handled result would be shown again.
                    myActivitiesDetailActivity.getDetailViewModel().getCollectResult().setValue(null);
                }
                return;
            default:
                MyActivitiesDetailActivity myActivitiesDetailActivity2 = this.activity;
                // This cast assumes the instance observes the detail stream.
                MyActivityDetailResponse myActivityDetailResponse = (MyActivityDetailResponse) obj;
                // findCachedView is used for every view here except the tag container, which is
                // looked up with findViewById.
                TextView textView3 = (TextView) myActivitiesDetailActivity2.findCachedView(R.id.btn_show_detail_big);
                // The large and small detail buttons get different action classes, each given the
                // activity and the same response.
                ViewClickKt.setOnClick(textView3, new OpenDirectUrlAction(myActivitiesDetailActivity2, myActivityDetailResponse));
                TextView textView4 = (TextView) myActivitiesDetailActivity2.findCachedView(R.id.btn_show_detail);
                ViewClickKt.setOnClick(textView4, new OpenDirectUrlFromResponseAction(myActivitiesDetailActivity2, myActivityDetailResponse));
                // Glide, bound to the activity, loads the image from the response data into
                // imgv_img.
                com.bumptech.glide.Glide.with(myActivitiesDetailActivity2).load(myActivityDetailResponse.getData().getImage()).into((ImageView) myActivitiesDetailActivity2.findCachedView(R.id.imgv_img));
                // The same title fills both the top bar and the detail header.
                String title = myActivityDetailResponse.getData().getTitle();
                ((TextView) myActivitiesDetailActivity2.findCachedView(R.id.tv_title_top)).setText(title);
                ((TextView) myActivitiesDetailActivity2.findCachedView(R.id.tv_title_detail)).setText(title);
                // Status 0, 2 and 6 show white text on yellow and make btn_show_detail_big
                // INVISIBLE, which keeps its space. Null, 1, 3, 4 and 5 show grey on light
                // grey. Any other value leaves tv_status as it was.
                Integer status = myActivityDetailResponse.getData().getStatus();
                // Null shows the same over text and grey colours as status 4. Only the yellow
                // branches touch btn_show_detail_big, so the grey ones leave its visibility as it
                // was. Example: status 2 shows passed in white on yellow and hides the large
                // button; status 7 changes nothing in this chain.
                if (status == null) {
                    ((TextView) myActivitiesDetailActivity2.findCachedView(R.id.tv_status)).setText(myActivitiesDetailActivity2.getString(R.string.over));
                    ((TextView) myActivitiesDetailActivity2.findCachedView(R.id.tv_status)).setTextColor(myActivitiesDetailActivity2.getColor(R.color.colorc6c6c6));
                    ((TextView) myActivitiesDetailActivity2.findCachedView(R.id.tv_status)).setBackgroundColor(myActivitiesDetailActivity2.getColor(R.color.colorf4f4f4));
                } else if (status.intValue() == 0) {
                    ((TextView) myActivitiesDetailActivity2.findCachedView(R.id.tv_status)).setText(myActivitiesDetailActivity2.getString(R.string.registered));
                    ((TextView) myActivitiesDetailActivity2.findCachedView(R.id.tv_status)).setTextColor(myActivitiesDetailActivity2.getColor(R.color.colorFFFFFF));
                    ((TextView) myActivitiesDetailActivity2.findCachedView(R.id.tv_status)).setBackgroundColor(myActivitiesDetailActivity2.getColor(R.color.colorf9c158));
                    ((TextView) myActivitiesDetailActivity2.findCachedView(R.id.btn_show_detail_big)).setVisibility(View.INVISIBLE);
                } else if (status.intValue() == 1) {
                    ((TextView) myActivitiesDetailActivity2.findCachedView(R.id.tv_status)).setText(myActivitiesDetailActivity2.getString(R.string.cancelled));
                    ((TextView) myActivitiesDetailActivity2.findCachedView(R.id.tv_status)).setTextColor(myActivitiesDetailActivity2.getColor(R.color.colorc6c6c6));
                    ((TextView) myActivitiesDetailActivity2.findCachedView(R.id.tv_status)).setBackgroundColor(myActivitiesDetailActivity2.getColor(R.color.colorf4f4f4));
                } else if (status.intValue() == 2) {
                    ((TextView) myActivitiesDetailActivity2.findCachedView(R.id.tv_status)).setText(myActivitiesDetailActivity2.getString(R.string.passed));
                    ((TextView) myActivitiesDetailActivity2.findCachedView(R.id.tv_status)).setTextColor(myActivitiesDetailActivity2.getColor(R.color.colorFFFFFF));
                    ((TextView) myActivitiesDetailActivity2.findCachedView(R.id.tv_status)).setBackgroundColor(myActivitiesDetailActivity2.getColor(R.color.colorf9c158));
                    ((TextView) myActivitiesDetailActivity2.findCachedView(R.id.btn_show_detail_big)).setVisibility(View.INVISIBLE);
                } else if (status.intValue() == 3) {
                    ((TextView) myActivitiesDetailActivity2.findCachedView(R.id.tv_status)).setText(myActivitiesDetailActivity2.getString(R.string.not_passed));
                    ((TextView) myActivitiesDetailActivity2.findCachedView(R.id.tv_status)).setTextColor(myActivitiesDetailActivity2.getColor(R.color.colorc6c6c6));
                    ((TextView) myActivitiesDetailActivity2.findCachedView(R.id.tv_status)).setBackgroundColor(myActivitiesDetailActivity2.getColor(R.color.colorf4f4f4));
                } else if (status.intValue() == 4) {
                    ((TextView) myActivitiesDetailActivity2.findCachedView(R.id.tv_status)).setText(myActivitiesDetailActivity2.getString(R.string.over));
                    ((TextView) myActivitiesDetailActivity2.findCachedView(R.id.tv_status)).setTextColor(myActivitiesDetailActivity2.getColor(R.color.colorc6c6c6));
                    ((TextView) myActivitiesDetailActivity2.findCachedView(R.id.tv_status)).setBackgroundColor(myActivitiesDetailActivity2.getColor(R.color.colorf4f4f4));
                } else if (status.intValue() == 5) {
                    ((TextView) myActivitiesDetailActivity2.findCachedView(R.id.tv_status)).setText(myActivitiesDetailActivity2.getString(R.string.none_of_above));
                    ((TextView) myActivitiesDetailActivity2.findCachedView(R.id.tv_status)).setTextColor(myActivitiesDetailActivity2.getColor(R.color.colorc6c6c6));
                    ((TextView) myActivitiesDetailActivity2.findCachedView(R.id.tv_status)).setBackgroundColor(myActivitiesDetailActivity2.getColor(R.color.colorf4f4f4));
                } else if (status.intValue() == 6) {
                    ((TextView) myActivitiesDetailActivity2.findCachedView(R.id.tv_status)).setText(myActivitiesDetailActivity2.getString(R.string.review));
                    ((TextView) myActivitiesDetailActivity2.findCachedView(R.id.tv_status)).setTextColor(myActivitiesDetailActivity2.getColor(R.color.colorFFFFFF));
                    ((TextView) myActivitiesDetailActivity2.findCachedView(R.id.tv_status)).setBackgroundColor(myActivitiesDetailActivity2.getColor(R.color.colorf9c158));
                    ((TextView) myActivitiesDetailActivity2.findCachedView(R.id.btn_show_detail_big)).setVisibility(View.INVISIBLE);
                }
                // Types 1 and 2 differ only in their category text. Type 3 sets tv_prompt3 to GONE
                // and leaves tv_content3 untouched. Type 4 shows online_at in both tv_content1
                // and tv_content3. Any other type leaves these views unchanged.
                int activityType = myActivitiesDetailActivity2.type;
                // The type comes from the activity's own field, not from the response. Types 1 and
                // 2 put getLector in tv_content2 and the address in tv_content3; types 3 and 4
                // move the address up to tv_content2. Example: type 3 shows the exhibition label,
                // online_at in tv_content1, the location prompt with the address in tv_content2,
                // and hides tv_prompt3.
                if (activityType == 1) {
                    ((TextView) myActivitiesDetailActivity2.findCachedView(R.id.tv_category)).setText(myActivitiesDetailActivity2.getString(R.string.tcb_lecture));
                    ((TextView) myActivitiesDetailActivity2.findCachedView(R.id.tv_content1)).setText(myActivityDetailResponse.getData().getOnline_at());
                    ((TextView) myActivitiesDetailActivity2.findCachedView(R.id.tv_prompt2)).setText(myActivitiesDetailActivity2.getString(R.string.activity_teacher));
                    ((TextView) myActivitiesDetailActivity2.findCachedView(R.id.tv_content2)).setText(myActivityDetailResponse.getData().getLector());
                    ((TextView) myActivitiesDetailActivity2.findCachedView(R.id.tv_prompt3)).setText(myActivitiesDetailActivity2.getString(R.string.activity_location));
                    ((TextView) myActivitiesDetailActivity2.findCachedView(R.id.tv_content3)).setText(myActivityDetailResponse.getData().getAddress());
                } else if (activityType == 2) {
                    ((TextView) myActivitiesDetailActivity2.findCachedView(R.id.tv_category)).setText(myActivitiesDetailActivity2.getString(R.string.course));
                    ((TextView) myActivitiesDetailActivity2.findCachedView(R.id.tv_content1)).setText(myActivityDetailResponse.getData().getOnline_at());
                    ((TextView) myActivitiesDetailActivity2.findCachedView(R.id.tv_prompt2)).setText(myActivitiesDetailActivity2.getString(R.string.activity_teacher));
                    ((TextView) myActivitiesDetailActivity2.findCachedView(R.id.tv_content2)).setText(myActivityDetailResponse.getData().getLector());
                    ((TextView) myActivitiesDetailActivity2.findCachedView(R.id.tv_prompt3)).setText(myActivitiesDetailActivity2.getString(R.string.activity_location));
                    ((TextView) myActivitiesDetailActivity2.findCachedView(R.id.tv_content3)).setText(myActivityDetailResponse.getData().getAddress());
                } else if (activityType == 3) {
                    ((TextView) myActivitiesDetailActivity2.findCachedView(R.id.tv_category)).setText(myActivitiesDetailActivity2.getString(R.string.exhibition));
                    ((TextView) myActivitiesDetailActivity2.findCachedView(R.id.tv_content1)).setText(myActivityDetailResponse.getData().getOnline_at());
                    ((TextView) myActivitiesDetailActivity2.findCachedView(R.id.tv_prompt2)).setText(myActivitiesDetailActivity2.getString(R.string.activity_location));
                    ((TextView) myActivitiesDetailActivity2.findCachedView(R.id.tv_content2)).setText(myActivityDetailResponse.getData().getAddress());
                    ((TextView) myActivitiesDetailActivity2.findCachedView(R.id.tv_prompt3)).setVisibility(View.GONE);
                } else if (activityType == 4) {
                    ((TextView) myActivitiesDetailActivity2.findCachedView(R.id.tv_category)).setText(myActivitiesDetailActivity2.getString(R.string.matchmaking));
                    ((TextView) myActivitiesDetailActivity2.findCachedView(R.id.tv_content1)).setText(myActivityDetailResponse.getData().getOnline_at());
                    ((TextView) myActivitiesDetailActivity2.findCachedView(R.id.tv_prompt2)).setText(myActivitiesDetailActivity2.getString(R.string.activity_location));
                    ((TextView) myActivitiesDetailActivity2.findCachedView(R.id.tv_content2)).setText(myActivityDetailResponse.getData().getAddress());
                    ((TextView) myActivitiesDetailActivity2.findCachedView(R.id.tv_prompt3)).setText(myActivitiesDetailActivity2.getString(R.string.apply_date));
                    ((TextView) myActivitiesDetailActivity2.findCachedView(R.id.tv_content3)).setText(myActivityDetailResponse.getData().getOnline_at());
                }
                // Each tag adds one new TagView to vg_tags_my_activity_detail without clearing the
                // container, so every delivery appends; an empty list adds nothing. Example: tags
                // a and b give two views, and a second delivery of the same response makes four.
                List<String> tag = myActivityDetailResponse.getData().getTag();
                // The size is read once before the loop; the list is not changed inside it.
                int size = tag.size();
                for (int index = 0; index < size; index++) {
                    TagView tagView = new TagView(myActivitiesDetailActivity2, null, 0);
                    ((LinearLayout) myActivitiesDetailActivity2.findViewById(R.id.vg_tags_my_activity_detail)).addView(tagView);
                    tagView.setTagText(tag.get(index));
                }
                return;
        }
    }
}
