/*
 * Drives the paywall screens and the paid gates in Robolectric, with HistoryScreens starting,
 * following and closing activities and NewChapterSharedPrefsHelper flags steering which paywall or
 * gate the app picks. Each test acts on Home or a paywall, reads the intent of the next started
 * activity, follows it and then asserts on views, toasts or the intents that come after. When the
 * sale, gift or VIP flags change, the test closes Home and starts it again before checking what
 * Home shows. screens.reset runs before every test and screens.closeAll after it.
 */
package com.example.aiphotoenhancer.boostart

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterInterAds
import com.example.aiphotoenhancer.boostart.ui.paywall.PaywallActivity
import com.example.aiphotoenhancer.boostart.ui.paywall.PaywallActivity2
import com.example.aiphotoenhancer.boostart.ui.paywall.PaywallActivity2Old
import com.example.aiphotoenhancer.boostart.ui.paywall.PaywallActivity3
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.DailyFeatureUsageManager
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.crop.AICropPhotoActivity
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.genart.AIPhotoGenArtActivity
import com.example.aiphotoenhancer.boostart.ui.screen.splash.MainActivity
import com.example.aiphotoenhancer.boostart.utils.firebase.remoteconfig.RemoteConfigPrefsKey
import com.example.learningandroidapp.TokenService.NewChapterSharedPrefsHelper
import kotlin.math.abs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/**
 * Paywalls and the paid gates. Play Billing has no store to bind to here, so it answers
 * unpaid: prices stay placeholders, Claim and Restore end in the code's failure paths.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-mdpi")
class PaywallTest {
    /**
     * An empty rule, because the activities are started by the test through HistoryScreens and not
     * launched by the rule.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Built on the same compose rule, so its clicks and waits act on the content this rule sees.
     */
    private val screens = HistoryScreens(compose)
    /**
     * A getter, so every use calls getInstance again with the app context instead of keeping one
     * instance from construction.
     */
    private val prefs get() = NewChapterSharedPrefsHelper.getInstance(AppDriver.app)

    @Before
    fun reset() = screens.reset()

    @After
    fun tearDown() = screens.closeAll()

    @Test
    fun eachPaywallOpensFromItsEntryWithItsPlans() {
        screens.start(HomeActivity::class.java)
        // fromEnd = 2 is the header item that the asserts below show opens PaywallActivity2 with
        // "from" set to "Home".
        screens.clickHeader(fromEnd = 2)
        val intent = screens.next()
        assertEquals(PaywallActivity2::class.java.name, intent.component!!.className)
        assertEquals("Home", intent.getStringExtra("from"))
        val paywall2 = screens.follow(intent)
        assertPlans(paywall2, "Yearly", "Weekly")
        // Selecting the third plan switches the title to iap_title3 and shows the still image with
        // the player gone.
        click(paywall2, R.id.btn_iap3)
        assertEquals(paywall2.getString(R.string.iap_title3), text(paywall2, R.id.tv_iap_title))
        assertEquals(View.VISIBLE, paywall2.findViewById<View>(R.id.img)!!.visibility)
        assertEquals(View.GONE, paywall2.findViewById<View>(R.id.player)!!.visibility)
        AppDriver.screenshot(paywall2, "paywall2")
        screens.close(paywall2)

        // Home stays open here, so the flag is read when the same header item is clicked again,
        // which now opens the three-plan PaywallActivity2Old.
        prefs.setValue("use_sub_free_trial_yearly_paywall", true)
        screens.clickHeader(fromEnd = 2)
        val old = screens.follow(screens.next())
        assertTrue(old is PaywallActivity2Old)
        assertPlans(old, "Yearly", "Monthly", "Weekly")
        screens.close(old)

        prefs.setValue(RemoteConfigPrefsKey.SHOW_SALE_BANNER_HOME, true)
        prefs.setValue(RemoteConfigPrefsKey.SHOW_GIFT_HOME, true)
        // screens.top is Home at this point. Closing it and starting Home again makes the banner
        // checks run against a Home started after both flags were set.
        screens.close(screens.top)
        screens.start(HomeActivity::class.java)
        // Both entries are located by their bounds, so the test polls until each one has a
        // clickable node before clicking.
        screens.waitFor { saleBanner() != null && gift() != null }
        // Function references, so each entry's index among the clickable nodes is looked up again
        // at click time.
        for (entry in listOf(::saleBanner, ::gift)) {
            compose.onAllNodes(hasClickAction())[entry()!!].performClick()
            val sale = screens.follow(screens.next())
            assertTrue(sale is PaywallActivity3)
            // Both entries pass 2. Because the default is 0, a missing extra also fails here.
            assertEquals(2, sale.intent.getIntExtra("KEY_GET_CONFIG", 0))
            assertEquals("---", text(sale, R.id.tv_price))
            AppDriver.screenshot(sale, "paywall3")
            screens.close(sale)
        }

        // With VIP on and Home restarted, the header shrinks to 2 items and neither bounds search
        // finds a match, so both helpers return null.
        AppDriver.setVip(true)
        screens.close(screens.top)
        screens.start(HomeActivity::class.java)
        assertEquals(2, screens.headerSize())
        assertNull(saleBanner())
        assertNull(gift())
    }

    @Test
    fun claimAndRestoreWithoutAStoreLeaveVipOff() {
        val home = screens.start(HomeActivity::class.java)
        PaywallActivity.start(home, "Home")
        val paywall2 = screens.follow(screens.next())
        click(paywall2, R.id.btn_claim)
        // A failed Claim shows its toast at once, while Restore fails asynchronously and has to be
        // waited for.
        assertEquals("Buy Subscription failed, please try again.", ShadowToast.getTextOfLatestToast())
        click(paywall2, R.id.btn_restore)
        screens.waitFor { ShadowToast.getTextOfLatestToast().startsWith("Failed to check subscription") }
        click(paywall2, R.id.privacy_policy)
        assertEquals("https://policy.example/terms-and-privacy", shadowOf(AppDriver.app).nextStartedActivity.dataString)
        screens.close(paywall2)

        PaywallActivity3.startActivity(home, 2)
        val paywall3 = screens.follow(screens.next())
        // A snapshot of the toast count: Claim on PaywallActivity3 must add no toast, and Restore
        // must add exactly one.
        val toasts = ShadowToast.shownToastCount()
        click(paywall3, R.id.btn_claim)
        assertEquals(toasts, ShadowToast.shownToastCount())
        click(paywall3, R.id.btn_restore)
        screens.waitFor { ShadowToast.shownToastCount() == toasts + 1 }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to check subscription"))

        assertFalse(prefs.vipActive)
        // generateSequence stops at the first null, so this drains every queued started intent and
        // checks that no failure path restarted MainActivity.
        val started = generateSequence { shadowOf(AppDriver.app).nextStartedActivity }.toList()
        assertTrue(started.none { it.component?.className == MainActivity::class.java.name })
    }

    @Test
    fun backFromPaywall2ShowsTheSaleDialogThenTheInterstitialAsConfigured() {
        val home = screens.start(HomeActivity::class.java)
        for (showInter in listOf(2, 0)) {
            PaywallActivity.start(home, "Home", showInter)
            val paywall2 = screens.follow(screens.next()) as AppCompatActivity
            // The inter ads are set up on this paywall and given 200 ms. latestTimeShowAds is then
            // zeroed, so a later positive value can only come from this round's leave.
            NewChapterInterAds.initInterAds(paywall2)
            screens.idle(200)
            NewChapterInterAds.latestTimeShowAds = 0

            // The first back opens the sale dialog. Claim there fails and leaves the paywall open,
            // and the second back with "leave" finishes it.
            click(paywall2, R.id.btn_back)
            click(saleDialog(paywall2), R.id.btn_claim)
            assertEquals("Buy Subscription failed, please try again.", ShadowToast.getTextOfLatestToast())
            assertFalse(paywall2.isFinishing)

            click(paywall2, R.id.btn_back)
            click(saleDialog(paywall2), R.id.tv_leave)
            assertTrue(paywall2.isFinishing)
            // With showInter 2 an interstitial must have stamped a time above 0. With 0 the
            // timestamp must stay at 0.
            assertEquals(showInter == 2, NewChapterInterAds.latestTimeShowAds > 0)
            screens.close(paywall2)
        }
    }

    @Test
    fun theDailyLimitAndTheVipGateDecideAsTheCodeSays() {
        // With a maximum of 2 and one use counted before Home starts, the crop screen shows 2 - 1
        // = 1, as "1/2". After the second increment it shows "0/2".
        prefs.setValue(RemoteConfigPrefsKey.MAX_GEN_ART, 2)
        prefs.setValue(RemoteConfigPrefsKey.IS_SHOW_BOTTOM_SHEET_PAYWALL_NEW, false)
        DailyFeatureUsageManager.incrementUsage(AppDriver.app)
        val home = screens.start(HomeActivity::class.java)
        openCrop(home)
        compose.onNodeWithText("You have 1/2 uses left today.").assertExists()
        screens.close(screens.top)

        DailyFeatureUsageManager.incrementUsage(AppDriver.app)
        openCrop(home)
        compose.onNodeWithText("You have 0/2 uses left today. Please try again tomorrow.").assertExists()
        compose.onNodeWithText("Generate").performClick()
        screens.idle(500)
        // Go premium on the old limit prompt opens a paywall tagged "AiCropPhoto". The new bottom
        // sheet below tags it "AiCropPhotoScreen" instead.
        compose.onNodeWithText(home.getString(R.string.go_premium)).performClick()
        assertEquals("AiCropPhoto", screens.next().getStringExtra("from"))
        screens.close(screens.top)

        // The new bottom-sheet gate, with the paywall enabled. Its free option with both uses
        // spent ends on the out-of-turn message.
        prefs.setValue(RemoteConfigPrefsKey.IS_SHOW_BOTTOM_SHEET_PAYWALL_NEW, true)
        prefs.setValue(RemoteConfigPrefsKey.ENABLE_PAYWALL, true)
        openCrop(home)
        compose.onNodeWithText("Generate").performClick()
        screens.idle(500)
        compose.onNodeWithText(home.getString(R.string.try_this_effect_now)).assertExists()
        compose.onNodeWithText("Premium", substring = true).performClick()
        assertEquals("AiCropPhotoScreen", screens.next().getStringExtra("from"))
        compose.onNodeWithText("free with", substring = true).performClick()
        screens.idle(500)
        compose.onNodeWithText(home.getString(R.string.out_of_turn_title)).assertExists()
        screens.close(screens.top)

        // As VIP, the crop screen shows no usage text and Generate opens neither sheet.
        AppDriver.setVip(true)
        openCrop(home)
        assertEquals(0, compose.onAllNodes(hasText("uses left today", substring = true)).fetchSemanticsNodes().size)
        compose.onNodeWithText("Generate").performClick()
        screens.idle(500)
        assertEquals(0, compose.onAllNodes(hasText(home.getString(R.string.out_of_turn_title))).fetchSemanticsNodes().size)
        assertEquals(0, compose.onAllNodes(hasText(home.getString(R.string.try_this_effect_now))).fetchSemanticsNodes().size)
        // The VIP's generation runs on to its result, so none of it is left over for the next test.
        screens.waitFor { generateSequence { shadowOf(AppDriver.app).nextStartedActivity }.any { it.component?.className == AIPhotoGenArtActivity::class.java.name } }
    }

    /**
     * Opens the crop screen with a drawable and otherwise empty arguments, then follows the
     * started intent.
     */
    private fun openCrop(from: Activity) {
        AICropPhotoActivity.start(from, null, "", "100", R.drawable.bg_ai_image_to_image, false)
        screens.follow(screens.next())
    }

    /** The sale dialog the paywall shows on back. */
    private fun saleDialog(activity: AppCompatActivity): View =
        activity.supportFragmentManager.findFragmentByTag("PaywallSaleDialog")!!.requireView()

    /**
     * Maps each plan name to its label and price view ids. A name not in the map fails on the !!.
     */
    private fun assertPlans(activity: Activity, vararg plans: String) {
        val ids = mapOf("Yearly" to (R.id.tv_year to R.id.tv_year_price), "Monthly" to (R.id.tv_month to R.id.tv_month_price),
            "Weekly" to (R.id.tv_week to R.id.tv_week_price))
        for (plan in plans) {
            assertEquals(plan, text(activity, ids[plan]!!.first))
            assertEquals("---", text(activity, ids[plan]!!.second))
        }
    }

    /**
     * Fails with a null pointer if the activity has no such view.
     */
    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id)!!.text.toString()

    /**
     * Goes through the decor view, so the same helper serves activities and, through the overload
     * below, dialog views.
     */
    private fun click(activity: Activity, id: Int) = click(activity.window.decorView, id)

    /**
     * Idles 300 ms after the click so the toasts, dialogs and intents it posts exist before the
     * asserts run.
     */
    private fun click(root: View, id: Int) {
        root.findViewById<View>(id)!!.performClick()
        screens.idle(300)
    }

    /** Home's sale banner (a 90:22 image under the first category), as an index among clickable nodes. */
    private fun saleBanner(): Int? = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().indexOfFirst {
        // 90/22 is about 4.09. A node of 360 x 88 gives 4.09 and matches, while one of 360 x 80
        // gives 4.5 and does not.
        abs(it.boundsInRoot.width / it.boundsInRoot.height - 90f / 22f) < 0.1f
    }.takeIf { it >= 0 }

    /** Home's gift (an 80dp animation over the bottom of the screen). */
    private fun gift(): Int? = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().indexOfFirst {
        // At the mdpi qualifier 1dp is 1px, so the 80dp animation measures exactly 80 by 80 in
        // root pixels.
        it.boundsInRoot.width == 80f && it.boundsInRoot.height == 80f
    }.takeIf { it >= 0 }
}
