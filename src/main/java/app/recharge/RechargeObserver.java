/*
 * Reacts to the recharge screen's LiveData streams and to Play Billing purchase queries, moving a
 * purchase from product choice through order verification. Each instance serves one stream, picked
 * by the mode passed to the constructor. Failed API results, step changes, loaded recharge data,
 * connected orders, created orders and verification results each get their own branch in
 * onChanged. A created order is saved in AppPrefs with the product id as key and the order number
 * as value. handlePurchases reads that entry back to verify purchases still open, and the
 * verification branch removes it and consumes the purchase.
 */
package app.recharge;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.tortevan.official.R;
import com.tortevan.official.network.api.dataModel.ApiResult;
import com.tortevan.official.network.api.dataModel.ConnectedOrderData;
import com.tortevan.official.network.api.dataModel.OrderData;
import com.tortevan.official.network.api.dataModel.RechargeData;
import com.tortevan.official.view.recharge.RechargeActivity;

import app.locale.ResponseErrorCallback;
import billing.RechargeSkuDetailsListener;
import recharge.RechargeViewModel;
import extensions.ViewClickKt;
import app.common.AppPrefs;
import app.common.DialogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import kotlin.Pair;
import kotlin.text.StringsKt;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;

/**
 * Implements Observer for LiveData values and PurchasesResponseListener, whose callback hands the
 * purchase list to handlePurchases. Every branch works through the same activity reference.
 */
public final class RechargeObserver implements Observer, PurchasesResponseListener {
    /**
     * Selects the onChanged branch. Values 1 to 5 pick their own cases, and any other value, such
     * as 0, falls to the default branch, which handles API results.
     */
    public final int mode;

    public final RechargeActivity activity;

    /**
     * The raw Object is cast to the type the chosen branch expects. Pairing a mode with the wrong
     * LiveData therefore throws ClassCastException on the first non-null value. The branches for
     * API results, connected orders, created orders and verification results set their LiveData
     * back to null after handling. Each of them returns early on that null.
     */
    @Override public void onChanged(Object t) {
        switch (mode) {
            default: {
                RechargeActivity rechargeActivity = this.activity;
                ApiResult it = (ApiResult) t;
                // A null result gives null here and skips everything, including the reset below. A
                // successful result shows nothing but still reaches the reset.
                Boolean valueOf = it == null ? null : it.isSuccess();
                if (valueOf != null) {
                    if (!it.isSuccess()) {
                        String type = it.getType();
                        if (type != null) {
                            // A failed verifyCheckingOrder shows nothing.
                            switch (type) {
                                case "verifyCheckingOrder":
                                    break;
                                case "getConnectedOrder":
                                    Toast.makeText(rechargeActivity, R.string.recharge_error, Toast.LENGTH_SHORT).show();
                                    break;
                                // Only a failed verifyOrder sets the step to FAIL. It then shows
                                // the same ResponseErrorCallback.errorMessage text as other types.
                                case "verifyOrder": {
                                    RechargeViewModel viewModel = rechargeActivity.getViewModel();
                                    MutableLiveData<RechargeActivity.RechargeStep> modeState = viewModel == null ? null : viewModel.modeState;
                                    if (modeState != null) {
                                        modeState.setValue(RechargeActivity.RechargeStep.FAIL);
                                    }
                                    Toast.makeText(rechargeActivity, ResponseErrorCallback.errorMessage, Toast.LENGTH_SHORT).show();
                                    break;
                                }
                                // Any other type, like a null type in the else branch below, falls
                                // back to the shared error message.
                                default:
                                    Toast.makeText(rechargeActivity, ResponseErrorCallback.errorMessage, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(rechargeActivity, ResponseErrorCallback.errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Clearing apiResult means each result is handled once. The null this posts
                    // returns early at the null check above.
                    RechargeViewModel viewModel = rechargeActivity.getViewModel();
                    MutableLiveData<ApiResult> apiResult = viewModel == null ? null : viewModel.apiResult;
                    if (apiResult == null) {
                        return;
                    }
                    apiResult.setValue(null);
                    return;
                }
                return;
            }
            case 1: {
                RechargeActivity rechargeActivity = this.activity;
                // A null step does nothing. Otherwise the step decides which fragment fills
                // fcv_recharge and how the step indicators and the two buttons look and act.
                final RechargeActivity.RechargeStep mode = (RechargeActivity.RechargeStep) t;
                if (mode == null) {
                    return;
                }
                switch (mode) {
                    case CHOOSE: {
                        FragmentManager supportFragmentManager = rechargeActivity.getSupportFragmentManager();
                        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                        transaction.replace(R.id.fcv_recharge, rechargeActivity.chooseFragment);
                        transaction.commit();
                        // The nested calls run innermost first. btn_previous gets the cancel text
                        // and btn_next is returned. Then btn_next gets the next text and tv_choose
                        // is returned, so tv_choose is the view marked active.
                        final TextView tv_choose = (TextView) RechargeViewUtils.setTextAndFindView(rechargeActivity, R.string.next,
                                (TextView) RechargeViewUtils.setTextAndFindView(rechargeActivity, R.string.cancel,
                                        (TextView) rechargeActivity.findCachedView(R.id.btn_previous), R.id.btn_next),
                                R.id.tv_choose);
                        final ImageView imgv_choose = (ImageView) rechargeActivity.findCachedView(R.id.imgv_choose);
                        rechargeActivity.setStepActivated(tv_choose, imgv_choose);
                        final TextView tv_payment = (TextView) rechargeActivity.findCachedView(R.id.tv_payment);
                        final ImageView imgv_payment = (ImageView) rechargeActivity.findCachedView(R.id.imgv_payment);
                        // Clears the payment indicator, so returning from PAYMENT leaves only the
                        // choose step highlighted.
                        imgv_payment.setSelected(false);
                        imgv_payment.setActivated(false);
                        tv_payment.setActivated(false);
                        TextView btn_previous = (TextView) rechargeActivity.findCachedView(R.id.btn_previous);
                        ViewClickKt.setOnClick(btn_previous, new FinishRechargeActivityOnClose(rechargeActivity));
                        TextView btn_next = (TextView) rechargeActivity.findCachedView(R.id.btn_next);
                        ViewClickKt.setOnClick(btn_next, new ShowPaymentStep(rechargeActivity));
                        return;
                    }
                    case PAYMENT: {
                        FragmentManager supportFragmentManager = rechargeActivity.getSupportFragmentManager();
                        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                        transaction.replace(R.id.fcv_recharge, rechargeActivity.paymentFragment);
                        transaction.commit();
                        // Uses the same nesting as CHOOSE. btn_previous gets the previous text,
                        // btn_next gets the recharge_confirm text, and tv_payment is returned and
                        // marked active.
                        final TextView tv_payment = (TextView) RechargeViewUtils.setTextAndFindView(rechargeActivity, R.string.recharge_confirm,
                                (TextView) RechargeViewUtils.setTextAndFindView(rechargeActivity, R.string.previous,
                                        (TextView) rechargeActivity.findCachedView(R.id.btn_previous), R.id.btn_next),
                                R.id.tv_payment);
                        final ImageView imgv_payment = (ImageView) rechargeActivity.findCachedView(R.id.imgv_payment);
                        rechargeActivity.setStepActivated(tv_payment, imgv_payment);
                        final TextView tv_choose = (TextView) rechargeActivity.findCachedView(R.id.tv_choose);
                        final ImageView imgv_choose = (ImageView) rechargeActivity.findCachedView(R.id.imgv_choose);
                        // The choose indicator stays selected while its label is deactivated. The
                        // complete indicator below is cleared in case an earlier pass set it.
                        imgv_choose.setSelected(true);
                        tv_choose.setActivated(false);
                        final TextView tv_complete = (TextView) rechargeActivity.findCachedView(R.id.tv_complete);
                        final ImageView imgv_complete = (ImageView) rechargeActivity.findCachedView(R.id.imgv_complete);
                        imgv_complete.setSelected(false);
                        imgv_complete.setActivated(false);
                        tv_complete.setActivated(false);
                        TextView btn_previous = (TextView) rechargeActivity.findCachedView(R.id.btn_previous);
                        ViewClickKt.setOnClick(btn_previous, new ShowChooseStep(rechargeActivity));
                        TextView btn_next = (TextView) rechargeActivity.findCachedView(R.id.btn_next);
                        ViewClickKt.setOnClick(btn_next, new PurchaseRechargeAction(rechargeActivity));
                        return;
                    }
                    // Both end states call the same method, and the step value is not passed to
                    // it.
                    case COMPLETE:
                        rechargeActivity.showCompleteStep();
                        return;
                    case FAIL:
                        rechargeActivity.showCompleteStep();
                        return;
                    default:
                        return;
                }
            }
            case 2: {
                RechargeActivity rechargeActivity = this.activity;
                RechargeData rechargeData = (RechargeData) t;
                // Any value, null included, enables the next button once this stream emits.
                TextView btn_next = (TextView) rechargeActivity.findCachedView(R.id.btn_next);
                btn_next.setEnabled(true);
                return;
            }
            case 3: {
                RechargeActivity rechargeActivity = this.activity;
                Pair pair = (Pair) t;
                if (pair != null) {
                    // The pair's first holds the token and productId of the purchase, and its second
                    // holds the connected order, which supplies the order number.
                    Pair purchaseInfo = (Pair) pair.getFirst();
                    ConnectedOrderData connectedOrderData = (ConnectedOrderData) pair.getSecond();
                    // Token and product id are read by position inside the inner pair. A producer
                    // that swapped them would put them in the wrong verifyOrder slots.
                    String token = (String) purchaseInfo.getFirst();
                    String productId = (String) purchaseInfo.getSecond();
                    System.out.println("********* productId " + productId + " order " + connectedOrderData);
                    RechargeViewModel submitViewModel = rechargeActivity.getViewModel();
                    if (submitViewModel != null) {
                        // The order number comes from the connected order, so connectedOrderData
                        // must be non-null here or getOrder_no throws.
                        submitViewModel.verifyOrder(token, productId, connectedOrderData.getOrder_no(), true);
                    }
                    RechargeViewModel stateViewModel = rechargeActivity.getViewModel();
                    // Reset after submitting. The resulting null returns at the pair check above.
                    MutableLiveData<Pair<Pair<String, String>, ConnectedOrderData>> connectedOrderState = stateViewModel == null ? null : stateViewModel.connectedOrderState;
                    if (connectedOrderState != null) {
                        connectedOrderState.setValue(null);
                    }
                }
                return;
            }
            case 4: {
                RechargeActivity rechargeActivity = this.activity;
                final OrderData data = (OrderData) t;
                if (data == null) {
                    return;
                }
                StringBuilder sb = new StringBuilder();
                sb.append("******** observe it.order_no ");
                sb.append(data.getOrder_no());
                sb.append(" it.google_product_id ");
                sb.append(data.getGoogle_product_id());
                System.out.println(sb.toString());
                String order_no = data.getOrder_no();
                String google_product_id = data.getGoogle_product_id();
                SharedPreferences preferences = AppPrefs.preferences;
                // Saves the order number under the product id key. handlePurchases later uses this
                // entry to find the order for a purchase of that product, and the verification
                // branch removes it. A second order for the same product overwrites the first.
                // apply writes in the background.
                preferences.edit().putString(google_product_id, order_no).apply();
                final String google_product_id2 = data.getGoogle_product_id();
                // The query asks for exactly one SKU, the ordered product, as an in-app item.
                // Without a billing client no query runs, but the order is still saved and stored
                // on the activity.
                ArrayList list = new ArrayList<>();
                list.add(google_product_id2);
                ArrayList skuList = new ArrayList<>(list);
                BillingClient billingClient = rechargeActivity.billingClient;
                if (billingClient != null) {
                    RechargeSkuDetailsListener listener = new RechargeSkuDetailsListener(google_product_id2, rechargeActivity);
                    billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(skuList)
                            .setType(BillingClient.SkuType.INAPP).build(), listener);
                }
                // Kept on the activity before the LiveData reset, so the order outlives the null
                // that follows.
                rechargeActivity.orderData = data;
                RechargeViewModel viewModel = rechargeActivity.getViewModel();
                MutableLiveData<OrderData> orderData = viewModel != null ? viewModel.orderData : null;
                if (orderData == null) {
                    return;
                }
                orderData.setValue(null);
                return;
            }
            case 5: {
                RechargeActivity rechargeActivity = this.activity;
                Pair pair = (Pair) t;
                if (pair == null) {
                    return;
                }
                Pair purchaseInfo = (Pair) pair.getFirst();
                // The pair's second, a Boolean, only decides whether completion is shown. The saved order
                // entry is removed and the purchase consumed in both cases.
                boolean booleanValue = (Boolean) pair.getSecond();
                String token = (String) purchaseInfo.getFirst();
                final String productId = (String) purchaseInfo.getSecond();
                SharedPreferences preferences = AppPrefs.preferences;
                // Removing the entry means a later handlePurchases run finds no order for this
                // product. That purchase is then not verified again unless a new order is saved.
                preferences.edit().remove(productId).apply();
                RechargeActivity.consumePurchase(rechargeActivity, token, null, RechargeActivity.DEFAULT_INDEX);
                if (!booleanValue) {
                    RechargeViewModel viewModel = rechargeActivity.getViewModel();
                    MutableLiveData<RechargeActivity.RechargeStep> modeState = viewModel == null ? null : viewModel.modeState;
                    if (modeState != null) {
                        modeState.setValue(RechargeActivity.RechargeStep.COMPLETE);
                    }
                    DialogUtils dialogUtils = DialogUtils.INSTANCE;
                    String string = rechargeActivity.getString(R.string.recharge_success);
                    dialogUtils.showDialog(rechargeActivity, string, null);
                }
                RechargeViewModel viewModel = rechargeActivity.getViewModel();
                MutableLiveData<Pair<Pair<String, String>, Boolean>> verifyState = viewModel != null ? viewModel.verifyState : null;
                if (verifyState == null) {
                    return;
                }
                verifyState.setValue(null);
                return;
            }
        }
    }

    /**
     * Only the purchase list is used. The BillingResult is passed on, but handlePurchases does not
     * read it.
     */
    @Override public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchasesList) {
        handlePurchases(billingResult, purchasesList);
    }

    /**
     * Handles each purchase in one of three ways. Acknowledged ones are consumed and pending ones
     * skipped. Any other purchase is verified with the order number saved for the first of its
     * SKUs that has one. A purchase whose SKUs have no saved entry is left as it is. purchasesList
     * must not be null, or the loop throws.
     */
    public void handlePurchases(BillingResult billingResult, List purchasesList) {
        RechargeActivity rechargeActivity = this.activity;
        for (Purchase purchase : (List<Purchase>) purchasesList) {
            // An acknowledged purchase is consumed without any order being submitted.
            boolean acknowledged = purchase.isAcknowledged();
            Object matchedSku = null;
            if (acknowledged) {
                String token = purchase.getPurchaseToken();
                RechargeActivity.consumePurchase(rechargeActivity, token, null, RechargeActivity.DEFAULT_INDEX);
                continue;
            }
            // Pending purchases are skipped
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PENDING) {
                String orderNo = "";
                // First SKU that has a saved order number
                for (Object sku : purchase.getSkus()) {
                    String productId = (String) sku;
                    SharedPreferences preferences = AppPrefs.preferences;
                    String savedOrderNo = preferences.getString(productId, null);
                    // Blank values count as absent. A stored value made only of spaces is passed
                    // over, and the loop tries the next SKU.
                    boolean missing = savedOrderNo == null || StringsKt.isBlank(savedOrderNo);
                    if (!missing) {
                        orderNo = savedOrderNo;
                        matchedSku = sku;
                        break;
                    }
                }
                String productId = (String) matchedSku;
                if (productId != null) {
                    if (StringsKt.isBlank(orderNo)) {
                        RechargeViewModel viewModel = rechargeActivity.getViewModel();
                        if (viewModel == null) {
                            continue;
                        }
                        String token = purchase.getPurchaseToken();
                        viewModel.repository.getConnectedOrder(token, productId);
                        continue;
                    }
                    RechargeViewModel viewModel = rechargeActivity.getViewModel();
                    if (viewModel == null) {
                        continue;
                    }
                    String token = purchase.getPurchaseToken();
                    // Makes the same verification call as the connected-order branch, but with the
                    // order number saved when the order was created.
                    viewModel.verifyOrder(token, productId, orderNo, true);
                }
            }
        }
    }

    /**
     * Each instance is bound to one activity and one mode for its whole life, since both fields
     * are final.
     */
    public RechargeObserver(RechargeActivity rechargeActivity, int i) {
        this.mode = i;
        this.activity = rechargeActivity;
    }
}
