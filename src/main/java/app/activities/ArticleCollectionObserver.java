/*
 * Reacts to three kinds of LiveData value for the collected-articles screen, choosing the branch
 * by the type code given at construction. Code 0 takes a Boolean for edit mode, code 1 takes the
 * ApiResult of a delete request, and every other code takes a MyCollectionResponse whose news list
 * becomes the fragment's allItems. The branches share allItems and the fragment's adapter. A
 * successful delete reloads the collection and resets the shared flag, and the delete branch
 * always ends by clearing its result to null.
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

/**
 * Processes all
 * collection related LiveData
 */
public final class ArticleCollectionObserver implements Observer<Object> {
    /**
     * Each code must match the value type of the LiveData it observes, or the cast throws
     * ClassCastException.
     */
    public final int observerType;
    public final ArticleCollectFragment fragment;

    public ArticleCollectionObserver(ArticleCollectFragment articleCollectFragment, int i) {
        this.observerType = i;
        this.fragment = articleCollectFragment;
    }

    @Override
    public final void onChanged(Object t) {
        switch (this.observerType) {
            case 0:
                ArticleCollectFragment fragment = this.fragment;
                Boolean bool = (Boolean) t;
                if (bool.booleanValue()) {
                    fragment.getRootView().findViewById(R.id.spacing_line).setVisibility(View.VISIBLE);
                    ((TextView) fragment.getRootView().findViewById(R.id.btn_remove)).setVisibility(View.VISIBLE);
                    TextView textView = (TextView) fragment.getRootView().findViewById(R.id.btn_remove);
                    // The selection count restarts at 0 whenever edit mode opens, so the button
                    // reads the delete string followed by " ( 0 )".
                    String suffix = " ( 0 )";
                    String deleteText = fragment.getString(R.string.delete);
                    textView.setText(deleteText + suffix);
                    for (MyCollectDetail collected : fragment.allItems) {
                        collected.setEditable(true);
                    }
                    fragment.getAdapter().notifyDataSetChanged();
                    return;
                }
                // Turning edit mode off hides the bar and clears each item's flag, but leaves the
                // button text for the next opening to reset.
                fragment.getRootView().findViewById(R.id.spacing_line).setVisibility(View.GONE);
                ((TextView) fragment.getRootView().findViewById(R.id.btn_remove)).setVisibility(View.GONE);
                for (MyCollectDetail collected : fragment.allItems) {
                    collected.setEditable(false);
                }
                fragment.getAdapter().notifyDataSetChanged();
                return;
            case 1:
                ArticleCollectFragment fragment2 = this.fragment;
                ApiResult result = (ApiResult) t;
                // The null set at the end of this branch is delivered back here; returning keeps
                // that reset from toasting or reloading.
                if (result == null || result.isSuccess() == null) {
                    return;
                }
                String deleteType = "deleteCollection";
                // A failed result, or a successful one of another type, shows the error toast.
                if (result.isSuccess() && deleteType.equals(result.getType())) {
                    fragment2.getRootView().findViewById(R.id.spacing_line).setVisibility(View.GONE);
                    ((TextView) fragment2.getRootView().findViewById(R.id.btn_remove)).setVisibility(View.GONE);
                    for (MyCollectDetail collected : fragment2.allItems) {
                        collected.setEditable(false);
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
                ArticleCollectFragment fragment3 = this.fragment;
                MyCollectionResponse response = (MyCollectionResponse) t;
                // The fragment and the adapter share this one list taken from the response.
                fragment3.allItems = response.getData().getNewsList();
                fragment3.getAdapter().setItems(fragment3.allItems);
                List<MyCollectDetail> list = fragment3.allItems;
                // An empty list swaps the recycler view for the no-data text and image; a
                // non-empty one swaps them back.
                if (list.isEmpty()) {
                    ((RecyclerView) fragment3.getRootView().findViewById(R.id.rv_article)).setVisibility(View.GONE);
                    ((TextView) fragment3.getRootView().findViewById(R.id.tv_no_data)).setVisibility(View.VISIBLE);
                    ((ImageView) fragment3.getRootView().findViewById(R.id.imgv_no_data)).setVisibility(View.VISIBLE);
                    return;
                }
                ((RecyclerView) fragment3.getRootView().findViewById(R.id.rv_article)).setVisibility(View.VISIBLE);
                ((TextView) fragment3.getRootView().findViewById(R.id.tv_no_data)).setVisibility(View.GONE);
                ((ImageView) fragment3.getRootView().findViewById(R.id.imgv_no_data)).setVisibility(View.GONE);
                return;
        }
    }
}
