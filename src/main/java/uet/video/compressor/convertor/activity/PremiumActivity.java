/*
 * Runs a paywall screen that offers weekly, monthly, yearly and lifetime plans from Google Play
 * Billing and buys the one the user picks. onCreate binds the views, shows a loading dialog and
 * asks BillingManager for product details. The callback stores them in productMap by product id,
 * then on the UI thread fills in the price labels and preselects the yearly plan. Tapping a card
 * calls showPlanSelection, which records selectedProduct and resizes the cards. Tapping the
 * description launches the purchase, and onPurchaseUpdated logs the result and shows a thank-you
 * dialog that marks the app purchased and closes the screen.
 */
package uet.video.compressor.convertor.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.billingclient.api.ProductDetails;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import app.billing.AppPrefs;
import app.billing.BillingManager;
import app.billing.LocaleUtils;
import app.billing.PurchaseStateListener;

import uet.video.compressor.convertor.R;

import dialog.LoadingDialog;

public class PremiumActivity extends BaseActivity implements PurchaseStateListener {

    private TextView weeklyPriceText,
            monthlyPriceText,
            yearlyPriceText,
            lifetimePriceText,
            lifetimeNoDiscountPriceText;

    private ConstraintLayout weeklyCard, monthlyCard, yearlyCard, lifetimeCard;

    private ImageView weeklySelectedIcon, monthlySelectedIcon, yearlySelectedIcon;

    private TextView planDescriptionText, planTrialText;
    /**
     * Raw map from product id to ProductDetails, filled by onProductsLoaded; every read casts back
     * to ProductDetails and yields null for an id the store did not return.
     */
    private Map productMap;
    /**
     * Plan that onPurchaseClick buys and that onPurchaseUpdated reports; stays null until
     * showPlanSelection accepts a non-null product.
     */
    private ProductDetails selectedProduct;

    private LoadingDialog loadingDialog;
    private AlertDialog alertDialog;

    /**
     * The field is cleared in finally, so a dismissal that throws still drops the reference and a
     * second call does nothing.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog == null) {
            return;
        }
        try {
            loadingDialog.dismissDialog();
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            loadingDialog = null;
        }
    }

    /**
     * Same pattern as dismissLoadingDialog: dismisses only a showing dialog and always forgets it,
     * so calling it twice or before any dialog exists is harmless.
     */
    private void dismissAlertDialog() {
        if (alertDialog == null) {
            return;
        }
        try {
            if (alertDialog.isShowing())
                alertDialog.dismiss();
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            alertDialog = null;
        }
    }

    /**
     * True only while the activity is neither finishing nor destroyed; callers check it before
     * touching windows so a late billing callback does not show a dialog on a dead activity.
     */
    private boolean isActivityAlive() {
        if (isFinishing()) {
            return false;
        }
        return !isDestroyed();
    }

    private void showThankYouDialog() {
        if (isActivityAlive()) {
            // The purchased flag is stored before any UI is built, so it is set even if inflating
            // or showing the dialog later throws.
            AppPrefs.setPurchased(getApplicationContext(), true);

            final View rootView = LayoutInflater.from(getApplicationContext())
                    .inflate(R.layout.dialog_thankyou_purchase, null, false);

            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setView(rootView);

            // Any earlier alert is closed first so the field holds only the dialog created next.
            dismissAlertDialog();

            alertDialog = builder.create();

            rootView.findViewById(R.id.btnFinish)
                    .setOnClickListener(this::dismissThankYouAndFinish);

            // A transparent window background leaves only the inflated layout visible instead of
            // the default dialog frame.
            Objects.requireNonNull(alertDialog.getWindow())
                    .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();
        }
    }

    /**
     * The finish button closes the dialog and then the whole screen; the dialog is not cancelable,
     * so this is its only way out.
     */
    private void dismissThankYouAndFinish(final View view) {
        dismissAlertDialog();
        finish();
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Each card maps to a fixed product id and a lower-cased localized plan name;
     * showPlanSelection later compares that name case-insensitively against the same string
     * resources.
     */
    private void selectWeekly(View view) {
        showPlanSelection((ProductDetails) productMap.get("weekly_2"),
                getString(R.string.weekly).toLowerCase(Locale.ROOT));
    }

    private void selectMonthly(View view) {
        showPlanSelection((ProductDetails) productMap.get("montly_2"),
                getString(R.string.montly).toLowerCase(Locale.ROOT));
    }

    private void selectYearly(View view) {
        showPlanSelection((ProductDetails) productMap.get("one_year"),
                getString(R.string.yearly).toLowerCase(Locale.ROOT));
    }

    /**
     * A null plan name is what tells showPlanSelection that the one-time lifetime product was
     * chosen.
     */
    private void selectLifetime(View view) {
        showPlanSelection((ProductDetails) productMap.get("lifetime_2"),
                null);
    }

    private void onCloseClick(View view) {
        finish();
    }

    /**
     * Closes the loading dialog on both paths, but shows the error toast only while the activity
     * is still alive.
     */
    private void showLoadError() {
        if (!isActivityAlive()) {
            dismissLoadingDialog();
            return;
        }

        dismissLoadingDialog();

        final Context applicationContext = getApplicationContext();

        Toast.makeText(applicationContext,
                getString(R.string.something_went_wrong),
                Toast.LENGTH_LONG).show();
    }

    /**
     * Runs on the UI thread after products load. Each subscription price comes from the last
     * offer's first pricing phase: with two offers, index 1 is read. Lifetime prices come from the
     * one-time offer.
     */
    private void updatePrices() {
        if (!isActivityAlive()) {
            dismissLoadingDialog();
            return;
        }
        // Any exception here, such as a product without the expected offers, is printed, and the
        // labels after it and the default selection are left unset.
        try {
            dismissLoadingDialog();

            if (productMap.get("weekly_2") != null) {
                List<ProductDetails.SubscriptionOfferDetails> offers = ((ProductDetails) productMap.get("weekly_2")).getSubscriptionOfferDetails();
                weeklyPriceText.setText(offers.get(offers.size() - 1).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
            }

            if (productMap.get("montly_2") != null) {
                List<ProductDetails.SubscriptionOfferDetails> offers = ((ProductDetails) productMap.get("montly_2")).getSubscriptionOfferDetails();
                monthlyPriceText.setText(offers.get(offers.size() - 1).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
            }

            if (productMap.get("one_year") != null) {
                List<ProductDetails.SubscriptionOfferDetails> offers = ((ProductDetails) productMap.get("one_year")).getSubscriptionOfferDetails();
                yearlyPriceText.setText(offers.get(offers.size() - 1).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
            }

            if (productMap.get("lifetime_2") != null) {
                lifetimePriceText.setText(((ProductDetails) productMap.get("lifetime_2")).getOneTimePurchaseOfferDetails().getFormattedPrice());
            }

            if (productMap.get("lifetime_no_discount") != null) {
                lifetimeNoDiscountPriceText.setText(((ProductDetails) productMap.get("lifetime_no_discount")).getOneTimePurchaseOfferDetails().getFormattedPrice());
            }
            // Preselects yearly once prices are shown; if "one_year" was not returned,
            // showPlanSelection shows the error toast instead.
            showPlanSelection((ProductDetails) productMap.get("one_year"),
                    getString(R.string.yearly).toLowerCase(Locale.ROOT));

        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Billing callback; the screen works from whatever is in productMap, and the views are touched
     * only after posting to the UI thread.
     */
    private void onProductsLoaded(final List<ProductDetails> products) {
        if (products == null || products.isEmpty()) {
            runOnUiThread(
                    this::showLoadError
            );
            return;
        }

        // A repeated product id overwrites the earlier entry, so the last one in the list wins.
        for (ProductDetails details : products) {
            productMap.put(details.getProductId(), details);
        }
        runOnUiThread(this::updatePrices);
    }

    /**
     * Buys the current selection; before any plan is selected, purchaseProduct receives null and
     * only shows an error toast.
     */
    private void onPurchaseClick(View view) {
        purchaseProduct(selectedProduct);
    }

    /**
     * Returns null when the activity is no longer alive. If showing fails, the exception is
     * printed and the created dialog is still returned, so dismissLoadingDialog can close it.
     */
    private LoadingDialog createLoadingDialog() {
        LoadingDialog dialog = null;
        try {
            if (!isActivityAlive()) {
                return null;
            }
            dialog = new LoadingDialog(this, 2);
            dialog.setDismissible(false);
            dialog.setTitleRes(R.string.please_wait);
            dialog.showDialog();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * Rejects a missing product with a toast and leaves the previous selection unchanged.
     * Otherwise it stores the product, fills the description, and makes the chosen card 150dp tall
     * and the other subscription cards 130dp, showing only the chosen card's check icon.
     */
    private void showPlanSelection(ProductDetails selectedPack, String pack) {
        if (selectedPack == null) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
            return;
        }
        this.selectedProduct = selectedPack;
        // Lifetime path: all three subscription cards shrink to 130dp with hidden icons, the trial
        // line is removed, and the purchase flow starts immediately without a second tap.
        if (pack == null) {
            planDescriptionText.setText(getString(R.string.buy_lifetime_desc));
            planTrialText.setVisibility(View.GONE);
            purchaseProduct(selectedProduct);

            ViewGroup.LayoutParams layoutParams = monthlyCard.getLayoutParams();
            layoutParams.height = LocaleUtils.dpToPx(getApplicationContext(), 130);
            monthlyCard.setLayoutParams(layoutParams);
            monthlySelectedIcon.setVisibility(View.GONE);

            layoutParams = yearlyCard.getLayoutParams();
            layoutParams.height = LocaleUtils.dpToPx(getApplicationContext(), 130);
            yearlyCard.setLayoutParams(layoutParams);
            yearlySelectedIcon.setVisibility(View.GONE);

            layoutParams = weeklyCard.getLayoutParams();
            layoutParams.height = LocaleUtils.dpToPx(getApplicationContext(), 130);
            weeklyCard.setLayoutParams(layoutParams);
            weeklySelectedIcon.setVisibility(View.GONE);
        } else {
            // The price shown in the description and trial lines is read the same way as in
            // updatePrices, from the last offer's first pricing phase.
            List<ProductDetails.SubscriptionOfferDetails> offers = selectedPack.getSubscriptionOfferDetails();
            planDescriptionText.setText(MessageFormat.format(getString(R.string.buy_pack_desc),
                    offers.get(offers.size() - 1).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice(),
                    pack));
            planTrialText.setVisibility(View.VISIBLE);
            planTrialText.setText(MessageFormat.format(getString(R.string.trial_period),
                    offers.get(offers.size() - 1).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice()));

            ViewGroup.LayoutParams layoutParams;
            // Any plan name other than monthly or weekly falls to the final branch and highlights
            // the yearly card.
            if (pack.equalsIgnoreCase(getString(R.string.montly))) {
                layoutParams = monthlyCard.getLayoutParams();
                layoutParams.height = LocaleUtils.dpToPx(getApplicationContext(), 150);
                monthlyCard.setLayoutParams(layoutParams);
                monthlySelectedIcon.setVisibility(View.VISIBLE);

                layoutParams = yearlyCard.getLayoutParams();
                layoutParams.height = LocaleUtils.dpToPx(getApplicationContext(), 130);
                yearlyCard.setLayoutParams(layoutParams);
                yearlySelectedIcon.setVisibility(View.GONE);

                layoutParams = weeklyCard.getLayoutParams();
                layoutParams.height = LocaleUtils.dpToPx(getApplicationContext(), 130);
                weeklyCard.setLayoutParams(layoutParams);
                weeklySelectedIcon.setVisibility(View.GONE);
            } else if (pack.equalsIgnoreCase(getString(R.string.weekly))) {
                layoutParams = weeklyCard.getLayoutParams();
                layoutParams.height = LocaleUtils.dpToPx(getApplicationContext(), 150);
                weeklyCard.setLayoutParams(layoutParams);
                weeklySelectedIcon.setVisibility(View.VISIBLE);

                layoutParams = yearlyCard.getLayoutParams();
                layoutParams.height = LocaleUtils.dpToPx(getApplicationContext(), 130);
                yearlyCard.setLayoutParams(layoutParams);
                yearlySelectedIcon.setVisibility(View.GONE);

                layoutParams = monthlyCard.getLayoutParams();
                layoutParams.height = LocaleUtils.dpToPx(getApplicationContext(), 130);
                monthlyCard.setLayoutParams(layoutParams);
                monthlySelectedIcon.setVisibility(View.GONE);
            } else {
                layoutParams = yearlyCard.getLayoutParams();
                layoutParams.height = LocaleUtils.dpToPx(getApplicationContext(), 150);
                yearlyCard.setLayoutParams(layoutParams);
                yearlySelectedIcon.setVisibility(View.VISIBLE);

                layoutParams = monthlyCard.getLayoutParams();
                layoutParams.height = LocaleUtils.dpToPx(getApplicationContext(), 130);
                monthlyCard.setLayoutParams(layoutParams);
                monthlySelectedIcon.setVisibility(View.GONE);

                layoutParams = weeklyCard.getLayoutParams();
                layoutParams.height = LocaleUtils.dpToPx(getApplicationContext(), 130);
                weeklyCard.setLayoutParams(layoutParams);
                weeklySelectedIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called with the purchase outcome. On success a general event is logged, plus a plan-specific
     * event for the monthly, yearly and lifetime ids; "weekly_2" gets only the general event.
     */
    @Override
    public void onPurchaseUpdated(boolean success) {
        if (success) {
            FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("purchase_success", null);

            if (selectedProduct != null) {
                if (selectedProduct.getProductId().equalsIgnoreCase("montly_2")) {
                    FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("purchase_success_monthly", null);
                } else if (selectedProduct.getProductId().equalsIgnoreCase("one_year")) {
                    FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("purchase_success_yearly", null);
                } else if (selectedProduct.getProductId().equalsIgnoreCase("lifetime_2")) {
                    FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("purchase_success_lifetime", null);
                }
            }

            // The thank-you dialog is posted to the UI thread, and it checks itself whether the
            // activity is still alive before showing.
            try {
                runOnUiThread(
                        this::showThankYouDialog
                );
            } catch (final Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getApplicationContext(),
                    "Purchase Error!",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium);
        // Strikes through the undiscounted lifetime price so it reads as the old price next to the
        // current lifetime price.
        TextView lifetimeNoDiscountText = findViewById(R.id.bPriceNoDiscount);
        lifetimeNoDiscountText.setPaintFlags(lifetimeNoDiscountText.getPaintFlags() |
                Paint.STRIKE_THRU_TEXT_FLAG);

        LinearLayout layout = findViewById(R.id.mainLayout);
        // Assumes the main layout's background is an AnimationDrawable; it cross-fades between
        // frames, fading in over 1500 ms and out over 3000 ms.
        AnimationDrawable animationDrawable = (AnimationDrawable) layout.getBackground();
        animationDrawable.setEnterFadeDuration(1500);
        animationDrawable.setExitFadeDuration(3000);
        animationDrawable.start();

        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        planTrialText = findViewById(R.id.txtTrialOff);
        monthlySelectedIcon = findViewById(R.id.monthlySelectedIcon);
        yearlySelectedIcon = findViewById(R.id.yearlySelectedIcon);
        weeklySelectedIcon = findViewById(R.id.weeklySelectedIcon);
        planDescriptionText = findViewById(R.id.planDescriptionText);
        weeklyPriceText = findViewById(R.id.weeklyPriceText);
        monthlyPriceText = findViewById(R.id.monthlyPriceText);
        yearlyPriceText = findViewById(R.id.yearlyPriceText);
        lifetimePriceText = findViewById(R.id.lifetimePriceText);
        lifetimeNoDiscountPriceText = findViewById(R.id.bPriceNoDiscount);
        weeklyCard = findViewById(R.id.weeklyCard);
        monthlyCard = findViewById(R.id.monthlyCard);
        yearlyCard = findViewById(R.id.yearlyCard);
        lifetimeCard = findViewById(R.id.lifetimeCard);
        weeklyCard.setOnClickListener(this::selectWeekly);
        monthlyCard.setOnClickListener(this::selectMonthly);
        yearlyCard.setOnClickListener(this::selectYearly);
        lifetimeCard.setOnClickListener(this::selectLifetime);
        // This listener replaces the onBackClick one set on the same view earlier, and both call
        // finish.
        findViewById(R.id.iv_back).setOnClickListener(this::onCloseClick);

        // The map must exist before queryProducts is called, because the callback writes into it.
        productMap = new HashMap();

        // The dialog stays up until updatePrices or showLoadError dismisses it once the product
        // query answers.
        loadingDialog = createLoadingDialog();

        BillingManager.getInstance(this).queryProducts(this::onProductsLoaded);

        // The description text doubles as the buy button for the currently selected plan.
        planDescriptionText.setOnClickListener(this::onPurchaseClick);
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        dismissAlertDialog();
        BillingManager.getInstance(getApplicationContext()).setPurchaseStateListener(null);
        super.onDestroy();
    }

    /**
     * Passes this activity to the billing flow; a null product, for example one missing from
     * productMap, produces only an error toast.
     */
    public void purchaseProduct(ProductDetails productDetails) {
        if (productDetails == null) {
            Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
        } else {
            BillingManager.getInstance(getApplicationContext()).launchPurchaseFlow(productDetails, PremiumActivity.this);
        }
    }
}
