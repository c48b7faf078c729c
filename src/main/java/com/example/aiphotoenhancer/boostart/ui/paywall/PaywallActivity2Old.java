/*
 * Runs a subscription paywall: six feature buttons swap a title and a looping video or still
 * image, three plan cards pick weekly, monthly or yearly, and Google Play Billing loads prices and
 * performs purchases. onCreate calls setFullScreen, initData, initView and initEvent in that
 * order, and only a successful billing setup triggers querySubscriptions. Its result fills the
 * product and price fields and their labels. Those fields feed the claim button, the save percent
 * and the back-press sale dialog, and they stay null or zero until loaded. An acknowledged
 * purchase or a positive restore stores VIP, opens MainActivity and calls finishAffinity.
 */
package com.example.aiphotoenhancer.boostart.ui.paywall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.example.aiphotoenhancer.boostart.R;
import com.example.aiphotoenhancer.boostart.SuperApplication;
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterInterAds;
import com.example.aiphotoenhancer.boostart.databinding.ActivityPaywall2OldBinding;
import com.example.aiphotoenhancer.boostart.ui.screen.splash.MainActivity;
import com.example.aiphotoenhancer.boostart.utils.BarsUtil;
import com.example.aiphotoenhancer.boostart.utils.firebase.firebaseevent.NewChapterFireBaseManager;
import com.example.learningandroidapp.TokenService.NewChapterSharedPrefsHelper;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Currency;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class PaywallActivity2Old extends AppCompatActivity {

    private ActivityPaywall2OldBinding binding;
    /**
     * Index of the highlighted feature button, 0 to 5; 0 shows the video and 1 to 5 show a still
     * image.
     */
    private int currentToolSelect;
    /**
     * Chosen plan: 0 weekly, 1 monthly, 2 yearly. The claim button reads it to pick the product
     * and offer, and initView starts it at 2.
     */
    private int currentIapSelect;
    private BillingClient billingClient;
    /**
     * Last product list from a successful query, stored alongside the call to
     * updateSubscriptionInfo.
     */
    private List<ProductDetails> pds;
    /**
     * Percent a weekly subscriber saves per week by taking the yearly plan. It stays 0 until
     * updateSubscriptionInfo computes it, and it is shown in tvSave and spliced into the claim
     * button text.
     */
    private int salePercent;

    /**
     * Filled by updateSubscriptionInfo; each product stays null and each price 0.0 until its id
     * comes back with a paid pricing phase. Prices are in major currency units, converted from
     * micros.
     */
    private ProductDetails weeklyProduct;
    private ProductDetails monthlyProduct;
    private ProductDetails yearlyProduct;
    private double priceWeek;
    private double priceMonth;
    private double priceYear;
    /**
     * Holds the product with id ai_enhancer_photo_yearly_sale, which the back-press sale dialog
     * buys; priceYearSale and priceYearSaleString carry its price, and the string stays null until
     * loaded.
     */
    private ProductDetails weeklySaleProduct;
    private double priceYearSale;
    private String priceYearSaleString;
    private ExoPlayer exoPlayer;
    /**
     * Interstitial mode passed in through KEY_GET_CONFIG: 1 calls showAds, 2 calls forceShowAds,
     * and any other value leaves with no ad when the sale dialog's second callback fires.
     */
    private int showInter;
    private static final String KEY_GET_CONFIG = "KEY_GET_CONFIG";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_paywall2_old);

        // When the extra is absent, string concatenation logs the event name Paywall2null.
        String from = getIntent().getStringExtra("from");
        NewChapterFireBaseManager.INSTANCE.logEvent("Paywall2" + from);
        // initData starts the asynchronous billing connection, and initView sets the default
        // selections that the later price load refreshes.
        setFullScreen();
        initData();
        initView();
        initEvent();
    }

    public void setFullScreen() {
        // Color 0 is fully transparent and the status bar color has alpha 0x01, so both bars show
        // the layout behind them; light appearance asks for dark bar icons.
        BarsUtil.setNavigationBarColor(getWindow(), 0);
        BarsUtil.setStatusBarColor(getWindow(), Color.parseColor("#01FFFFFF"));
        BarsUtil.setAppearanceLightStatusBars(getWindow(), true);
        BarsUtil.setAppearanceLightNavigationBars(getWindow(), true);
        BarsUtil.setNavigationBarEnabled(this,false);
    }

    private void initData() {
        // Defaults to 0 when the extra is missing, so back navigation shows no interstitial.
        showInter = getIntent().getIntExtra(KEY_GET_CONFIG, 0);
        // Purchase updates from launchBillingFlow arrive here. Only OK responses are acted on,
        // with each purchase in the list passed to handlePurchase; cancellation and every other
        // code are ignored.
        billingClient = BillingClient.newBuilder(this)
                .setListener((billingResult, list) -> {
                    switch (billingResult.getResponseCode()) {
                        case BillingClient.BillingResponseCode.OK:
                            if (list != null) {
                                for (Purchase purchase : list) {
                                    handlePurchase(purchase);
                                }
                            }
                            break;
                        case BillingClient.BillingResponseCode.USER_CANCELED:
                            break;
                        default:
                            break;
                    }
                })
                .enablePendingPurchases()
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // Any other setup code leaves every product field null, so pressing the claim
                // button only shows the failure toast from buySubscription.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    querySubscriptions();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }


    private void initView() {
        // Defaults: the first feature, which plays the video, and the yearly plan.
        setIapToolSelect(0);
        setSelect(2);
    }

    private void initEvent() {
        binding.btnBack.setOnClickListener(v -> onBackPressed());

        binding.btnIap1.setOnClickListener(v -> {
            // Re-tapping the current feature is skipped, so the video is not torn down and
            // rebuilt.
            if (currentToolSelect != 0) {
                setIapToolSelect(0);
            }
        });

        binding.btnIap2.setOnClickListener(v -> {
            if (currentToolSelect != 1) {
                setIapToolSelect(1);
            }
        });

        binding.btnIap3.setOnClickListener(v -> {
            if (currentToolSelect != 2) {
                setIapToolSelect(2);
            }
        });

        binding.btnIap4.setOnClickListener(v -> {
            if (currentToolSelect != 3) {
                setIapToolSelect(3);
            }
        });

        binding.btnIap5.setOnClickListener(v -> {
            if (currentToolSelect != 4) {
                setIapToolSelect(4);
            }
        });

        binding.btnIap6.setOnClickListener(v -> {
            if (currentToolSelect != 5) {
                setIapToolSelect(5);
            }
        });

        binding.btnIapWeek.setOnClickListener(v -> setSelect(0));

        binding.btnIapMonth.setOnClickListener(v -> setSelect(1));

        binding.btnIapYear.setOnClickListener(v -> setSelect(2));

        binding.btnRestore.setOnClickListener(v -> restore());

        binding.privacyPolicy.setOnClickListener(v -> openTermPolicy());

        // Weekly and monthly buy their first offer. Yearly asks for a specific base plan and
        // offer, and buySubscription falls back to the first offer if that pair is not found.
        binding.btnClaim.setOnClickListener(v -> {
            switch (currentIapSelect) {
                case 0:
                    buySubscription(weeklyProduct);
                    break;
                case 1:
                    buySubscription(monthlyProduct);
                    break;
                case 2:
                    buySubscription(yearlyProduct,"ai-photo-enhance-yearly-free-trial","yearly-trial-3-days");
                    break;
            }
        });
    }

    private void openTermPolicy() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent
                .setData(
                        Uri.parse(
                                "https://policy.example/terms"));
        // The intent is started from the application context rather than this activity, and
        // Android requires FLAG_ACTIVITY_NEW_TASK for a start from a non-activity context.
        browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SuperApplication.getInstance().startActivity(browserIntent);
    }

    private void querySubscriptions() {
        // All four ids are subscriptions queried in one request. updateSubscriptionInfo matches
        // results back by these exact strings, so changing an id here needs the same change in its
        // switch.
        List<QueryProductDetailsParams.Product> productList = Arrays.asList(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("ai_photo_enhance_weekly")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("ai_photo_enhance_monthly")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("ai_photo_enhance_yearly_free_trial")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("ai_enhancer_photo_yearly_sale")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()
        );

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

        billingClient.queryProductDetailsAsync(queryProductDetailsParams,
                (billingResult1, productDetailsList) -> {
                    // Non-OK results are dropped, leaving every field as it was.
                    if (billingResult1.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        pds = productDetailsList;
                        updateSubscriptionInfo(productDetailsList);
                    }
                });
    }

    private void updateSubscriptionInfo(@Nullable List<ProductDetails> productDetailsList) {
        // A null or empty list leaves every price and label untouched.
        if (productDetailsList == null || productDetailsList.isEmpty()) return;

        for (ProductDetails productDetails : productDetailsList) {
            // Products with no paid phase, for example ones whose offers are all free trials, are
            // skipped and keep their previous values.
            ProductDetails.PricingPhase pricingPhase = getPricingPhase(productDetails);
            if (pricingPhase == null) continue;

            switch (productDetails.getProductId()) {
                case "ai_photo_enhance_weekly":
                    weeklyProduct = productDetails;
                    // Micros to units: 4990000 micros becomes 4.99.
                    priceWeek = pricingPhase.getPriceAmountMicros() / 1000000.0;
                    binding.tvWeekPrice.setText(formatPrice(priceWeek, pricingPhase.getPriceCurrencyCode()) + getString(R.string.per_week));
                    break;

                case "ai_photo_enhance_monthly":
                    monthlyProduct = productDetails;
                    priceMonth = pricingPhase.getPriceAmountMicros() / 1000000.0;
                    binding.tvMonthPrice.setText(formatPrice(priceMonth, pricingPhase.getPriceCurrencyCode()) + getString(R.string.per_month));
                    break;

                case "ai_photo_enhance_yearly_free_trial":
                    yearlyProduct = productDetails;
                    priceYear = pricingPhase.getPriceAmountMicros() / 1000000.0;
                    binding.tvYearPrice.setText(formatPrice(priceYear, pricingPhase.getPriceCurrencyCode()) + getString(R.string.per_year));
                    break;

                case "ai_enhancer_photo_yearly_sale":
                    weeklySaleProduct = productDetails;
                    priceYearSale = pricingPhase.getPriceAmountMicros() / 1000000.0;
                    priceYearSaleString = formatPrice(priceYearSale, pricingPhase.getPriceCurrencyCode());
                    break;
            }
        }

        // Weekly cost minus the yearly cost per week, as a percent of the weekly price: with week
        // 4.99 and year 39.99, 39.99/52 is about 0.769, and 4.221/4.99 is 0.846, which rounds to
        // 85. An unloaded weekly price gives 0.
        salePercent = calculatePercent(priceWeek - priceYear/52
                , priceWeek);
        // Posting onto the view queues the label update and setSelect, so the claim button text is
        // rebuilt with the new salePercent.
        binding.tvYearPrice.post(() -> {
            binding.tvSave.setText(getString(R.string.iap_sale_text) + " " + salePercent + "%");
            setSelect(2);
        });
    }

    @NonNull
    private String formatPrice(double price, String currencyCode) {
        // Currency.getInstance throws IllegalArgumentException for a code it does not recognise.
        Currency currency = Currency.getInstance(currencyCode);
        String symbol = currency.getSymbol(Locale.ENGLISH);
        // Whole amounts drop decimals and others keep one digit, so 30.0 formats as 30 and 29.5 as
        // 29.5. The currency symbol is appended after the number rather than before it.
        DecimalFormat df = (price == Math.floor(price)) ? new DecimalFormat("#,###") : new DecimalFormat("#,###.0");
        return df.format(price) + symbol;
    }

    /**
     * Returns price as a rounded percentage of wkPrice, e.g. 4.221 of 4.99 gives 85; a zero base
     * returns 0 instead of dividing by zero.
     */
    private int calculatePercent(double price, double wkPrice) {
        if (wkPrice == 0)
            return 0;

        return (int) Math.round((price / wkPrice) * 100);
    }

    /**
     * Walks every offer and, within each, takes the first phase with a positive price, which
     * passes over free trial phases priced at 0. The inner break leaves only that offer's loop, so
     * a later offer with a paid phase replaces an earlier match. Any exception, such as a null
     * offer list, is swallowed and the value found so far is returned, which may be null.
     */
    private static ProductDetails.PricingPhase getPricingPhase(ProductDetails productDetails) {
        ProductDetails.PricingPhase pricingPhase = null;
        try {
            List<ProductDetails.SubscriptionOfferDetails> offerDetailsList = productDetails.getSubscriptionOfferDetails();
            for (ProductDetails.SubscriptionOfferDetails offerDetails: offerDetailsList) {
                List<ProductDetails.PricingPhase> phases = offerDetails.getPricingPhases().getPricingPhaseList();
                for (ProductDetails.PricingPhase phase : phases) {
                    if (phase.getPriceAmountMicros() > 0) {
                        pricingPhase = phase;
                        break;
                    }
                }
            }
        } catch (Exception ignored) {}
        return pricingPhase;
    }

    /**
     * Buys the product's first offer.
     */
    public void buySubscription(ProductDetails productDetails) {
        buySubscription(productDetails, null, null);
    }

    public void buySubscription(ProductDetails productDetails, String basePlanId, String offerId) {
        // Null means the product never loaded; the user only gets a toast.
        if (productDetails == null) {
            Toast.makeText(this, "Buy Subscription failed, please try again.", Toast.LENGTH_SHORT).show();
            return;
        }

        List<ProductDetails.SubscriptionOfferDetails> offers =
                productDetails.getSubscriptionOfferDetails();
        // With no offers there is no offer token to pass, so the call returns silently.
        if (offers == null || offers.isEmpty()) {
            return;
        }

        ProductDetails.SubscriptionOfferDetails selectedOffer = null;
        // A match needs an equal base plan id, and also an equal offer id unless offerId is null,
        // in which case any offer on that base plan matches; the first match wins.
        if (basePlanId != null) {
            for (ProductDetails.SubscriptionOfferDetails offer : offers) {
                boolean basePlanMatched = basePlanId.equals(offer.getBasePlanId());
                boolean offerMatched =
                        offerId == null || offerId.equals(offer.getOfferId());
                if (basePlanMatched && offerMatched) {
                    selectedOffer = offer;
                    break;
                }
            }
        }
        if (selectedOffer == null) {
            // Falls back to the first listed offer when no plan was asked for or none matched.
            selectedOffer = offers.get(0);
        }

        BillingFlowParams.ProductDetailsParams productDetailsParams =
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .setOfferToken(selectedOffer.getOfferToken())
                        .build();

        BillingFlowParams billingFlowParams =
                BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(
                                Collections.singletonList(productDetailsParams))
                        .build();

        // The outcome arrives later in the purchase listener set in initData, not here.
        billingClient.launchBillingFlow(this, billingFlowParams);
    }

    /**
     * Highlights one of six feature buttons, sets the matching title and swaps the preview: index
     * 0 plays the video, and 1 to 5 show img_iap1 to img_iap5.
     */
    private void setIapToolSelect(int select) {
        currentToolSelect = select;

        binding.btnIap1.setBackgroundResource(select == 0 ? R.drawable.bg_oval_select : R.drawable.bg_oval_unselect);
        binding.btnIap1.setImageResource(select == 0 ? R.drawable.iap_select1 : R.drawable.iap_unselect1);

        binding.btnIap2.setBackgroundResource(select == 1 ? R.drawable.bg_oval_select : R.drawable.bg_oval_unselect);
        binding.btnIap2.setImageResource(select == 1 ? R.drawable.iap_select2 : R.drawable.iap_unselect2);

        binding.btnIap3.setBackgroundResource(select == 2 ? R.drawable.bg_oval_select : R.drawable.bg_oval_unselect);
        binding.btnIap3.setImageResource(select == 2 ? R.drawable.iap_select3 : R.drawable.iap_unselect3);

        binding.btnIap4.setBackgroundResource(select == 3 ? R.drawable.bg_oval_select : R.drawable.bg_oval_unselect);
        binding.btnIap4.setImageResource(select == 3 ? R.drawable.iap_select4 : R.drawable.iap_unselect4);

        binding.btnIap5.setBackgroundResource(select == 4 ? R.drawable.bg_oval_select : R.drawable.bg_oval_unselect);
        binding.btnIap5.setImageResource(select == 4 ? R.drawable.iap_select5 : R.drawable.iap_unselect5);

        binding.btnIap6.setBackgroundResource(select == 5 ? R.drawable.bg_oval_select : R.drawable.bg_oval_unselect);
        binding.btnIap6.setImageResource(select == 5 ? R.drawable.iap_select6 : R.drawable.iap_unselect6);

        // currentToolSelect was just set to select, so both switches key on the same index; values
        // outside 0 to 5 leave the title unchanged.
        switch (currentToolSelect) {
            case 0:
                binding.tvIapTitle.setText(getString(R.string.iap_title1));
                break;

            case 1:
                binding.tvIapTitle.setText(getString(R.string.iap_title2));
                break;

            case 2:
                binding.tvIapTitle.setText(getString(R.string.iap_title3));
                break;

            case 3:
                binding.tvIapTitle.setText(getString(R.string.iap_title4));
                break;

            case 4:
                binding.tvIapTitle.setText(getString(R.string.iap_title5));
                break;

            case 5:
                binding.tvIapTitle.setText(getString(R.string.iap_title6));
                break;
        }

        // The video view and the still image are never visible together.
        binding.player.setVisibility(select == 0 ? View.VISIBLE : View.GONE);
        binding.img.setVisibility(select != 0 ? View.VISIBLE : View.GONE);

        // Leaving index 0 releases the player, so no playback runs while an image is shown.
        if (select == 0) {
            startVideo();
        } else {
            stopVideo();
            switch (currentToolSelect) {
                case 1:
                    binding.img.setImageResource(R.drawable.img_iap1);
                    break;

                case 2:
                    binding.img.setImageResource(R.drawable.img_iap2);
                    break;

                case 3:
                    binding.img.setImageResource(R.drawable.img_iap3);
                    break;

                case 4:
                    binding.img.setImageResource(R.drawable.img_iap4);
                    break;

                case 5:
                    binding.img.setImageResource(R.drawable.img_iap5);
                    break;
            }
        }
    }

    /**
     * Marks plan 0, 1 or 2 as chosen through backgrounds, ticks and text colors, then rebuilds the
     * claim button text; only the yearly plan uses the sale wording.
     */
    public void setSelect(int select) {
        currentIapSelect = select;
        binding.btnIapWeek.setBackgroundResource(select == 0 ? R.drawable.bg_iap_select : R.drawable.bg_iap_unselect);
        binding.btnIapMonth.setBackgroundResource(select == 1 ? R.drawable.bg_iap_select : R.drawable.bg_iap_unselect);
        binding.btnIapYear.setBackgroundResource(select == 2 ? R.drawable.bg_iap_select : R.drawable.bg_iap_unselect);

        binding.tickWeek.setImageResource(select == 0 ? R.drawable.ic_iap_tick : R.drawable.ic_iap_untick);
        binding.tickMonth.setImageResource(select == 1 ? R.drawable.ic_iap_tick : R.drawable.ic_iap_untick);
        binding.tickYear.setImageResource(select == 2 ? R.drawable.ic_iap_tick : R.drawable.ic_iap_untick);

        binding.tvWeek.setTextColor(SuperApplication.Companion.getInstance().getColor(select == 0 ? R.color.select : R.color.unselect));
        binding.tvWeekPrice.setTextColor(SuperApplication.Companion.getInstance().getColor(select == 0 ? R.color.select : R.color.unselect));

        binding.tvMonth.setTextColor(SuperApplication.Companion.getInstance().getColor(select == 1 ? R.color.select : R.color.unselect));
        binding.tvMonthPrice.setTextColor(SuperApplication.Companion.getInstance().getColor(select == 1 ? R.color.select : R.color.unselect));

        binding.tvYear.setTextColor(SuperApplication.Companion.getInstance().getColor(select == 2 ? R.color.select : R.color.unselect));
        binding.tvYearTrial.setTextColor(SuperApplication.Companion.getInstance().getColor(select == 2 ? R.color.select : R.color.unselect));
        binding.tvYearPrice.setTextColor(SuperApplication.Companion.getInstance().getColor(select == 2 ? R.color.select : R.color.unselect));

        // the button text carries "70" as a stand-in for the computed sale percent
        binding.btnClaim.setText(getString(select == 2 ? R.string.continue_with_sale : R.string.continue_txt).replace("70", String.valueOf(salePercent)));
    }

    private void handlePurchase(Purchase purchase) {
        // Play Billing refunds purchases left unacknowledged, so completed purchases not yet
        // acknowledged are acknowledged here; pending ones are skipped.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
            AcknowledgePurchaseParams acknowledgeParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            billingClient.acknowledgePurchase(acknowledgeParams, billingResult -> {
                // A failed acknowledgement leaves VIP off and this screen open.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    return;
                }
                Toast.makeText(this, "Premium activated!", Toast.LENGTH_SHORT).show();
                NewChapterSharedPrefsHelper.Companion.getInstance(this).setVipActive(true);
                saveVipActive(true);
            });
        }
    }

    /**
     * Stores the flag and opens MainActivity, and finishAffinity finishes this activity plus those
     * below it in the task with the same affinity, so back does not return to the paywall.
     */
    private void saveVipActive(boolean active) {
        NewChapterSharedPrefsHelper.Companion.getInstance(this).setVipActive(active);
        startActivity(new Intent(this, MainActivity.class));
        finishAffinity();
    }

    private void restore() {
        // Delegates the check to the application object; each lambda returns null because its
        // callback type expects a return value.
        SuperApplication.Companion.getInstance().checkSubscription(
                isActive -> {
                    if (isActive) {
                        Toast.makeText(this, "You already have a VIP subscription!", Toast.LENGTH_SHORT).show();
                        // isActive is true here, so VIP is stored and the app restarts at
                        // MainActivity.
                        saveVipActive(isActive);
                    } else {
                        Toast.makeText(this, "No active VIP subscription found.", Toast.LENGTH_SHORT).show();
                    }
                    return null;
                },
                errorMsg -> {
                    Toast.makeText(this, "Failed to check subscription: " + errorMsg, Toast.LENGTH_SHORT).show();
                    return null;
                }
        );
    }

    private void startVideo() {
        // Releasing any existing player first keeps at most one ExoPlayer alive, since
        // setIapToolSelect(0) can run again after switching away.
        stopVideo();
        exoPlayer = new ExoPlayer.Builder(this).build();
        MediaItem mediaItem = new MediaItem.Builder()
                .setMediaId(String.valueOf(0))
                .setUri(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.ap_ai_gen_art_v2))
                .build();
        exoPlayer.setMediaItem(mediaItem);
        // REPEAT_MODE_ALL loops the single item for as long as the player lives.
        exoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
        binding.player.setPlayer(exoPlayer);
        // prepare followed by playWhenReady starts playback once the media is ready.
        exoPlayer.prepare();
        exoPlayer.setPlayWhenReady(true);
    }

    private void stopVideo() {
        // The null check makes repeated calls harmless, and clearing the field marks the player as
        // released.
        if (exoPlayer != null) {
            exoPlayer.stop();
            exoPlayer.release();
            exoPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player and the billing connection belong to this activity and are released with it.
        stopVideo();
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }

    /**
     * Entry point for callers: internShow becomes showInter, and from is appended to the analytics
     * event name.
     */
    public static void startActivity(Context context, String from, int internShow) {
        Intent intent = new Intent(context, PaywallActivity2Old.class);
        intent.putExtra(KEY_GET_CONFIG, internShow);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Sale discount against the regular yearly price: a sale price of 19.99 against 39.99 is
        // 50 percent of it, so the discount is 50. If priceYear is still 0, calculatePercent
        // returns 0 and the discount is 100.
        int discount = 100 - calculatePercent(priceYearSale, priceYear);
        // Back never leaves directly; it shows the sale sheet, passing an empty price string until
        // the sale product has loaded.
        PaywallSaleDialog sharedBottomSheetFragment = PaywallSaleDialog.newInstance(
                priceYearSaleString != null ? priceYearSaleString : "", discount);
        sharedBottomSheetFragment.setCallback(() -> {
            // The first callback buys the sale product, and buySubscription shows its failure
            // toast while that product is still null.
            buySubscription(weeklySaleProduct);
            return null;
        }, () -> {
            // The second callback leaves the screen. For showInter 1 or 2, super.onBackPressed
            // runs only when the ad helper invokes the passed callback.
            switch (showInter) {
                case 1 :
                    NewChapterInterAds.INSTANCE.showAds(this, () -> {
                        super.onBackPressed();
                        return null;
                    });
                    break;
                case 2:
                    NewChapterInterAds.INSTANCE.forceShowAds(this, () -> {
                        super.onBackPressed();
                        return null;
                    });
                    break;
                default:
                    super.onBackPressed();
            }
            return null;
        });
        sharedBottomSheetFragment.show(getSupportFragmentManager(), "PaywallSaleDialog");
    }
}
