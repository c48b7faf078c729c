/*
 * Builds the body of the photo-selection screen. A full-size Box holds a Column with a header, an
 * optional bordered banner and a three-column grid, and an optional bottom-centered view is drawn
 * over the grid. The constructor captures the picker launcher, the template lists, the editor
 * type, the context and several State holders. invoke reads those State holders to decide which of
 * the two ad views to emit. The grid's first cell receives the picker launcher, and each later
 * cell receives the template data plus the MutableState holders for the chosen template id and
 * URI. Each layout node is opened with startReusableNode, configured through an Updater and closed
 * with endNode, with source markers nested around it in strict start/end order.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.rooteditor

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.compose.foundation.BorderKt
import androidx.compose.foundation.ClickableKt
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridDslKt
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.PainterResources_androidKt
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnitKt
import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.adsconfig.nativeads.NativeBannerAdsViewKt
import com.example.aiphotoenhancer.boostart.adsconfig.nativeads.NewChapterNativeNoneMediaViewKt
import com.example.aiphotoenhancer.boostart.utils.Utilities_FontKt
import com.example.aiphotoenhancer.boostart.utils.Utilities_SizeDeviceKt
import com.example.aiphotoenhancer.boostart.utils.firebase.remoteconfig.SetupNativeInAppModel
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3
import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.Intrinsics

/**
 * Holds what the screen body needs across recompositions. template sets how many grid cells follow
 * the picker cell, and realContentTemplateRequest, type and context travel with it into each
 * cell's content. The two MutableState holders are passed down so a cell can record the selected
 * template id and URI. The three read-only State holders are used here only to decide whether the
 * two ad views appear.
 */
internal class AIHomeEditorSelectPhotoScreenLambda3(
    private val pickMedia: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    private val template: List<Int>,
    private val realContentTemplateRequest: List<Int>,
    private val type: AIHomeEditorType,
    private val context: Context,
    private val isShowNativeAdsDelegate: State<Boolean>,
    private val setupNativeInAppDelegate: State<SetupNativeInAppModel>,
    private val selectedIdTemplateDelegate: MutableState<Int?>,
    private val selectedUriDelegate: MutableState<String>,
    private val setupNativeInAppDataDelegate: State<SetupNativeInAppModel>
) : Function2<Composer, Int, Unit> {
    /**
     * Runs on each composition of this body. The composer tracks groups and nodes by position, so
     * every start call below must meet its matching end in reverse order, or the slot table and
     * node tree fall out of step.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // When the low two bits of changed equal 2 the caller reports nothing changed; if the
        // composer also allows skipping, the earlier output is kept and nothing below runs,
        // including the state reads for the ad views.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // Tracing only runs while a composition trace is active; the matching traceEventEnd at the
        // bottom closes it.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
                -1336965875,
                changed,
                -1,
                "com.example.aiphotoenhancer.boostart.ui.screen.rooteditor.AIHomeEditorSelectPhotoScreen.<anonymous> (AIHomeEditorSelectPhotoScreen.kt:141)"
            )
        }
        // The outer Box fills the screen; mask 1 leaves the fraction at its default, so the full
        // width and height are taken.
        val fillMaxSize = SizeKt.`fillMaxSize$default`(
            Modifier.Companion,
            0.0f,
            1,
            null
        )
        // Copies the fields into locals so the lambdas built below capture these values rather
        // than this object.
        val pickMedia = this.pickMedia
        val template = this.template
        val list = realContentTemplateRequest
        val type = this.type
        val context = this.context
        val isShowNativeAdsDelegate = this.isShowNativeAdsDelegate
        val setupNativeInAppDelegate = this.setupNativeInAppDelegate
        val selectedIdTemplateDelegate = this.selectedIdTemplateDelegate
        val selectedUriDelegate = this.selectedUriDelegate
        val setupNativeInAppDataDelegate = this.setupNativeInAppDataDelegate
        // Outer Box layout with top-start alignment and no min-constraint propagation; it parents
        // both the Column and the optional bottom view.
        ComposerKt.sourceInformationMarkerStart(composer, 733328855, "CC(Box)P(2,1,3)71@3423L130:Box.kt#2w3rfo")
        val maybeCachedBoxMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(
            Alignment.Companion.getTopStart(),
            false
        )
        ComposerKt.sourceInformationMarkerStart(composer, -1323940314, "CC(Layout)P(!1,2)79@3206L23,82@3357L359:Layout.kt#80mrfh")
        val compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
        val currentCompositionLocalMap = composer.getCurrentCompositionLocalMap()
        // Composed modifiers are materialized against the current composer before being set on the
        // node, so any state they hold belongs to this slot.
        val materializeModifier = ComposedModifierKt.materializeModifier(composer, fillMaxSize)
        val constructor = ComposeUiNode.Companion.getConstructor()
        ComposerKt.sourceInformationMarkerStart(composer, -692256719, "CC(ReusableComposeNode)P(1,2)355@14017L9:Composables.kt#9igjgp")
        if (composer.getApplier() !is Applier<*>) {
            ComposablesKt.invalidApplier()
        }
        composer.startReusableNode()
        // On first composition a new layout node is created; on later passes the node already at
        // this slot is reused, which is why the same sequence of nodes must be emitted each time.
        if (composer.getInserting()) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        val updater = Updater.constructor_impl(composer)
        // Measure policy and composition locals are set on each pass, but the setter only runs
        // when the value differs from what the node already holds.
        Updater.set_impl_2(
            updater,
            maybeCachedBoxMeasurePolicy,
            ComposeUiNode.Companion.getSetMeasurePolicy()
        )
        Updater.set_impl_2(
            updater,
            currentCompositionLocalMap,
            ComposeUiNode.Companion.getSetResolvedCompositionLocals()
        )
        val setCompositeKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash()
        // The composite key hash is written only when the node is new or the stored hash for this
        // slot differs, so an unchanged node skips the setter.
        if (updater.getInserting() || !Intrinsics.areEqual(
                updater.rememberedValue(),
                compositeKeyHash
            )
        ) {
            updater.updateRememberedValue(compositeKeyHash)
            updater.apply(compositeKeyHash, setCompositeKeyHash)
        }
        Updater.set_impl_2(
            updater,
            materializeModifier,
            ComposeUiNode.Companion.getSetModifier()
        )
        ComposerKt.sourceInformationMarkerStart(composer, -2146730711, "C72@3468L9:Box.kt#2w3rfo")
        val boxScopeInstance = BoxScopeInstance.INSTANCE
        // Column stacks header, optional banner and grid from the top, aligned to start, with a
        // plain Modifier so it follows the outer Box's constraints.
        ComposerKt.sourceInformationMarkerStart(composer, -483455358, "CC(Column)P(2,3,1)87@4442L61,88@4508L133:Column.kt#2w3rfo")
        val columnMeasurePolicy = ColumnKt.columnMeasurePolicy(
            Arrangement.INSTANCE.getTop(),
            Alignment.Companion.getStart(),
            composer,
            0
        )
        ComposerKt.sourceInformationMarkerStart(composer, -1323940314, "CC(Layout)P(!1,2)79@3206L23,82@3357L359:Layout.kt#80mrfh")
        val compositeKeyHash2 = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
        val currentCompositionLocalMap2 = composer.getCurrentCompositionLocalMap()
        val materializeModifier2 = ComposedModifierKt.materializeModifier(
            composer,
            Modifier.Companion
        )
        val constructor2 = ComposeUiNode.Companion.getConstructor()
        ComposerKt.sourceInformationMarkerStart(composer, -692256719, "CC(ReusableComposeNode)P(1,2)355@14017L9:Composables.kt#9igjgp")
        if (composer.getApplier() !is Applier<*>) {
            ComposablesKt.invalidApplier()
        }
        composer.startReusableNode()
        if (composer.getInserting()) {
            composer.createNode(constructor2)
        } else {
            composer.useNode()
        }
        val updater2 = Updater.constructor_impl(composer)
        Updater.set_impl_2(
            updater2,
            columnMeasurePolicy,
            ComposeUiNode.Companion.getSetMeasurePolicy()
        )
        Updater.set_impl_2(
            updater2,
            currentCompositionLocalMap2,
            ComposeUiNode.Companion.getSetResolvedCompositionLocals()
        )
        val setCompositeKeyHash2 = ComposeUiNode.Companion.getSetCompositeKeyHash()
        if (updater2.getInserting() || !Intrinsics.areEqual(
                updater2.rememberedValue(),
                compositeKeyHash2
            )
        ) {
            updater2.updateRememberedValue(compositeKeyHash2)
            updater2.apply(compositeKeyHash2, setCompositeKeyHash2)
        }
        Updater.set_impl_2(
            updater2,
            materializeModifier2,
            ComposeUiNode.Companion.getSetModifier()
        )
        ComposerKt.sourceInformationMarkerStart(composer, -384672921, "C89@4556L9:Column.kt#2w3rfo")
        val columnScopeInstance = ColumnScopeInstance.INSTANCE
        // Header Box is pushed down by the value from topSafeArea, taken as dp. Mask 13 leaves
        // start, end and bottom at their defaults, so only the top side gets padding.
        val topPaddingModifier = PaddingKt.`padding_qDBjuR0$default`(
            Modifier.Companion,
            0.0f,
            Dp.constructor_impl(Utilities_SizeDeviceKt.topSafeArea(composer, 0)),
            0.0f,
            0.0f,
            13,
            null
        )
        // Header: back button and centered title
        ComposerKt.sourceInformationMarkerStart(composer, 733328855, "CC(Box)P(2,1,3)71@3423L130:Box.kt#2w3rfo")
        // Header Box: both the Row below and the title are its children, so the title is centered
        // in the header itself, not in the space left beside the back icon.
        val maybeCachedBoxMeasurePolicy2 = BoxKt.maybeCachedBoxMeasurePolicy(
            Alignment.Companion.getTopStart(),
            false
        )
        ComposerKt.sourceInformationMarkerStart(composer, -1323940314, "CC(Layout)P(!1,2)79@3206L23,82@3357L359:Layout.kt#80mrfh")
        val compositeKeyHash3 = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
        val currentCompositionLocalMap3 = composer.getCurrentCompositionLocalMap()
        val materializeModifier3 = ComposedModifierKt.materializeModifier(
            composer,
            topPaddingModifier
        )
        val constructor3 = ComposeUiNode.Companion.getConstructor()
        ComposerKt.sourceInformationMarkerStart(composer, -692256719, "CC(ReusableComposeNode)P(1,2)355@14017L9:Composables.kt#9igjgp")
        if (composer.getApplier() !is Applier<*>) {
            ComposablesKt.invalidApplier()
        }
        composer.startReusableNode()
        if (composer.getInserting()) {
            composer.createNode(constructor3)
        } else {
            composer.useNode()
        }
        val updater3 = Updater.constructor_impl(composer)
        Updater.set_impl_2(
            updater3,
            maybeCachedBoxMeasurePolicy2,
            ComposeUiNode.Companion.getSetMeasurePolicy()
        )
        Updater.set_impl_2(
            updater3,
            currentCompositionLocalMap3,
            ComposeUiNode.Companion.getSetResolvedCompositionLocals()
        )
        val setCompositeKeyHash3 = ComposeUiNode.Companion.getSetCompositeKeyHash()
        if (updater3.getInserting() || !Intrinsics.areEqual(
                updater3.rememberedValue(),
                compositeKeyHash3
            )
        ) {
            updater3.updateRememberedValue(compositeKeyHash3)
            updater3.apply(compositeKeyHash3, setCompositeKeyHash3)
        }
        Updater.set_impl_2(
            updater3,
            materializeModifier3,
            ComposeUiNode.Companion.getSetModifier()
        )
        ComposerKt.sourceInformationMarkerStart(composer, -2146730711, "C72@3468L9:Box.kt#2w3rfo")
        val boxScopeInstance2 = BoxScopeInstance.INSTANCE
        // Row is 36dp tall; mask 2 keeps vertical padding at its default while 16dp is added on
        // both sides, so the back icon sits 16dp in from the left edge.
        val heightModifier = SizeKt.height_3ABfNKs(Modifier.Companion, Dp.constructor_impl(36f))
        val start = Alignment.Companion.getCenterVertically()
        ComposerKt.sourceInformationMarkerStart(composer, 693286680, "CC(Row)P(2,1,3)99@5124L58,100@5187L130:Row.kt#2w3rfo")
        // Children start at the left and are centered vertically within the 36dp height.
        val rowMeasurePolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), start, composer, 48)
        ComposerKt.sourceInformationMarkerStart(composer, -1323940314, "CC(Layout)P(!1,2)79@3206L23,82@3357L359:Layout.kt#80mrfh")
        val compositeKeyHash4 = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
        val currentCompositionLocalMap4 = composer.getCurrentCompositionLocalMap()
        val materializeModifier4 = ComposedModifierKt.materializeModifier(
            composer,
            PaddingKt.`padding_VpY3zN4$default`(
                heightModifier,
                Dp.constructor_impl(16f),
                0.0f,
                2,
                null
            )
        )
        val constructor4 = ComposeUiNode.Companion.getConstructor()
        ComposerKt.sourceInformationMarkerStart(composer, -692256719, "CC(ReusableComposeNode)P(1,2)355@14017L9:Composables.kt#9igjgp")
        if (composer.getApplier() !is Applier<*>) {
            ComposablesKt.invalidApplier()
        }
        composer.startReusableNode()
        if (composer.getInserting()) {
            composer.createNode(constructor4)
        } else {
            composer.useNode()
        }
        val updater4 = Updater.constructor_impl(composer)
        Updater.set_impl_2(
            updater4,
            rowMeasurePolicy,
            ComposeUiNode.Companion.getSetMeasurePolicy()
        )
        Updater.set_impl_2(
            updater4,
            currentCompositionLocalMap4,
            ComposeUiNode.Companion.getSetResolvedCompositionLocals()
        )
        val setCompositeKeyHash4 = ComposeUiNode.Companion.getSetCompositeKeyHash()
        if (updater4.getInserting() || !Intrinsics.areEqual(
                updater4.rememberedValue(),
                compositeKeyHash4
            )
        ) {
            updater4.updateRememberedValue(compositeKeyHash4)
            updater4.apply(compositeKeyHash4, setCompositeKeyHash4)
        }
        Updater.set_impl_2(
            updater4,
            materializeModifier4,
            ComposeUiNode.Companion.getSetModifier()
        )
        ComposerKt.sourceInformationMarkerStart(composer, -407735110, "C101@5232L9:Row.kt#2w3rfo")
        val rowScopeInstance = RowScopeInstance.INSTANCE
        val painterResource = PainterResources_androidKt.painterResource(
            R.drawable.ic_back, composer, 0
        )
        val sizeModifier = SizeKt.size_3ABfNKs(Modifier.Companion, Dp.constructor_impl(30f))
        // The back handler is remembered in its own group, so the same lambda instance is reused
        // until the context instance changes.
        composer.startReplaceGroup(-220630116)
        val changedInstance = composer.changedInstance(context)
        var rememberedValue = composer.rememberedValue()
        if (changedInstance || rememberedValue === Composer.Companion.getEmpty()) {
            // Precondition: context must be an Activity; any other Context makes this cast throw
            // when the icon is tapped.
            rememberedValue = { (context as Activity).onBackPressed() }
            composer.updateRememberedValue(rememberedValue)
        }
        val onBackClick = rememberedValue as Function0<Unit>
        composer.endReplaceGroup()
        val clickableModifier = ClickableKt.`clickable_XHw0xAI$default`(
            sizeModifier,
            false,
            null,
            null,
            onBackClick,
            7,
            null
        )
        // The 30dp back icon is clickable with default settings, has an empty content description,
        // and is tinted black so the drawable's own color is replaced.
        val black = Color.Companion.getBlack_0d7_KjU()
        ImageKt.Image(
            painterResource,
            "",
            clickableModifier,
            null,
            null,
            0.0f,
            ColorFilter.Companion.`tint_xETnrds$default`(ColorFilter.Companion, black, 0, 2, null),
            composer,
            1572912,
            56
        )
        // The weighted Spacer takes the rest of the Row width, keeping the icon pinned at the
        // start.
        SpacerKt.Spacer(
            RowScope.`weight$default`(rowScopeInstance, Modifier.Companion, 1.0f, false, 2, null),
            composer,
            0
        )
        // Closes the Row content marker, its node, then its ReusableComposeNode, Layout and Row
        // markers, in the reverse of the order they were opened.
        ComposerKt.sourceInformationMarkerEnd(composer)
        composer.endNode()
        ComposerKt.sourceInformationMarkerEnd(composer)
        ComposerKt.sourceInformationMarkerEnd(composer)
        ComposerKt.sourceInformationMarkerEnd(composer)
        // Title style: black, 17sp, weight 600, the font family from Utilities_FontKt and centered
        // text alignment; the remaining fields keep their defaults.
        val titleStyle = TextStyle(
            Color.Companion.getBlack_0d7_KjU(),
            TextUnitKt.getSp(17),
            FontWeight(600),
            null,
            null,
            Utilities_FontKt.getPoppinsFontFamily(),
            null,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            null,
            TextAlign.Companion.getCenter_e0LSkKk(),
            0,
            0L,
            null,
            null,
            null,
            0,
            0,
            null,
            16744408,
            null
        )
        // The title is placed at the center of the header Box, so the back icon on the left does
        // not shift it off center.
        TextKt.Text__4IGK_g(
            "Choose a Photo",
            boxScopeInstance2.align(Modifier.Companion, Alignment.Companion.getCenter()),
            0L,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            titleStyle,
            composer,
            6,
            0,
            65532
        )
        // Ends the header Box: content marker, node, then its ReusableComposeNode, Layout and Box
        // markers.
        ComposerKt.sourceInformationMarkerEnd(composer)
        composer.endNode()
        ComposerKt.sourceInformationMarkerEnd(composer)
        ComposerKt.sourceInformationMarkerEnd(composer)
        ComposerKt.sourceInformationMarkerEnd(composer)
        // The optional banner sits in a replaceable group, so whether it is shown does not shift
        // the slots of the grid that follows.
        composer.startReplaceGroup(1103968600)
        // The banner needs the flag from isShowNativeAdsDelegate and showNativeSelectPhoto from
        // setupNativeInAppDelegate; the latter is compared with true, so any other value hides it.
        if (AIHomeEditorSelectPhotoScreenKt.`AIHomeEditorSelectPhotoScreen$lambda$8`(isShowNativeAdsDelegate) &&
            Intrinsics.areEqual(
                AIHomeEditorSelectPhotoScreenKt.`AIHomeEditorSelectPhotoScreen$lambda$6`(setupNativeInAppDelegate)
                    .getShowNativeSelectPhoto(),
                true
            )
        ) {
            // Banner sits 8dp below the header at full width inside 20dp side margins. The 1dp
            // border, black at 0.8 alpha with 16dp rounded corners, is applied after the
            // horizontal padding, so it follows the inset area rather than the screen edge.
            NativeBannerAdsViewKt.NativeBannerAdsView(
                BorderKt.border_xT4_qwU(
                    PaddingKt.`padding_VpY3zN4$default`(
                        SizeKt.`fillMaxWidth$default`(
                            PaddingKt.`padding_qDBjuR0$default`(
                                Modifier.Companion,
                                0.0f,
                                Dp.constructor_impl(8f),
                                0.0f,
                                0.0f,
                                13,
                                null
                            ),
                            0.0f,
                            1,
                            null
                        ),
                        Dp.constructor_impl(20f),
                        0.0f,
                        2,
                        null
                    ),
                    Dp.constructor_impl(1f),
                    Color.`copy_wmQWz5c$default`(Color.Companion.getBlack_0d7_KjU(), 0.8f, 0.0f, 0.0f, 0.0f, 14, null),
                    RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(16f))
                ),
                composer,
                0,
                0
            )
        }
        // Closes the banner group whether or not the banner was emitted, keeping group starts and
        // ends balanced.
        composer.endReplaceGroup()
        // Photo grid: picker entry followed by one item per template
        val gridCells = GridCells.Fixed(3)
        // Three fixed columns with 10dp gaps both ways. If the grid spans a 360dp-wide screen, 360
        // minus 2 × 20dp padding leaves 320dp, minus two 10dp gaps leaves 300dp, so each cell is
        // 100dp wide.
        val horizontalSpacing = Arrangement.INSTANCE.spacedBy_0680j_4(Dp.constructor_impl(10f))
        val verticalSpacing = Arrangement.INSTANCE.spacedBy_0680j_4(Dp.constructor_impl(10f))
        // The grid takes the Column's leftover height through weight 1 (fill at its default), then
        // gets 14dp above it and 20dp on each side; only the top is set by mask 13 and only
        // horizontal by mask 2.
        val gridModifier = PaddingKt.`padding_VpY3zN4$default`(
            PaddingKt.`padding_qDBjuR0$default`(
                ColumnScope.`weight$default`(columnScopeInstance, Modifier.Companion, 1.0f, false, 2, null),
                0.0f,
                Dp.constructor_impl(14f),
                0.0f,
                0.0f,
                13,
                null
            ),
            Dp.constructor_impl(20f),
            0.0f,
            2,
            null
        )
        // The grid's content lambda is remembered and rebuilt only when pickMedia, template, list
        // or context change by instance, or type changes by equality.
        composer.startReplaceGroup(1104002861)
        val gridChanged = composer.changedInstance(pickMedia) or composer.changedInstance(template) or
            composer.changedInstance(list) or composer.changed(type) or composer.changedInstance(context)
        var rememberedGridContent = composer.rememberedValue()
        if (gridChanged || rememberedGridContent === Composer.Companion.getEmpty()) {
            // Each run emits one picker cell first, then template.size template cells. With an
            // empty template only the picker cell shows; with 5 templates the grid holds 6 cells
            // in two rows of three.
            rememberedGridContent = { gridScope: LazyGridScope ->
                LazyGridScope.`item$default`(
                    gridScope,
                    null,
                    null,
                    null,
                    ComposableLambdaKt.composableLambdaInstance(
                        1214600517,
                        true,
                        `AIHomeEditorSelectPhotoScreenKt$AIHomeEditorSelectPhotoScreen$3$1$1$2$1$1`(pickMedia)
                    ) as Function3<LazyGridItemScope, Composer, Int, Unit>,
                    7,
                    null
                )
                gridScope.items(
                    template.size,
                    null,
                    null,
                    `AIHomeEditorSelectPhotoScreenKt$AIHomeEditorSelectPhotoScreen$3$invoke$lambda$11$lambda$10$lambda$9$lambda$8$$inlined$itemsIndexed$default$3`(template) as Function1<Int, Any?>,
                    ComposableLambdaKt.composableLambdaInstance(
                        1229287273,
                        true,
                        `AIHomeEditorSelectPhotoScreenKt$AIHomeEditorSelectPhotoScreen$3$invoke$lambda$11$lambda$10$lambda$9$lambda$8$$inlined$itemsIndexed$default$4`(
                            template,
                            list,
                            type,
                            context,
                            selectedIdTemplateDelegate,
                            selectedUriDelegate
                        )
                    ) as Function4<LazyGridItemScope, Int, Composer, Int, Unit>
                )
            }
            composer.updateRememberedValue(rememberedGridContent)
        }
        val gridContent = rememberedGridContent as Function1<LazyGridScope, Unit>
        composer.endReplaceGroup()
        // LazyVerticalGrid composes only the cells currently in view, calling gridContent to learn
        // the item count and how to build each cell; the vertical arrangement is passed before the
        // horizontal one.
        LazyGridDslKt.LazyVerticalGrid(
            gridCells,
            gridModifier,
            null,
            null,
            false,
            verticalSpacing,
            horizontalSpacing,
            null,
            false,
            null,
            gridContent,
            composer,
            1769472,
            0,
            924
        )
        // Ends the Column, so the view emitted next is a direct child of the outer Box and is
        // drawn on top of the Column.
        ComposerKt.sourceInformationMarkerEnd(composer)
        composer.endNode()
        ComposerKt.sourceInformationMarkerEnd(composer)
        ComposerKt.sourceInformationMarkerEnd(composer)
        ComposerKt.sourceInformationMarkerEnd(composer)
        // Replaceable group for the optional bottom view, for the same slot-stability reason as
        // the banner group.
        composer.startReplaceGroup(478749520)
        // Shown only when is_show_nt_collapse_or_nt_inApp_in_someWhere is exactly false,
        // showNativeAISelectPhoto from the separate setupNativeInAppDataDelegate is exactly true,
        // and the isShowNativeAdsDelegate flag holds. The banner reads setupNativeInAppDelegate
        // instead, so the two views can appear together or independently.
        if (Intrinsics.areEqual(
                AIHomeEditorSelectPhotoScreenKt.`AIHomeEditorSelectPhotoScreen$lambda$6`(setupNativeInAppDelegate)
                    .is_show_nt_collapse_or_nt_inApp_in_someWhere(),
                false
            ) &&
            Intrinsics.areEqual(
                AIHomeEditorSelectPhotoScreenKt.`AIHomeEditorSelectPhotoScreen$lambda$7`(setupNativeInAppDataDelegate)
                    .getShowNativeAISelectPhoto(),
                true
            ) &&
            AIHomeEditorSelectPhotoScreenKt.`AIHomeEditorSelectPhotoScreen$lambda$8`(isShowNativeAdsDelegate)
        ) {
            // Aligned bottom-center in the outer Box, so it overlaps the lower part of the grid
            // instead of taking height from it; the second argument is a fixed color.
            NewChapterNativeNoneMediaViewKt.NewChapterNativeNoneMediaView_iJQMabo(
                boxScopeInstance.align(Modifier.Companion, Alignment.Companion.getBottomCenter()),
                ColorKt.Color(4294399317L),
                composer,
                48,
                0
            )
        }
        composer.endReplaceGroup()
        // Closes the outer Box content, node and markers, leaving the composer at the same depth
        // as on entry.
        ComposerKt.sourceInformationMarkerEnd(composer)
        composer.endNode()
        ComposerKt.sourceInformationMarkerEnd(composer)
        ComposerKt.sourceInformationMarkerEnd(composer)
        ComposerKt.sourceInformationMarkerEnd(composer)
        // Ends the trace section opened at the top of invoke.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }
}
