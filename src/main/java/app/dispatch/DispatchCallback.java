/*
 * A single LiveData observer serves sixteen screens. Each constructor fixes a case number from 14
 * to 29 and stores the activity or fragment that case needs. onChanged then casts the stored
 * target and the emitted value to the types that case expects, and updates views, adapters,
 * preferences or fragment navigation. Several cases reset their source value to null or FALSE once
 * handled, so the same result is not acted on twice. Beyond the two final fields, the cases share
 * only static state: the preferences and the logout signal and error message in
 * ResponseErrorCallback.
 */
package app.dispatch;

import app.advisory.AdvisoryListAdapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;

import com.tortevan.official.R;
import com.tortevan.official.fakeData.DordaTraPageData;
import com.tortevan.official.network.api.dataModel.AdvisoryListResponse;
import com.tortevan.official.network.api.dataModel.ApiResult;
import com.tortevan.official.network.api.dataModel.ConsumeLogResponse;
import com.tortevan.official.network.api.dataModel.CreatorData;
import com.tortevan.official.network.api.dataModel.LevelData;
import com.tortevan.official.network.api.dataModel.MemberInfoResponse;
import com.tortevan.official.network.api.dataModel.MyActivityListData;
import com.tortevan.official.network.api.dataModel.MyActivityListResponse;
import com.tortevan.official.network.api.dataModel.MyLevelResponse;
import com.tortevan.official.network.api.dataModel.PointDataNow;
import com.tortevan.official.network.api.dataModel.PointLogResponse;
import com.tortevan.official.network.api.dataModel.RentListData;
import com.tortevan.official.network.api.dataModel.RentListResponse;
import com.tortevan.official.util.customView.FixedWebView;
import com.tortevan.official.view.WebViewActivity;
import com.tortevan.official.view.WelcomeActivity;
import com.tortevan.official.view.member.consume.ComsumeActivity;
import com.tortevan.official.view.member.myCollection.MyCollectionActivity;
import com.tortevan.official.view.member.point.PointActivity;
import com.tortevan.official.view.member.reservationAdvisory.ReservationAdvisoryActivity;
import com.tortevan.official.view.member.reservationRent.ReservationRentActivity;
import com.tortevan.official.view.member.reservationSpace.ReservationSpaceActivity;

import app.common.AppPrefs;
import app.common.AuthManager;

import consume.ConsumeStatusListener;

import app.dialog.action.CreatorInfoFragment;


import java.util.List;
import kotlin.jvm.internal.Intrinsics;

import myactivity.CourseFragment;
import myactivity.ExhibitionFragment;
import myactivity.MatchmakingFragment;
import app.member.myactivities.MyActivitiesFragment;

import app.locale.ResponseErrorCallback;

import app.point.view.FilterSelectionListener;

import app.dordatra.DordaTraAdapter;
import app.dordatra.DordaTraFragment;

import rent.ui.RentListAdapter;

import space.cancel.ReservationSpaceAdapter;

import app.memberpage.StatusAdapter;

import app.signup.EditPwdFragment;
import app.signup.ForgetPwdFragment;
import app.signup.LoginFragment;

// One callback object for many call sites; caseIndex selects the behaviour and payload holds the captured target.
public final class DispatchCallback
        implements Observer {

    /**
     * Set once by the constructor and used only to pick the switch branch in onChanged. Any value
     * outside 14–28 falls through to the default branch, which treats payload as a
     * ReservationSpaceActivity.
     */
    public final int caseIndex;
    /**
     * The screen captured by the constructor. onChanged casts it without checking, so it must
     * match the type the chosen constructor ties to caseIndex, or the cast throws
     * ClassCastException.
     */
    public final Object payload;

    /**
     * Called with each new value of the observed LiveData. Every branch casts obj to the type its
     * source emits, so one instance must only observe the LiveData that matches its case.
     */
    @Override
    public void onChanged(Object obj) {
        switch (caseIndex) {
            case 14: {
                BaseActivity baseActivity = (BaseActivity) payload;
                // Unboxing means the emitted value must be non-null; booleanValue() on null throws
                // NullPointerException before any step runs.
                Boolean loggedOut = (Boolean) obj;
                if (loggedOut.booleanValue()) {
                    // The Kotlin intrinsic throws UninitializedPropertyAccessException when the
                    // preferences were never initialised. AppPrefs must therefore be set up before
                    // a logout signal can arrive.
                    SharedPreferences sharedPreferences = AppPrefs.preferences;
                    if (sharedPreferences == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("preferences");
                        throw null;
                    }
                    // Both tokens are overwritten with an empty string rather than removed.
                    // apply() stores them asynchronously, so the writes may still be pending when
                    // the welcome screen starts.
                    sharedPreferences.edit().putString("access_token", "").apply();
                    SharedPreferences sharedPreferences2 = AppPrefs.preferences;
                    if (sharedPreferences2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("preferences");
                        throw null;
                    }
                    sharedPreferences2.edit().putString("refresh_token", "").apply();
                    // With both flags set, the existing task is cleared before WelcomeActivity
                    // starts, so Back cannot return to a screen that needed the old tokens.
                    Intent intent = new Intent(baseActivity, WelcomeActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TASK only acts together with FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    baseActivity.startActivity(intent);
                    // Resetting the signal to FALSE means that an observer added later, or this
                    // one after re-subscribing, gets FALSE and skips the logout branch. setValue
                    // must run on the main thread, as LiveData requires.
                    ResponseErrorCallback.logoutSignal.setValue(Boolean.FALSE);
                }
                return;
            }
            case 15: {
                WebViewActivity webViewActivity = (WebViewActivity) payload;
                String uri = (String) obj;
                // blank starts true and is cleared only when the URI has text, so null and
                // whitespace-only values both count as blank.
                boolean blank = true;
                // A null or blank URI is skipped.
                if (uri != null && !kotlin.text.StringsKt.isBlank(uri)) {
                    blank = false;
                }
                if (!blank) {
                    ((FixedWebView) webViewActivity.findCachedView(R.id.wbvWebContent)).loadUrl(uri);
                    // Clearing the redirect URL after loading it keeps the same URL from loading
                    // again on a later delivery. If this observer watches that LiveData, the null
                    // it then receives is caught by the blank check.
                    webViewActivity.getViewModel().getRedirectUrl().setValue(null);
                }
                return;
            }
            case 16: {
                EditPwdFragment editPwdFragment = (EditPwdFragment) payload;
                ApiResult apiResult = (ApiResult) obj;
                // A result missing its success flag or its type is ignored entirely, and in that
                // case the result is not cleared either.
                if (apiResult != null && apiResult.isSuccess() != null && apiResult.getType() != null) {
                    // isSuccess() returns a Boolean, which is unboxed here; the null check just
                    // above guards it.
                    if (apiResult.isSuccess() && "editPwd".equals(apiResult.getType())) {
                        Toast.makeText(editPwdFragment.getContext(), editPwdFragment.getString(R.string.edit_pwd_successful), Toast.LENGTH_SHORT).show();
                        LoginFragment loginFragment = new LoginFragment();
                        FragmentManager fragmentManager = editPwdFragment.requireActivity().getSupportFragmentManager();
                        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                        // The login screen replaces the current fragment in the welcome container.
                        // Adding the change to the back stack lets Back return to the
                        // edit-password screen.
                        transaction.replace(R.id.container_welcome_page, loginFragment);
                        transaction.addToBackStack("fragment");
                        transaction.commit();
                    } else if (!apiResult.isSuccess() && "editPwd".equals(apiResult.getType())) {
                        Context context = editPwdFragment.getContext();
                        Toast.makeText(context, ResponseErrorCallback.errorMessage, Toast.LENGTH_SHORT).show();
                    }
                    // The result is cleared after handling, so rotation or re-observing does not
                    // show the toast or navigate a second time.
                    editPwdFragment.getViewModel().apiResult.setValue(null);
                }
                return;
            }
            case 17: {
                ForgetPwdFragment forgetPwdFragment = (ForgetPwdFragment) payload;
                ApiResult apiResult = (ApiResult) obj;
                if (apiResult != null && apiResult.isSuccess() != null && apiResult.getType() != null) {
                    if (apiResult.isSuccess() && "forgetPwdSms".equals(apiResult.getType())) {
                        ((TextView) forgetPwdFragment.getRootView().findViewById(R.id.btn_send_verify_code))
                                .setEnabled(!((TextView) forgetPwdFragment.getRootView().findViewById(R.id.btn_send_verify_code)).isEnabled());
                        if (!((TextView) forgetPwdFragment.getRootView().findViewById(R.id.btn_send_verify_code)).isEnabled()) {
                            AuthManager.startCountdown();
                        }
                    } else if (apiResult.isSuccess() && "forgetPwd".equals(apiResult.getType())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("phoneKey", ((EditText) forgetPwdFragment.getRootView().findViewById(R.id.et_phone)).getText().toString());
                        bundle.putString("smsCodeKey", ((EditText) forgetPwdFragment.getRootView().findViewById(R.id.et_sms_code)).getText().toString());
                        Fragment fragment = new EditPwdFragment();
                        fragment.setArguments(bundle);
                        FragmentManager fragmentManager = forgetPwdFragment.requireActivity().getSupportFragmentManager();
                        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.replace(R.id.container_welcome_page, fragment);
                        transaction.addToBackStack("fragment");
                        transaction.commit();
                    } else {
                        Context context = forgetPwdFragment.getContext();
                        Toast.makeText(context, ResponseErrorCallback.errorMessage, Toast.LENGTH_SHORT).show();
                    }
                    // The result is cleared however it was handled, so the same value is not
                    // processed on a later delivery.
                    forgetPwdFragment.getViewModel().apiResult.setValue(null);
                }
                return;
            }
            case 18: {
                ComsumeActivity comsumeActivity = (ComsumeActivity) payload;
                ConsumeLogResponse consumeResponse = (ConsumeLogResponse) obj;
                // The month list on the screen is replaced with the response's inner data list,
                // and the adapter then reads it back through getAllMonths.
                comsumeActivity.setAllMonths(consumeResponse.getData().getData());
                comsumeActivity.getAdapter().setMonths(comsumeActivity.getAllMonths());
                StatusAdapter statusAdapter = comsumeActivity.getStatusAdapter();
                List<String> statusList = comsumeActivity.filterNames;
                // filterNames must be set before the first response arrives; otherwise the Kotlin
                // intrinsic throws for the uninitialised status list.
                if (statusList == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("statusList");
                    throw null;
                }
                statusAdapter.setItems(statusList);
                ((RecyclerView) comsumeActivity.findCachedView(R.id.rv_status_comsume)).setLayoutManager(new LinearLayoutManager(comsumeActivity));
                ((RecyclerView) comsumeActivity.findCachedView(R.id.rv_status_comsume)).setAdapter(comsumeActivity.getStatusAdapter());
                StatusAdapter statusAdapter2 = comsumeActivity.getStatusAdapter();
                // Clicks on a status item go to a listener that holds the activity, so filtering
                // works on that activity's state.
                ConsumeStatusListener statusListener = new ConsumeStatusListener(comsumeActivity);
                statusAdapter2.setOnItemClickListener(statusListener);
                // The empty state is decided from the full month list just stored, not from any
                // filtered view of it.
                comsumeActivity.updateEmptyState(comsumeActivity.getAllMonths());
                return;
            }
            case 19: {
                CreatorInfoFragment creatorInfoFragment = (CreatorInfoFragment) payload;
                MemberInfoResponse memberInfoResponse = (MemberInfoResponse) obj;
                // The whole response is stored on the fragment before its fields are read, so
                // other fragment code can use it even when there is no creator data.
                creatorInfoFragment.memberInfo = memberInfoResponse;
                CreatorData creatorData = memberInfoResponse.getData().getCreatorData();
                // With no creator data the four text views keep whatever they showed before.
                if (creatorData != null) {
                    ((TextView) creatorInfoFragment.getRootView().findViewById(R.id.tv_subtitle_pen_name)).setText(creatorData.getPenname());
                    Boolean isTaiwanese = creatorData.isTaiwanese();
                    ((TextView) creatorInfoFragment.getRootView().findViewById(R.id.tv_subtitle_country))
                            .setText(creatorInfoFragment.getString(Boolean.TRUE.equals(isTaiwanese) ? R.string.local_country : R.string.foreigner));
                    String tel = creatorData.getTel();
                    ((TextView) creatorInfoFragment.getRootView().findViewById(R.id.tv_subtitle_phone)).setText(tel == null ? "" : tel);
                    String website = creatorData.getWebsite();
                    ((TextView) creatorInfoFragment.getRootView().findViewById(R.id.tv_subtitle_personal_site)).setText(website != null ? website : "");
                }
                return;
            }
            case 20: {
                MatchmakingFragment matchmakingFragment = (MatchmakingFragment) payload;
                MyActivityListResponse activityResponse = (MyActivityListResponse) obj;
                // The filtered list stays null until the list has loaded.
                if (activityResponse == null) return;
                // The adapter and the empty check read the same matchmaking list, so the rows
                // shown and the visibility always agree.
                matchmakingFragment.getAdapter().setItems(activityResponse.getData().getMatchmaking());
                List<MyActivityListData> matchmaking = activityResponse.getData().getMatchmaking();
                // An empty list hides the RecyclerView and shows the no-data image and text.
                if (matchmaking.isEmpty()) {
                    ((RecyclerView) matchmakingFragment.getRootView().findViewById(R.id.rv_my_activities)).setVisibility(View.GONE);
                    ((ImageView) matchmakingFragment.getRootView().findViewById(R.id.imgv_no_data_my_activities)).setVisibility(View.VISIBLE);
                    ((TextView) matchmakingFragment.getRootView().findViewById(R.id.tv_no_data_my_activities)).setVisibility(View.VISIBLE);
                } else {
                    ((RecyclerView) matchmakingFragment.getRootView().findViewById(R.id.rv_my_activities)).setVisibility(View.VISIBLE);
                    ((ImageView) matchmakingFragment.getRootView().findViewById(R.id.imgv_no_data_my_activities)).setVisibility(View.GONE);
                    ((TextView) matchmakingFragment.getRootView().findViewById(R.id.tv_no_data_my_activities)).setVisibility(View.GONE);
                }
                return;
            }
            case 21: {
                // Cases 21, 22 and 23 follow case 20 exactly but read the course, exhibition and
                // lecture lists. Each uses the same view ids inside its own fragment's root view.
                CourseFragment courseFragment = (CourseFragment) payload;
                MyActivityListResponse activityResponse = (MyActivityListResponse) obj;
                if (activityResponse == null) return;
                courseFragment.getAdapter().setItems(activityResponse.getData().getCourse());
                List<MyActivityListData> course = activityResponse.getData().getCourse();
                if (course.isEmpty()) {
                    ((RecyclerView) courseFragment.getRootView().findViewById(R.id.rv_my_activities)).setVisibility(View.GONE);
                    ((ImageView) courseFragment.getRootView().findViewById(R.id.imgv_no_data_my_activities)).setVisibility(View.VISIBLE);
                    ((TextView) courseFragment.getRootView().findViewById(R.id.tv_no_data_my_activities)).setVisibility(View.VISIBLE);
                } else {
                    ((RecyclerView) courseFragment.getRootView().findViewById(R.id.rv_my_activities)).setVisibility(View.VISIBLE);
                    ((ImageView) courseFragment.getRootView().findViewById(R.id.imgv_no_data_my_activities)).setVisibility(View.GONE);
                    ((TextView) courseFragment.getRootView().findViewById(R.id.tv_no_data_my_activities)).setVisibility(View.GONE);
                }
                return;
            }
            case 22: {
                ExhibitionFragment exhibitionFragment = (ExhibitionFragment) payload;
                MyActivityListResponse activityResponse = (MyActivityListResponse) obj;
                if (activityResponse == null) return;
                exhibitionFragment.getAdapter().setItems(activityResponse.getData().getExhibition());
                List<MyActivityListData> exhibition = activityResponse.getData().getExhibition();
                if (exhibition.isEmpty()) {
                    ((RecyclerView) exhibitionFragment.getRootView().findViewById(R.id.rv_my_activities)).setVisibility(View.GONE);
                    ((ImageView) exhibitionFragment.getRootView().findViewById(R.id.imgv_no_data_my_activities)).setVisibility(View.VISIBLE);
                    ((TextView) exhibitionFragment.getRootView().findViewById(R.id.tv_no_data_my_activities)).setVisibility(View.VISIBLE);
                } else {
                    ((RecyclerView) exhibitionFragment.getRootView().findViewById(R.id.rv_my_activities)).setVisibility(View.VISIBLE);
                    ((ImageView) exhibitionFragment.getRootView().findViewById(R.id.imgv_no_data_my_activities)).setVisibility(View.GONE);
                    ((TextView) exhibitionFragment.getRootView().findViewById(R.id.tv_no_data_my_activities)).setVisibility(View.GONE);
                }
                return;
            }
            case 23: {
                MyActivitiesFragment myActivitiesFragment = (MyActivitiesFragment) payload;
                MyActivityListResponse activityResponse = (MyActivityListResponse) obj;
                if (activityResponse == null) return;
                myActivitiesFragment.getAdapter().setItems(activityResponse.getData().getLecture());
                List<MyActivityListData> lecture = activityResponse.getData().getLecture();
                if (lecture.isEmpty()) {
                    ((RecyclerView) myActivitiesFragment.getRootView().findViewById(R.id.rv_my_activities)).setVisibility(View.GONE);
                    ((ImageView) myActivitiesFragment.getRootView().findViewById(R.id.imgv_no_data_my_activities)).setVisibility(View.VISIBLE);
                    ((TextView) myActivitiesFragment.getRootView().findViewById(R.id.tv_no_data_my_activities)).setVisibility(View.VISIBLE);
                } else {
                    ((RecyclerView) myActivitiesFragment.getRootView().findViewById(R.id.rv_my_activities)).setVisibility(View.VISIBLE);
                    ((ImageView) myActivitiesFragment.getRootView().findViewById(R.id.imgv_no_data_my_activities)).setVisibility(View.GONE);
                    ((TextView) myActivitiesFragment.getRootView().findViewById(R.id.tv_no_data_my_activities)).setVisibility(View.GONE);
                }
                return;
            }
            case 24: {
                MyCollectionActivity myCollectionActivity = (MyCollectionActivity) payload;
                Boolean editing = (Boolean) obj;
                // Only an explicit FALSE shows the edit label. TRUE and null both show the cancel
                // label.
                if (Boolean.FALSE.equals(editing)) {
                    ((TextView) myCollectionActivity.findCachedView(R.id.btn_edit_my_collection)).setText(myCollectionActivity.getResources().getString(R.string.edit));
                } else {
                    ((TextView) myCollectionActivity.findCachedView(R.id.btn_edit_my_collection)).setText(myCollectionActivity.getResources().getString(R.string.cancel));
                }
                return;
            }
            case 25: {
                DordaTraFragment dordaTraFragment = (DordaTraFragment) payload;
                MyLevelResponse levelResponse = (MyLevelResponse) obj;
                // This first half of the case fills in the normal-level children. Index 2 gets the
                // level's exp_year inserted into a format string.
                LevelData levelData = levelResponse.getData().getLevel().getNormal();
                dordaTraFragment.getDordaTraData().getNormalChildren().get(2).setSubTitle(dordaTraFragment.getString(R.string.level_description_07, levelData.getExp_year()));
                // Index 3 is removed before index 1 so that both indices refer to the original
                // positions. For example, [a,b,c,d,e] becomes [a,b,c,e] and then [a,c,e]; removing
                // index 1 first would take away e instead of d.
                dordaTraFragment.getDordaTraData().getNormalChildren().remove(3);
                DordaTraPageData.DordaTraChild removedChild = dordaTraFragment.getDordaTraData().getNormalChildren().remove(1);
                LevelData loyalty = levelResponse.getData().getLevel().getLoyalty();
                // The loyal child at index 1 joins a label, a space, the VIP qualification points
                // and a currency suffix. Index 2 gets the loyalty exp_year followed by a year
                // suffix.
                dordaTraFragment.getDordaTraData().getLoyalChildren().get(1).setSubTitle(dordaTraFragment.getString(R.string.accumulation_of_consume_to) + ' ' + levelResponse.getData().getQualifications_vip_points() + dordaTraFragment.getString(R.string.dollar));
                dordaTraFragment.getDordaTraData().getLoyalChildren().get(2).setSubTitle(loyalty.getExp_year() + dordaTraFragment.getString(R.string.year));
                // The same qualification points are passed here as a format argument rather than
                // joined by hand.
                dordaTraFragment.getDordaTraData().getLoyalChildren().get(3).setSubTitle(dordaTraFragment.getString(R.string.accumulation_of_consume_to_in_membership, levelResponse.getData().getQualifications_vip_points()));
                LevelData precomicists = levelResponse.getData().getLevel().getPrecomicists();
                dordaTraFragment.getDordaTraData().getPreCreatorChildren().get(2).setSubTitle(precomicists.getExp_year() + dordaTraFragment.getString(R.string.year));
                // The subtitle at index 2 is set before index 3 is removed, so the removal does
                // not shift the child being edited.
                DordaTraPageData.DordaTraChild removedChild2 = dordaTraFragment.getDordaTraData().getPreCreatorChildren().remove(3);
                LevelData comicists = levelResponse.getData().getLevel().getComicists();
                dordaTraFragment.getDordaTraData().getCreatorChildren().get(2).setSubTitle(comicists.getExp_year() + dordaTraFragment.getString(R.string.year));
                DordaTraAdapter adapter = dordaTraFragment.getAdapter();
                List<DordaTraPageData.DordaTraGroup> groupList = dordaTraFragment.getDordaTraData().getGroups();
                // The groups go to the adapter only after every child list has been edited, so it
                // renders the final titles and the shortened lists.
                adapter.setGroups(groupList);
                return;
            }
            case 26: {
                PointActivity pointActivity = (PointActivity) payload;
                PointLogResponse pointResponse = (PointLogResponse) obj;
                // now may be null. Each figure below then falls back to 0, so a response without
                // current data shows three zero balances.
                PointDataNow now = pointResponse.getData().getNow();
                TextView pointView = (TextView) pointActivity.findCachedView(R.id.tv_point);
                Object[] pointArgs = new Object[1];
                Integer amount = now != null ? now.getAmount() : null;
                // The Integer is unboxed only after a null check. For example, a null amount or a
                // null now both give 0 as the format argument.
                pointArgs[0] = Integer.valueOf(amount != null ? amount.intValue() : 0);
                pointView.setText(pointActivity.getString(R.string.remaining_points, pointArgs));
                TextView rechargeView = (TextView) pointActivity.findCachedView(R.id.tv_recharge_point);
                Object[] rechargeArgs = new Object[1];
                Integer point = now != null ? now.getPoint() : null;
                rechargeArgs[0] = Integer.valueOf(point != null ? point.intValue() : 0);
                rechargeView.setText(pointActivity.getString(R.string.recharge_points, rechargeArgs));
                TextView rewardView = (TextView) pointActivity.findCachedView(R.id.tv_reward_point);
                Object[] rewardArgs = new Object[1];
                Integer freePoint = now != null ? now.getFree_point() : null;
                rewardArgs[0] = Integer.valueOf(freePoint != null ? freePoint.intValue() : 0);
                rewardView.setText(pointActivity.getString(R.string.reward_points, rewardArgs));
                String point_gift_expired_at = now != null ? now.getPoint_gift_expired_at() : null;
                TextView rewardExpiryView = (TextView) pointActivity.findCachedView(R.id.tv_reward_point_exp);
                // The expiry line is empty when the date is null or blank; otherwise
                // the date is formatted into reward_points_exp.
                boolean expiryBlank = point_gift_expired_at == null || kotlin.text.StringsKt.isBlank(point_gift_expired_at);
                rewardExpiryView.setText(!expiryBlank ? pointActivity.getString(R.string.reward_points_exp, point_gift_expired_at) : "");
                // From here on the code matches the consume screen: it stores the months,
                // refreshes the month adapter and rebinds the status list.
                pointActivity.setAllMonths(pointResponse.getData().getData());
                pointActivity.getMonthAdapter().setMonths(pointActivity.getAllMonths());
                StatusAdapter statusAdapter = pointActivity.getStatusAdapter();
                List<String> statusList = pointActivity.filterLabels;
                // filterLabels must be initialised before the response arrives, or the Kotlin
                // intrinsic throws for the status list.
                if (statusList == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("statusList");
                    throw null;
                }
                statusAdapter.setItems(statusList);
                ((RecyclerView) pointActivity.findCachedView(R.id.rv_status_point)).setLayoutManager(new LinearLayoutManager(pointActivity));
                ((RecyclerView) pointActivity.findCachedView(R.id.rv_status_point)).setAdapter(pointActivity.getStatusAdapter());
                StatusAdapter statusAdapter2 = pointActivity.getStatusAdapter();
                // Status clicks go to a FilterSelectionListener holding this activity, and the
                // empty state below uses the full month list.
                FilterSelectionListener filterSelectionListener = new FilterSelectionListener(pointActivity);
                statusAdapter2.setOnItemClickListener(filterSelectionListener);
                pointActivity.updateEmptyState(pointActivity.getAllMonths());
                return;
            }
            case 27: {
                ReservationAdvisoryActivity reservationAdvisoryActivity = (ReservationAdvisoryActivity) payload;
                AdvisoryListResponse advisoryResponse = (AdvisoryListResponse) obj;
                AdvisoryListAdapter reservationAdvisoryAdapter = reservationAdvisoryActivity.reservationAdapter;
                // The adapter gets a copy of the list, while the filters and the empty state read
                // the response data directly.
                List advisoryList = kotlin.collections.CollectionsKt.toList(advisoryResponse.getData());
                // The adapter's items field is set directly and then notifyDataSetChanged redraws
                // every row. No per-item change events are sent.
                reservationAdvisoryAdapter.items = advisoryList;
                reservationAdvisoryAdapter.notifyDataSetChanged();
                reservationAdvisoryActivity.setupFilterList(advisoryResponse.getData());
                reservationAdvisoryActivity.updateEmptyState(advisoryResponse.getData());
                return;
            }
            case 28: {
                ReservationRentActivity reservationRentActivity = (ReservationRentActivity) payload;
                RentListResponse rentResponse = (RentListResponse) obj;
                RentListAdapter rentListAdapter = reservationRentActivity.reservationAdapter;
                // Unlike the advisory case, no copy is made here: the adapter, the filter setup
                // and the empty state all hold the same list object.
                List<RentListData> data = rentResponse.getData();
                rentListAdapter.items = data;
                rentListAdapter.notifyDataSetChanged();
                reservationRentActivity.setupFilter(rentResponse.getData());
                reservationRentActivity.updateEmptyState(rentResponse.getData());
                return;
            }
            default: {
                // This branch handles case 29 and any other unmatched index. The emitted value is
                // a raw List and is used without an element type check.
                ReservationSpaceActivity reservationSpaceActivity = (ReservationSpaceActivity) payload;
                List spaceList = (List) obj;
                ReservationSpaceAdapter reservationSpaceAdapter = reservationSpaceActivity.reservationAdapter;
                // One list object is shared by the adapter, the filter and the empty-state check,
                // so all three see the same items.
                reservationSpaceAdapter.items = spaceList;
                reservationSpaceAdapter.notifyDataSetChanged();
                reservationSpaceActivity.setupFilter(spaceList);
                reservationSpaceActivity.updateEmptyState(spaceList);
                return;
            }
        }
    }

    /**
     * Each constructor pairs one screen type with its case number, and onChanged relies on that
     * pairing when it casts payload.
     */
    public DispatchCallback(WebViewActivity activity) {
        caseIndex = 15;
        payload = activity;
    }

    public DispatchCallback(ComsumeActivity activity) {
        caseIndex = 18;
        payload = activity;
    }

    public DispatchCallback(MyCollectionActivity activity) {
        caseIndex = 24;
        payload = activity;
    }

    public DispatchCallback(PointActivity activity) {
        caseIndex = 26;
        payload = activity;
    }

    public DispatchCallback(ReservationAdvisoryActivity activity) {
        caseIndex = 27;
        payload = activity;
    }

    public DispatchCallback(ReservationRentActivity activity) {
        caseIndex = 28;
        payload = activity;
    }

    /**
     * Case 29 has no case label of its own and is handled by the default branch.
     */
    public DispatchCallback(ReservationSpaceActivity activity) {
        caseIndex = 29;
        payload = activity;
    }

    /**
     * Java picks the overload from the argument's compile-time type. A screen passed as a
     * BaseActivity reference therefore gets the logout handling of case 14 even if a more specific
     * constructor exists for it.
     */
    public DispatchCallback(BaseActivity activity) {
        caseIndex = 14;
        payload = activity;
    }

    public DispatchCallback(EditPwdFragment fragment) {
        caseIndex = 16;
        payload = fragment;
    }

    public DispatchCallback(ForgetPwdFragment fragment) {
        caseIndex = 17;
        payload = fragment;
    }

    public DispatchCallback(CreatorInfoFragment fragment) {
        caseIndex = 19;
        payload = fragment;
    }

    public DispatchCallback(MatchmakingFragment fragment) {
        caseIndex = 20;
        payload = fragment;
    }

    public DispatchCallback(CourseFragment fragment) {
        caseIndex = 21;
        payload = fragment;
    }

    public DispatchCallback(ExhibitionFragment fragment) {
        caseIndex = 22;
        payload = fragment;
    }

    public DispatchCallback(MyActivitiesFragment fragment) {
        caseIndex = 23;
        payload = fragment;
    }

    public DispatchCallback(DordaTraFragment fragment) {
        caseIndex = 25;
        payload = fragment;
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged.
        // Because the declared return type is RuntimeException, a caller can write throw
        // rethrow(e) to satisfy flow analysis.
        throw (T) thrown;
    }
}
