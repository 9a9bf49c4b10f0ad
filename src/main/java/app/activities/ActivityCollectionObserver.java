/*
 * Reacts to three kinds of LiveData value for the collected-activities screen, choosing the branch
 * by the type code given at construction. Code 0 takes a Boolean that turns edit mode on or off,
 * code 1 takes the ApiResult of a delete request, and every other code takes a
 * MyCollectionResponse. All branches work on the fragment's collectedItems list and its adapter,
 * and the response branch replaces that list. A successful delete reloads the collection and
 * resets the shared flag, and the delete branch always ends by setting its result LiveData back to
 * null.
 */
package app.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.tortevan.official.R;
import com.tortevan.official.network.api.dataModel.ActivityType;
import com.tortevan.official.network.api.dataModel.ApiResult;
import com.tortevan.official.network.api.dataModel.MyCollectDetail;
import com.tortevan.official.network.api.dataModel.MyCollectionResponse;

import java.util.List;

import app.locale.ResponseErrorCallback;
import app.flags.FlagViewModel;

/**
 * Processes all
 * collection related LiveData
 */
public final class ActivityCollectionObserver implements Observer<Object> {
    /**
     * Each code must be paired with a LiveData of the matching value type, or the cast in
     * onChanged throws ClassCastException.
     */
    public final int observerType;
    public final ActivitiesFragment fragment;

    public ActivityCollectionObserver(ActivitiesFragment activitiesFragment, int i) {
        this.observerType = i;
        this.fragment = activitiesFragment;
    }

    @Override
    public final void onChanged(Object t) {
        switch (this.observerType) {
            case 0:
                ActivitiesFragment fragment = this.fragment;
                Boolean bool = (Boolean) t;
                if (bool.booleanValue()) {
                    fragment.getRootView().findViewById(R.id.spacing_line).setVisibility(View.VISIBLE);
                    ((TextView) fragment.getRootView().findViewById(R.id.btn_remove)).setVisibility(View.VISIBLE);
                    TextView textView = (TextView) fragment.getRootView().findViewById(R.id.btn_remove);
                    // The count always restarts at 0 when edit mode opens; with a delete string of
                    // "Delete" the button reads "Delete ( 0 )".
                    String suffix = " ( 0 )";
                    String deleteText = fragment.getString(R.string.delete);
                    textView.setText(deleteText + suffix);
                    for (MyCollectDetail collected : fragment.collectedItems) {
                        collected.setEditable(true);
                    }
                    // Only the items' flags changed, not the list, so every row is rebound.
                    fragment.getAdapter().notifyDataSetChanged();
                    return;
                }
                fragment.getRootView().findViewById(R.id.spacing_line).setVisibility(View.GONE);
                ((TextView) fragment.getRootView().findViewById(R.id.btn_remove)).setVisibility(View.GONE);
                for (MyCollectDetail collected : fragment.collectedItems) {
                    collected.setEditable(false);
                }
                fragment.getAdapter().notifyDataSetChanged();
                return;
            case 1:
                ActivitiesFragment fragment2 = this.fragment;
                ApiResult result = (ApiResult) t;
                // The null posted at the end of this branch comes straight back here, and this
                // return keeps that reset from showing a toast or reloading.
                if (result == null || result.isSuccess() == null) {
                    return;
                }
                String deleteType = "deleteCollection";
                // A failure, or a success of any type other than deleteCollection, shows the error
                // toast instead.
                if (result.isSuccess() && deleteType.equals(result.getType())) {
                    fragment2.getRootView().findViewById(R.id.spacing_line).setVisibility(View.GONE);
                    ((TextView) fragment2.getRootView().findViewById(R.id.btn_remove)).setVisibility(View.GONE);
                    for (MyCollectDetail collected : fragment2.collectedItems) {
                        collected.setEditable(false);
                    }
                    fragment2.getCollectViewModel().getRepository().loadMyCollection();
                    FlagViewModel flagViewModel = fragment2.getActivityViewModel();
                    flagViewModel.getFlag().setValue(Boolean.FALSE);
                } else {
                    Toast.makeText(fragment2.getContext(), ResponseErrorCallback.errorMessage,
                            Toast.LENGTH_SHORT).show();
                }
                // Consumes the result so LiveData does not deliver it again, for example to an
                // observer attached when the view is recreated.
                fragment2.getCollectViewModel().getResult().setValue(null);
                return;
            default:
                ActivitiesFragment fragment3 = this.fragment;
                MyCollectionResponse response = (MyCollectionResponse) t;
                List<MyCollectDetail> activity = response.getData().getActivity();
                // The loop below rewrites each item's type in place, so the response's own items
                // end up holding labels.
                fragment3.collectedItems = activity;
                for (MyCollectDetail collected : activity) {
                    String type = collected.getType();
                    if (type == null) {
                        type = ActivityType.exhibition.name();
                    }
                    // A response delivered again, as to a recreated view, already holds the labels.
                    boolean isLabel = false;
                    for (ActivityType label : ActivityType.values()) isLabel |= fragment3.getString(label.getStringId()).equals(type);
                    if (isLabel) continue;
                    // A type that is not yet a label must be a constant name of ActivityType, or
                    // valueOf throws IllegalArgumentException; a null type, for example, becomes
                    // exhibition's name and then that constant's string.
                    ActivityType activityType = ActivityType.valueOf(type);
                    collected.setType(fragment3.getString(activityType.getStringId()));
                }
                fragment3.getAdapter().setItems(fragment3.collectedItems);
                List<MyCollectDetail> list = fragment3.collectedItems;
                // Both outcomes set all three views, so a list that goes from full to empty or
                // back always shows the matching state.
                if (list.isEmpty()) {
                    ((RecyclerView) fragment3.getRootView().findViewById(R.id.rv_activities)).setVisibility(View.GONE);
                    ((TextView) fragment3.getRootView().findViewById(R.id.tv_no_data)).setVisibility(View.VISIBLE);
                    ((ImageView) fragment3.getRootView().findViewById(R.id.imgv_no_data)).setVisibility(View.VISIBLE);
                    return;
                }
                ((RecyclerView) fragment3.getRootView().findViewById(R.id.rv_activities)).setVisibility(View.VISIBLE);
                ((TextView) fragment3.getRootView().findViewById(R.id.tv_no_data)).setVisibility(View.GONE);
                ((ImageView) fragment3.getRootView().findViewById(R.id.imgv_no_data)).setVisibility(View.GONE);
                return;
        }
    }
}
