/*
 * Shows a paywall for one yearly subscription. It connects a billing connector for a single
 * subscription id, shows that product's price once it arrives, and starts the purchase when the
 * claim button is tapped. A purchase, a restore or a positive VIP check writes the VIP flag to
 * shared preferences, relaunches the main screen and closes the activities in the task. The int
 * extra passed through the static starter decides whether leaving by back shows an interstitial ad
 * first, and the connector is created in onCreate and released in onDestroy.
 */
package com.example.aiphotoenhancer.boostart.ui.paywall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.media3.exoplayer.ExoPlayer;

import com.example.aiphotoenhancer.boostart.R;
import com.example.aiphotoenhancer.boostart.SuperApplication;
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterInterAds;
import com.example.aiphotoenhancer.boostart.adsconfig.iap.DataWrappers;
import com.example.aiphotoenhancer.boostart.adsconfig.iap.IapConnector;
import com.example.aiphotoenhancer.boostart.adsconfig.iap.SubscriptionServiceListener;
import com.example.aiphotoenhancer.boostart.databinding.ActivityPaywall3Binding;
import com.example.aiphotoenhancer.boostart.ui.screen.splash.MainActivity;
import com.example.aiphotoenhancer.boostart.utils.BarsUtil;
import com.example.learningandroidapp.TokenService.NewChapterSharedPrefsHelper;

import java.text.DecimalFormat;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PaywallActivity3 extends AppCompatActivity {

    /**
     * Extra key under which the static startActivity stores the back-press ad mode that initData
     * reads back.
     */
    private static final String KEY_GET_CONFIG = "KEY_GET_CONFIG";
    private ActivityPaywall3Binding binding;
    private IapConnector iapConnector;

    /**
     * Last price amount received from the connector, or 0.0 when the product reports no amount.
     */
    private double priceYear;

    /**
     * Back-press ad mode; it is 0 when the extra is missing, which makes back leave directly.
     */
    private int showIntern;
    /**
     * The only subscription id that is requested for prices and bought from this screen.
     */
    private final String yearLy = "ai_photo_enhance_yearly_sale";
    private ExoPlayer exoPlayer;
    private static final String urlPolicy = "https://docs.google.com/document/d/EXAMPLE_POLICY_DOCUMENT_ID/edit";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before initEvent attaches click listeners to its views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_paywall3);
        setFullScreen();
        initData();
        initEvent();
    }

    public void setFullScreen() {
        BarsUtil.setNavigationBarColor(getWindow(), Color.TRANSPARENT);
        BarsUtil.setStatusBarColor(getWindow(), Color.parseColor("#01FFFFFF"));
        BarsUtil.setAppearanceLightStatusBars(getWindow(), true);
        BarsUtil.setAppearanceLightNavigationBars(getWindow(), true);
        BarsUtil.setNavigationBarEnabled(PaywallActivity3.this, false);
    }

    private void initData() {
        showIntern = getIntent().getIntExtra(KEY_GET_CONFIG, 0);
        iapConnector = new IapConnector(this,
                List.of(""), List.of(""),
                List.of(yearLy), getString(R.string.key_base64_store), true);
        iapConnector.addSubscriptionListener(new SubscriptionServiceListener() {
            @Override
            public void onPricesUpdated(Map<String, DataWrappers.ProductDetails> iapKeyPrices) {
                // Price updates are posted to the UI thread because updateSubscriptionInfo writes
                // to a view.
                runOnUiThread(() -> updateSubscriptionInfo(iapKeyPrices));
            }

            @Override
            public void onSubscriptionPurchased(DataWrappers.PurchaseInfo purchaseInfo) {
                handleSubscription(purchaseInfo);
            }

            @Override
            public void onSubscriptionRestored(DataWrappers.PurchaseInfo purchaseInfo) {
                handleRestoreSubscription(purchaseInfo);
            }
        });
    }

    private void initEvent() {
        binding.btnBack.setOnClickListener(v -> onBackPressed());
        binding.btnRestore.setOnClickListener(v -> restore());
        // The result of the purchase comes back through onSubscriptionPurchased, not through this
        // call.
        binding.btnClaim.setOnClickListener(v -> iapConnector.subscribe(this, yearLy));
        binding.privacyPolicy.setOnClickListener(v -> openPolicy());
    }

    private void restore() {
        // Asks the application object for the current VIP state. Only a positive result stores the
        // flag and leaves the paywall; a negative result or an error only shows a toast. Both
        // lambdas return null to satisfy the Kotlin Unit return type.
        SuperApplication.Companion.getInstance().checkSubscription(
                isVip -> {
                    if (isVip) {
                        Toast.makeText(this, "You already have a VIP subscription!", Toast.LENGTH_SHORT).show();
                        saveVipActive(isVip);
                    } else {
                        Toast.makeText(this, "No active VIP subscription found.", Toast.LENGTH_SHORT).show();
                    }
                    return null;
                },
                error -> {
                    Toast.makeText(this, "Failed to check subscription: " + error, Toast.LENGTH_SHORT).show();
                    return null;
                }
        );
    }

    private void updateSubscriptionInfo(Map<String, DataWrappers.ProductDetails> iapKeyPrices) {
        // Each non-null entry overwrites priceYear and the label, so if several products come
        // back, the last one iterated is the one shown.
        iapKeyPrices.forEach((iapKey, details) -> {
            if (details != null) {
                priceYear = (details.getPriceAmount() == null) ? 0.0 : details.getPriceAmount().doubleValue();
                binding.tvPrice.setText(getString(R.string.now_only) + " " + formatPrice(priceYear, details.getPriceCurrencyCode()) + getString(R.string.per_year));
            }
        });
    }

    private String formatPrice(double price, String currencyCode) {
        String symbol = Currency.getInstance(currencyCode).getSymbol(Locale.ENGLISH);
        // Whole amounts get no decimals and others get one decimal place, so 1234.0 becomes
        // "1,234" and 19.99 rounds to "20.0". The symbol is appended after the number, and an
        // unknown or null currency code makes Currency.getInstance throw.
        DecimalFormat decimalFormat = price == Math.floor(price) ? new DecimalFormat("#,###") : new DecimalFormat("#,###.0");
        return decimalFormat.format(price) + symbol;
    }

    private void handleSubscription(DataWrappers.PurchaseInfo purchaseInfo) {
        Toast.makeText(this, "Subscribing: " + purchaseInfo.getSku(), Toast.LENGTH_SHORT).show();
        saveVipActive(true);
    }

    private void handleRestoreSubscription(DataWrappers.PurchaseInfo purchaseInfo) {
        Toast.makeText(this, "Restored: " + purchaseInfo.getSku(), Toast.LENGTH_SHORT).show();
        saveVipActive(true);
    }

    private void saveVipActive(boolean isActive) {
        Context context = this;
        NewChapterSharedPrefsHelper.Companion
                .getInstance(context)
                .setVipActive(isActive);
        // Calling finishAffinity after starting MainActivity removes this paywall and the
        // activities below it in the task, so back from the main screen does not return here.
        startActivity(new android.content.Intent(context, MainActivity.class));
        finishAffinity();
    }

    private void openPolicy() {
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(urlPolicy));
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // iapConnector is only null if onCreate never reached initData.
        if (iapConnector != null) {
            iapConnector.destroy();
        }
    }

    /**
     * Callers choose the back-press ad mode through showIntern.
     */
    public static void startActivity(Context context, int showIntern) {
        Intent intent = new Intent(context, PaywallActivity3.class);
        intent.putExtra(KEY_GET_CONFIG, showIntern);
        context.startActivity(intent);
    }

    // 1 shows an interstitial ad before leaving, 2 forces one, anything else leaves directly.
    @Override
    public void onBackPressed() {
        switch (showIntern) {
            case 1:
                // super.onBackPressed runs inside the ad callback, so the screen stays open until
                // the ad helper invokes it.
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
                break;
        }
    }
}
