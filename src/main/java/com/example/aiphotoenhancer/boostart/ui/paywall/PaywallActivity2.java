/*
 * Shows a subscription paywall. On start it connects to Google Play Billing, queries three
 * subscription product ids, and fills the weekly and yearly price labels and a savings percentage
 * once the details arrive. Six tool buttons switch the header between a looping video from a raw
 * resource (index 0) and static images. The week and year cards set currentIapSelect, which the
 * claim button maps to a product to buy. Acknowledged purchases store the VIP flag and open
 * MainActivity. Back press first shows a sale dialog, and only the dialog's second callback
 * leaves, possibly through an interstitial chosen by an int extra.
 */
package com.example.aiphotoenhancer.boostart.ui.paywall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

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
import com.example.aiphotoenhancer.boostart.databinding.ActivityPaywall2Binding;
import com.example.aiphotoenhancer.boostart.ui.screen.splash.MainActivity;
import com.example.aiphotoenhancer.boostart.utils.BarsUtil;
import com.example.aiphotoenhancer.boostart.utils.firebase.firebaseevent.NewChapterFireBaseManager;
import com.example.learningandroidapp.TokenService.NewChapterSharedPrefsHelper;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

public class PaywallActivity2 extends AppCompatActivity {

    /**
     * Price of the "ai_enhancer_photo_yearly_sale" product in whole currency units. It stays 0.0
     * until product details arrive, and onBackPressed compares it against priceYear.
     */
    private double priceYearSale;
    /**
     * Formatted sale price passed to the sale dialog. It is null until details load, so
     * onBackPressed substitutes an empty string.
     */
    private String priceYearSaleString;
    /**
     * Percent saved per week by the yearly plan against the weekly plan. It is 0 until
     * updateSubscriptionInfo runs, which affects the claim button text set in setSelect.
     */
    private int salePercent;
    /**
     * Index 0 to 5 of the highlighted tool button. The click listeners compare against it so that
     * re-tapping the current tool does not restart the video.
     */
    private int currentToolSelect;
    private static final String KEY_GET_CONFIG = "KEY_GET_CONFIG";
    private ActivityPaywall2Binding binding;
    private BillingClient billingClient;
    /**
     * Each field is filled by updateSubscriptionInfo from its product id. weeklySaleProduct holds
     * the "ai_enhancer_photo_yearly_sale" details, and monthlyProduct is never assigned here, so
     * buying it hits the null check in buySubscription.
     */
    private ProductDetails weeklyProduct, weeklySaleProduct, yearlyProduct, monthlyProduct;
    /**
     * Prices derived from micros (for example 4_990_000 micros becomes 4.99). Both stay 0.0 if
     * their product is missing or has no paid phase.
     */
    private double priceWeek, priceYear;
    /**
     * Plan choice read by the claim button: 0 is weekly, 1 is monthly, 2 is yearly. Only 0 and 2
     * are set by the UI.
     */
    private int currentIapSelect;
    private List<ProductDetails> pds;
    /**
     * Owned by this activity. startVideo creates a new instance and stopVideo releases it and
     * nulls the field, so at most one player exists at a time.
     */
    private ExoPlayer exoPlayer;
    /**
     * Taken from the KEY_GET_CONFIG extra. onBackPressed uses it to pick how to leave: 1 calls
     * showAds, 2 calls forceShowAds, and anything else exits directly.
     */
    private int showInter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before the init methods, because initView and initEvent touch its
        // views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_paywall2);
        // The "from" extra is appended to the event name. If the extra is absent, string
        // concatenation yields "Paywall2null".
        String from = getIntent().getStringExtra("from");
        NewChapterFireBaseManager.INSTANCE.logEvent("Paywall2" + from);
        setFullScreen();
        // initData starts the asynchronous billing connection, so initView below draws the default
        // selection before any prices are known.
        initData();
        initView();
        initEvent();
    }

    public void setFullScreen() {
        BarsUtil.setNavigationBarColor(getWindow(), Color.TRANSPARENT);
        BarsUtil.setStatusBarColor(getWindow(), Color.parseColor("#01FFFFFF"));
        BarsUtil.setAppearanceLightStatusBars(getWindow(), true);
        BarsUtil.setAppearanceLightNavigationBars(getWindow(), true);
        BarsUtil.setNavigationBarEnabled(this, false);
    }

    private void initData() {
        // Defaults to 0 when the activity was started without the extra, which means the plain
        // back path.
        showInter = getIntent().getIntExtra(KEY_GET_CONFIG, 0);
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
                    }
                })
                .enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Products are queried only after a successful setup. Any other result leaves
                // every price field at 0 and the products null.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                    querySubscriptions();
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private void initView() {
        setIapToolSelect(0);
        // Preselects the yearly card. salePercent is still 0 here, so the claim text shows 0 until
        // updateSubscriptionInfo calls setSelect(2) again.
        setSelect(2);
    }

    private void initEvent() {
        binding.btnBack.setOnClickListener(v -> onBackPressed());
        binding.btnIap1.setOnClickListener(view -> {
            if (currentToolSelect != 0) setIapToolSelect(0);
        });
        binding.btnIap2.setOnClickListener(view -> {
            if (currentToolSelect != 1) setIapToolSelect(1);
        });
        binding.btnIap3.setOnClickListener(view -> {
            if (currentToolSelect != 2) setIapToolSelect(2);
        });
        binding.btnIap4.setOnClickListener(view -> {
            if (currentToolSelect != 3) setIapToolSelect(3);
        });
        binding.btnIap5.setOnClickListener(view -> {
            if (currentToolSelect != 4) setIapToolSelect(4);
        });
        binding.btnIap6.setOnClickListener(view -> {
            if (currentToolSelect != 5) setIapToolSelect(5);
        });
        binding.btnIapWeek.setOnClickListener(v -> setSelect(0));
        binding.btnIapYear.setOnClickListener(v -> setSelect(2));
        binding.btnRestore.setOnClickListener(view -> restore());
        binding.privacyPolicy.setOnClickListener(v -> openTermPolicy());
        // Maps currentIapSelect to a product. If details have not loaded, the product is null, and
        // buySubscription shows a failure toast instead of launching.
        binding.btnClaim.setOnClickListener(view -> {
            switch (currentIapSelect) {
                case 0:
                    buySubscription(weeklyProduct);
                    break;
                case 1:
                    buySubscription(monthlyProduct);
                    break;
                case 2:
                    buySubscription(yearlyProduct);
                    break;
                default:
            }
        });
    }

    private void openTermPolicy() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://policy.example/terms-and-privacy"));
        // NEW_TASK is needed because the intent is started from the application context rather
        // than from this activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SuperApplication.getInstance().startActivity(intent);
    }

    private void querySubscriptions() {
        List<QueryProductDetailsParams.Product> productList = Arrays.asList(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("ai_photo_enhance_weekly")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("ai_photo_enhance_yearly")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("ai_enhancer_photo_yearly_sale")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()
        );
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();
        // The callback fires asynchronously. On any non-OK code it does nothing, so the labels
        // keep their layout text.
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, productDetailsList) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                pds = productDetailsList;
                updateSubscriptionInfo(productDetailsList);
            }
        });
    }

    private void updateSubscriptionInfo(List<ProductDetails> productDetailsList) {
        // An empty or null list leaves prices at 0 and skips the savings text.
        if (productDetailsList == null || productDetailsList.isEmpty()) {
            return;
        }
        for (ProductDetails productDetails : productDetailsList) {
            // A product without a positive-priced phase is skipped, so its price field keeps its
            // previous value.
            ProductDetails.PricingPhase pricingPhase = getPricingPhase(productDetails);
            if (pricingPhase == null) {
                continue;
            }
            final String productId = productDetails.getProductId();
            String formattedPrice;
            switch (productId) {
                case "ai_photo_enhance_yearly":
                    yearlyProduct = productDetails;
                    // Micros are divided by one million. For example, 29_990_000 gives 29.99,
                    // which formatPrice turns into "30.0" followed by the currency symbol.
                    priceYear = pricingPhase.getPriceAmountMicros() / 1_000_000.0;
                    formattedPrice = formatPrice(priceYear, pricingPhase.getPriceCurrencyCode())
                            + getString(R.string.per_year);
                    binding.tvYearPrice.setText(formattedPrice);
                    break;
                case "ai_photo_enhance_weekly":
                    weeklyProduct = productDetails;
                    priceWeek = pricingPhase.getPriceAmountMicros() / 1_000_000.0;
                    formattedPrice = formatPrice(priceWeek, pricingPhase.getPriceCurrencyCode())
                            + getString(R.string.per_week);
                    binding.tvWeekPrice.setText(formattedPrice);
                    break;
                case "ai_enhancer_photo_yearly_sale":
                    weeklySaleProduct = productDetails;
                    priceYearSale = pricingPhase.getPriceAmountMicros() / 1_000_000.0;
                    // The sale product only stores its price and text; it updates no label here.
                    // The fall-through into the empty default case has no effect.
                    priceYearSaleString = formatPrice(priceYearSale, pricingPhase.getPriceCurrencyCode());
                default:
            }
        }
        // Weekly saving of the yearly plan relative to the weekly plan
        salePercent = calculatePercent(priceWeek - priceYear / 52, priceWeek);
        // post queues the label update and the re-run of setSelect(2) on the view's message queue,
        // so the claim text picks up the new salePercent after this callback returns.
        binding.tvYearPrice.post(() -> {
            binding.tvSave.setText(getString(R.string.iap_sale_text) + " " + salePercent + "%");
            setSelect(2);
        });
    }

    private String formatPrice(double priceValue, String priceCurrencyCode) {
        // The symbol is looked up with the English locale and appended after the number. An
        // unknown currency code makes Currency.getInstance throw.
        String currencySymbol = Currency.getInstance(priceCurrencyCode).getSymbol(Locale.ENGLISH);
        // Whole prices drop the decimals (1200.0 becomes "1,200"). Others keep exactly one
        // decimal, with DecimalFormat's default half-even rounding, so 4.99 becomes "5.0".
        DecimalFormat decimalFormat = (priceValue == Math.floor(priceValue))
                ? new DecimalFormat("#,###")
                : new DecimalFormat("#,###.0");
        return decimalFormat.format(priceValue) + currencySymbol;
    }

    private int calculatePercent(double value, double total) {
        // Guards against division by zero while prices are unloaded, returning 0 rather than NaN
        // or infinity.
        if (total == 0) {
            return 0;
        }
        double percent = (value / total) * 100;
        // Rounds half up to the nearest whole percent, for example 49.98 becomes 50.
        return (int) Math.round(percent);
    }

    private static ProductDetails.PricingPhase getPricingPhase(ProductDetails productDetails) {
        ProductDetails.PricingPhase pricingPhase = null;
        List<ProductDetails.SubscriptionOfferDetails> offerDetails;
        try {
            offerDetails = productDetails.getSubscriptionOfferDetails();
            // The break exits only the inner loop, so the result is the first positive-priced
            // phase of the last offer that has one. Free trial phases (0 micros) are never chosen.
            for (ProductDetails.SubscriptionOfferDetails details : offerDetails) {
                for (ProductDetails.PricingPhase phase : details.getPricingPhases().getPricingPhaseList()) {
                    if (phase.getPriceAmountMicros() > 0) {
                        pricingPhase = phase;
                        break;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return pricingPhase;
    }

    public void buySubscription(ProductDetails productDetails) {
        // With no base plan or offer id, the first offer in the list is used.
        buySubscription(productDetails, null, null);
    }

    public void buySubscription(ProductDetails productDetails, String basePlanId, String offerId) {
        if (productDetails == null) {
            Toast.makeText(this, "Buy Subscription failed, please try again.", Toast.LENGTH_SHORT).show();
            return;
        }
        List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetails = productDetails.getSubscriptionOfferDetails();
        // A product without offers returns silently, because launching the flow needs an offer
        // token.
        if (subscriptionOfferDetails == null || subscriptionOfferDetails.isEmpty()) {
            return;
        }
        ProductDetails.SubscriptionOfferDetails offerDetailsToUse = null;
        if (basePlanId != null) {
            for (ProductDetails.SubscriptionOfferDetails details : subscriptionOfferDetails) {
                // A null offerId matches any offer on that base plan. A non-null one must match
                // exactly.
                if (basePlanId.equals(details.getBasePlanId()) && (offerId == null || offerId.equals(details.getOfferId()))) {
                    offerDetailsToUse = details;
                    break;
                }
            }
        }
        if (offerDetailsToUse == null) {
            offerDetailsToUse = subscriptionOfferDetails.get(0);
        }
        BillingFlowParams.ProductDetailsParams productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .setOfferToken(offerDetailsToUse.getOfferToken())
                .build();
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(productDetailsParams))
                .build();
        // The result arrives later through the purchases listener set in initData, not as a return
        // value.
        billingClient.launchBillingFlow(this, billingFlowParams);
    }

    private void setIapToolSelect(int selectTool) {
        // Stored first because the title and image switches below read the field rather than the
        // parameter.
        currentToolSelect = selectTool;
        binding.btnIap1.setBackgroundResource(selectTool == 0 ? R.drawable.bg_oval_select : R.drawable.bg_oval_unselect);
        binding.btnIap1.setImageResource(selectTool == 0 ? R.drawable.iap_select1 : R.drawable.iap_unselect1);
        binding.btnIap2.setBackgroundResource(selectTool == 1 ? R.drawable.bg_oval_select : R.drawable.bg_oval_unselect);
        binding.btnIap2.setImageResource(selectTool == 1 ? R.drawable.iap_select2 : R.drawable.iap_unselect2);
        binding.btnIap3.setBackgroundResource(selectTool == 2 ? R.drawable.bg_oval_select : R.drawable.bg_oval_unselect);
        binding.btnIap3.setImageResource(selectTool == 2 ? R.drawable.iap_select3 : R.drawable.iap_unselect3);
        binding.btnIap4.setBackgroundResource(selectTool == 3 ? R.drawable.bg_oval_select : R.drawable.bg_oval_unselect);
        binding.btnIap4.setImageResource(selectTool == 3 ? R.drawable.iap_select4 : R.drawable.iap_unselect4);
        binding.btnIap5.setBackgroundResource(selectTool == 4 ? R.drawable.bg_oval_select : R.drawable.bg_oval_unselect);
        binding.btnIap5.setImageResource(selectTool == 4 ? R.drawable.iap_select5 : R.drawable.iap_unselect5);
        binding.btnIap6.setBackgroundResource(selectTool == 5 ? R.drawable.bg_oval_select : R.drawable.bg_oval_unselect);
        binding.btnIap6.setImageResource(selectTool == 5 ? R.drawable.iap_select6 : R.drawable.iap_unselect6);
        // Indices outside 0 to 5 leave the title unchanged.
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
        binding.player.setVisibility(selectTool == 0 ? View.VISIBLE : View.GONE);
        binding.img.setVisibility(selectTool == 0 ? View.GONE : View.VISIBLE);
        // Index 0 (re)builds the player from scratch. Every other index releases it, so the video
        // only runs while the first tool is shown.
        if (selectTool == 0) {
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
     * Only indices 0 and 2 have cards. Any other value leaves both cards unselected but is still
     * used by the claim button.
     */
    public void setSelect(int select) {
        currentIapSelect = select;
        binding.btnIapWeek.setBackgroundResource(select == 0 ? R.drawable.bg_iap_select : R.drawable.bg_iap_unselect);
        binding.btnIapYear.setBackgroundResource(select == 2 ? R.drawable.bg_iap_select : R.drawable.bg_iap_unselect);
        binding.tickWeek.setImageResource(select == 0 ? R.drawable.ic_iap_tick : R.drawable.ic_iap_untick);
        binding.tickYear.setImageResource(select == 2 ? R.drawable.ic_iap_tick : R.drawable.ic_iap_untick);
        binding.tvWeek.setTextColor(SuperApplication.Companion.getInstance().getColor(select == 0 ? R.color.select : R.color.unselect));
        binding.tvWeekPrice.setTextColor(SuperApplication.Companion.getInstance().getColor(select == 0 ? R.color.select : R.color.unselect));
        binding.tvYear.setTextColor(SuperApplication.Companion.getInstance().getColor(select == 2 ? R.color.select : R.color.unselect));
        binding.tvYearPrice.setTextColor(SuperApplication.Companion.getInstance().getColor(select == 2 ? R.color.select : R.color.unselect));
        // The literal "70" in the chosen string is replaced with the computed salePercent. A
        // string without "70" is shown unchanged.
        binding.btnClaim.setText(getString(select == 2 ? R.string.continue_with_sale : R.string.continue_txt).replace("70", String.valueOf(salePercent)));
    }

    private void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // Acknowledging is required for a new subscription purchase; purchases already
            // acknowledged are skipped, so no VIP flag or navigation follows for them here.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken()).build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
                    // On a failed acknowledgement nothing is stored and the user stays on the
                    // paywall.
                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        return;
                    }
                    Toast.makeText(this, "Premium activated!", Toast.LENGTH_SHORT).show();
                    NewChapterSharedPrefsHelper.Companion.getInstance(this).setVipActive(true);
                    saveVipActive(true);
                });
            }
        }
    }

    private void saveVipActive(boolean saveVipActive) {
        NewChapterSharedPrefsHelper.Companion.getInstance(this).setVipActive(saveVipActive);
        // finishAffinity closes this activity and the ones below it in the task that share its
        // affinity, so back from MainActivity does not return here.
        startActivity(new Intent(this, MainActivity.class));
        finishAffinity();
    }

    private void restore() {
        // The lambdas implement Kotlin function types, so each returns null to satisfy the Unit
        // return.
        SuperApplication.Companion.getInstance().checkSubscription(isActive -> {
            if (isActive) {
                Toast.makeText(this, "You already have a VIP subscription!", Toast.LENGTH_SHORT).show();
                // An active subscription takes the same path as a new purchase: the flag is stored
                // and MainActivity is opened.
                saveVipActive(isActive);
            } else {
                Toast.makeText(this, "No active VIP subscription found.", Toast.LENGTH_SHORT).show();
            }
            return null;
        }, error -> {
            Toast.makeText(this, "Failed to check subscription: " + error, Toast.LENGTH_SHORT).show();
            return null;
        });
    }

    private void startVideo() {
        // Releases any earlier player first, so repeated calls never leak an ExoPlayer.
        stopVideo();
        exoPlayer = new ExoPlayer.Builder(this).build();
        MediaItem mediaItem = new MediaItem.Builder().setMediaId(String.valueOf(0))
                .setUri(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.ap_ai_gen_art_v2))
                .build();
        exoPlayer.setMediaItem(mediaItem);
        // REPEAT_MODE_ALL with a single item loops the clip indefinitely.
        exoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
        binding.player.setPlayer(exoPlayer);
        exoPlayer.prepare();
        // Playback begins once prepare finishes loading, without further calls.
        exoPlayer.setPlayWhenReady(true);
    }

    private void stopVideo() {
        if (exoPlayer != null) {
            exoPlayer.stop();
            exoPlayer.release();
            exoPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player and closes the billing connection so neither outlives the activity.
        stopVideo();
        if (billingClient != null)
            billingClient.endConnection();
    }

    /**
     * Entry point for callers. The screen value becomes showInter, and the type string becomes the
     * analytics suffix read in onCreate.
     */
    public static void startActivity(Context context, String type, int screen) {
        Intent intent = new Intent(context, PaywallActivity2.class);
        intent.putExtra(KEY_GET_CONFIG, screen);
        intent.putExtra("from", type);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // This local shadows the field. It is the sale's discount against the normal yearly price.
        // For example, with sale 14.99 and year 29.99, 14.99/29.99 gives 49.98%, which rounds to
        // 50, so 100 - 50 = 50. With no yearly price the result is 100.
        int salePercent = 100 - calculatePercent(priceYearSale, priceYear);
        PaywallSaleDialog dialog = PaywallSaleDialog.newInstance(priceYearSaleString != null ? priceYearSaleString : "", salePercent);
        // The first callback tries to buy the sale product and keeps the activity open. The second
        // one is the only path that leaves the screen.
        dialog.setCallback(() -> {
            buySubscription(weeklySaleProduct);
            return null;
        }, () -> {
            switch (showInter) {
                case 1:
                    NewChapterInterAds.INSTANCE.showAds(this, () -> {
                        // super.onBackPressed runs inside the ad callback, so the activity closes
                        // only when the ads code invokes it.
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
        dialog.show(getSupportFragmentManager(), "PaywallSaleDialog");
    }
}
