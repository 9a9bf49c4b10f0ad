/*
 * Reacts to three kinds of LiveData value for the collected-videos screen, choosing the branch by
 * the type code given at construction. Code 0 takes a Boolean for edit mode, code 1 takes the
 * ApiResult of a delete request, and every other code takes a MyCollectionResponse whose videos
 * become the fragment's allItems. The branches share allItems, the fragment's adapter and the
 * video-specific views. A successful delete reloads the collection and resets the shared flag, and
 * the delete branch always ends by clearing its result to null.
 */
package app.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.tortevan.official.R;
import com.tortevan.official.network.api.dataModel.ApiResult;
import com.tortevan.official.network.api.dataModel.MyCollectDetail;
import com.tortevan.official.network.api.dataModel.MyCollectionResponse;

import java.util.List;

import app.locale.ResponseErrorCallback;
import app.flags.FlagViewModel;
import kotlin.collections.CollectionsKt;

public final class VideoCollectionObserver implements Observer<Object> {
    /**
     * Each code must match the value type of the LiveData it observes, or the cast throws
     * ClassCastException.
     */
    public final int observerType;
    public final VideoCollectFragment fragment;

    public VideoCollectionObserver(VideoCollectFragment videoCollectFragment, int i) {
        this.observerType = i;
        this.fragment = videoCollectFragment;
    }

    @Override
    public final void onChanged(Object t) {
        switch (this.observerType) {
            case 0:
                VideoCollectFragment fragment = this.fragment;
                Boolean bool = (Boolean) t;
                if (bool.booleanValue()) {
                    fragment.getRootView().findViewById(R.id.spacing_line_video).setVisibility(View.VISIBLE);
                    ((TextView) fragment.getRootView().findViewById(R.id.btn_remove_video)).setVisibility(View.VISIBLE);
                    TextView textView = (TextView) fragment.getRootView().findViewById(R.id.btn_remove_video);
                    // The selection count restarts at 0 whenever edit mode opens, so the button
                    // reads the delete string followed by " ( 0 )".
                    String suffix = " ( 0 )";
                    String deleteText = fragment.getString(R.string.delete);
                    textView.setText(deleteText + suffix);
                    for (MyCollectDetail myCollectDetail : fragment.allItems) {
                        myCollectDetail.setEditable(true);
                    }
                    fragment.getAdapter().notifyDataSetChanged();
                    return;
                }
                // Turning edit mode off hides the bar and clears each item's flag, but leaves the
                // button text for the next opening to reset.
                fragment.getRootView().findViewById(R.id.spacing_line_video).setVisibility(View.GONE);
                ((TextView) fragment.getRootView().findViewById(R.id.btn_remove_video)).setVisibility(View.GONE);
                for (MyCollectDetail myCollectDetail2 : fragment.allItems) {
                    myCollectDetail2.setEditable(false);
                }
                fragment.getAdapter().notifyDataSetChanged();
                return;
            case 1:
                VideoCollectFragment fragment2 = this.fragment;
                ApiResult result = (ApiResult) t;
                // The null set at the end of this branch is delivered back here; returning keeps
                // that reset from toasting or reloading.
                if (result == null || result.isSuccess() == null) {
                    return;
                }
                String deleteType = "deleteCollection";
                // A failed result, or a successful one of another type, shows the error toast.
                if (result.isSuccess() && deleteType.equals(result.getType())) {
                    fragment2.getRootView().findViewById(R.id.spacing_line_video).setVisibility(View.GONE);
                    ((TextView) fragment2.getRootView().findViewById(R.id.btn_remove_video)).setVisibility(View.GONE);
                    for (MyCollectDetail myCollectDetail3 : fragment2.allItems) {
                        myCollectDetail3.setEditable(false);
                    }
                    fragment2.getViewModel().getRepository().loadMyCollection();
                    FlagViewModel flagViewModel = fragment2.getSharedViewModel();
                    flagViewModel.getFlag().setValue(Boolean.FALSE);
                } else {
                    Toast.makeText(fragment2.getContext(), ResponseErrorCallback.errorMessage,
                            Toast.LENGTH_SHORT).show();
                }
                // Consumes the result so a later delivery of the same value, such as to a new
                // observer, does not act twice.
                fragment2.getViewModel().getResult().setValue(null);
                return;
            default:
                VideoCollectFragment fragment3 = this.fragment;
                MyCollectionResponse response = (MyCollectionResponse) t;
                // Kotlin's toMutableList builds a new mutable list from the response's videos, and
                // the fragment and adapter then share that one list.
                List<MyCollectDetail> videos = CollectionsKt.toMutableList(response.getData().getVideo());
                fragment3.allItems = videos;
                fragment3.getAdapter().setItems(videos);
                List<MyCollectDetail> list = fragment3.allItems;
                // An empty list swaps the recycler view for the no-data text and image; a
                // non-empty one swaps them back.
                if (list.isEmpty()) {
                    ((RecyclerView) fragment3.getRootView().findViewById(R.id.rv_video)).setVisibility(View.GONE);
                    ((TextView) fragment3.getRootView().findViewById(R.id.tv_no_data_video)).setVisibility(View.VISIBLE);
                    ((ImageView) fragment3.getRootView().findViewById(R.id.imgv_no_data_video)).setVisibility(View.VISIBLE);
                    return;
                }
                ((RecyclerView) fragment3.getRootView().findViewById(R.id.rv_video)).setVisibility(View.VISIBLE);
                ((TextView) fragment3.getRootView().findViewById(R.id.tv_no_data_video)).setVisibility(View.GONE);
                ((ImageView) fragment3.getRootView().findViewById(R.id.imgv_no_data_video)).setVisibility(View.GONE);
                return;
        }
    }
}
