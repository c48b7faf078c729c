/*
 * Holds the state of a symmetric doodle screen: brush settings as StateFlows, a list of stroke
 * segments with its own redo stack, and two bitmap undo histories, one of stroke bitmaps and one
 * of remove-object results, each walked by an index. addSegmentByUser builds a segment from the
 * user's path, records it, and paints it over a copy of the current stroke bitmap, which is pushed
 * as the new entry. Each entry is therefore the previous one plus one stroke. Stroke undo and redo
 * move the bitmap index and the segment lists together. The stroke history needs
 * checkAndCreateBitmapIfNeeded to lay down its blank base entries, which addSegmentByUser calls
 * when no current bitmap exists.
 */
package com.example.magicdoodleandroid.Screen.DoodleDraw.ViewModel

import android.content.res.Resources
import android.graphics.Bitmap
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.unit.IntSize
import androidx.lifecycle.ViewModel
import com.example.aiphotoenhancer.boostart.ui.screen.removeobject.draw.SegmentDecor
import com.example.aiphotoenhancer.boostart.ui.screen.removeobject.draw.StrokeLineDoodleType
import com.example.aiphotoenhancer.boostart.ui.screen.removeobject.draw.StrokeSegment
import com.example.aiphotoenhancer.boostart.ui.screen.removeobject.draw.StrokeShadowDoodleType
import com.example.aiphotoenhancer.boostart.ui.screen.removeobject.draw.drawPathsToBitmap
import com.example.aiphotoenhancer.boostart.ui.screen.removeobject.draw.fromHex
import com.example.aiphotoenhancer.boostart.ui.screen.removeobject.draw.generateTransformedMultiPaths
import com.example.aiphotoenhancer.boostart.ui.screen.removeobject.draw.generateTransformedPaths
import com.example.aiphotoenhancer.boostart.ui.screen.removeobject.draw.random
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The constructor values only seed the starting values of symmetryCount, isMirrorX and isMirrorY.
 */
class MagicPaintViewModel(
    private val arIsMirrorX: Boolean,
    private val arIsMirrorY: Boolean,
    private val arSysCount : Int
) : ViewModel() {
    private val _isEnableShadow = MutableStateFlow(false)
    val isEnableShadow: StateFlow<Boolean> = _isEnableShadow

    private val _linewidth = MutableStateFlow(4f)
    val linewidth: StateFlow<Float> = _linewidth

    /**
     * Holds the slider value plus 10, as set by updateShadowWidth.
     */
    private val _shadowWidth = MutableStateFlow(50f)
    val shadowWidth: StateFlow<Float> = _shadowWidth

    /**
     * Starts as Random; setIsCustomStroke switches it between Random and Free and leaves any other
     * type alone.
     */
    private val _strokeLineType = MutableStateFlow<StrokeLineDoodleType>(StrokeLineDoodleType.Random)
    val strokeLineType: StateFlow<StrokeLineDoodleType> = _strokeLineType

    private val _inlineLineType = MutableStateFlow<StrokeLineDoodleType>(StrokeLineDoodleType.Random)
    val inlineLineType: StateFlow<StrokeLineDoodleType> = _inlineLineType

    private val _backgroundColor = MutableStateFlow("#000000")
    val backgroundColor: StateFlow<String> = _backgroundColor

    private val _symmetryCount = MutableStateFlow(arSysCount)
    val symmetryCount: StateFlow<Int> = _symmetryCount

    private val _isMirrorX = MutableStateFlow(arIsMirrorX)
    val isMirrorX: StateFlow<Boolean> = _isMirrorX

    private val _isMirrorY = MutableStateFlow(arIsMirrorY)
    val isMirrorY: StateFlow<Boolean> = _isMirrorY

    private val _beginRandomColorShadow = MutableStateFlow(false)
    val beginRandomColorShadow: StateFlow<Boolean> = _beginRandomColorShadow

    private val _beginRandomColorInline = MutableStateFlow(false)
    val beginRandomColorInline: StateFlow<Boolean> = _beginRandomColorInline

    /**
     * The fixed starting colour is replaced by Color.random() whenever a random colour is
     * requested.
     */
    private val _colorRandom = MutableStateFlow(Color.fromHex("EF3835"))
    val colorRandom: StateFlow<Color> = _colorRandom

    /**
     * Written by updateRandomColorInline, updateColorInline and forceUpdateColorRandom.
     */
    private val _colorLineShadow = MutableStateFlow(Color.White)
    val colorLineShadow: StateFlow<Color> = _colorLineShadow

    private val _colorInLine = MutableStateFlow(Color.White)
    val colorInLine: StateFlow<Color> = _colorInLine

    private val _isRedrawing = MutableStateFlow(false)
    val isRedrawing: StateFlow<Boolean> = _isRedrawing

    /**
     * Index into segments of the segment being played back while isRedrawing is true.
     */
    private val _currentRedrawSegmentIndex = MutableStateFlow(0)
    val currentRedrawSegmentIndex: StateFlow<Int> = _currentRedrawSegmentIndex

    private val _isEraserEnabled = MutableStateFlow(false)
    val isEraserEnabled: StateFlow<Boolean> = _isEraserEnabled

    /**
     * A Compose snapshot list, so composables that read bitmapHistory recompose on push and
     * truncation.
     */
    private val _bitmapHistory = mutableStateListOf<Bitmap?>()
    val bitmapHistory: List<Bitmap?> = _bitmapHistory

    /**
     * Index of the current stroke bitmap; -1 means the history is empty, and entries past it are
     * redo states.
     */
    private val _historyIndex =  mutableStateOf(-1)

    private val _segments = MutableStateFlow<List<StrokeSegment>>(emptyList())
    val segments: StateFlow<List<StrokeSegment>> = _segments

    /**
     * Stack of segments taken off by undoSegment; redoSegment pops from its end.
     */
    private val _redoSegments = MutableStateFlow<List<StrokeSegment>>(emptyList())

    /**
     * Size of the drawing canvas in px, known once checkAndCreateBitmapIfNeeded has been called.
     */
    private var canvasSize = IntSize.Zero

    /**
     * Index of the current remove-object result; -1 means none has been pushed.
     */
    val currentRemoveObjectIndex: MutableState<Int> = mutableStateOf(-1)

    val _bitmapRemoveObject: SnapshotStateList<Bitmap> = mutableStateListOf<Bitmap>()

    /**
     * Returns null while the index is -1 or past the end, so callers must handle an empty history.
     */
    fun getCurrentBitmapRemoveObject() : Bitmap?{
        val size = _bitmapRemoveObject.size
        return if(currentRemoveObjectIndex.value in 0 until size) {
             _bitmapRemoveObject[currentRemoveObjectIndex.value]
        }else {
            null
        }
    }

    /**
     * For example, with four entries and the index at 1, entries 3 and 2 are removed, the new
     * bitmap becomes entry 2 and the index moves to 2. A mutable ARGB_8888 copy is stored, so
     * later drawing on the caller's bitmap leaves the entry as it was.
     */
    fun pushRemoveObjectBitmap(bitmap: Bitmap){
        // Drop any redo entries past the current index before pushing a new state
        if(currentRemoveObjectIndex.value < _bitmapRemoveObject.lastIndex){
            for (i in (_bitmapRemoveObject.lastIndex downTo currentRemoveObjectIndex.value + 1)) {
                _bitmapRemoveObject.removeAt(i)
            }
        }
        _bitmapRemoveObject.add(bitmap.copy(Bitmap.Config.ARGB_8888,true))
        currentRemoveObjectIndex.value = _bitmapRemoveObject.lastIndex

        Log.d("DKM Android","cac db ${currentRemoveObjectIndex}")
    }

    fun undoRemoveObject(){
        Log.d("DKM Android","undoRemoveObject cac db ${currentRemoveObjectIndex}")
        // canUndo requires an index above 0, so the first pushed result is the oldest state undo
        // can reach.
        if(canUndo()){
            currentRemoveObjectIndex.value = currentRemoveObjectIndex.value - 1
        }
    }

    fun redoRemoveObject(){
        if(canRedo()){
            currentRemoveObjectIndex.value = currentRemoveObjectIndex.value + 1
        }
    }

    fun canUndo(): Boolean{
        return currentRemoveObjectIndex.value > 0
    }

    fun canRedo(): Boolean{
        return currentRemoveObjectIndex.value < _bitmapRemoveObject.lastIndex
    }

    /**
     * For example, a width of 20 is stored as 30.
     */
    fun updateShadowWidth(width: Float){
        _shadowWidth.value = width + 10f
    }

    fun getCurrentBitmap() : Bitmap?{
        val size = _bitmapHistory.size
        // Returns null while the index is -1, that is, before any bitmap has been pushed.
        return if(_historyIndex.value in 0 until size){
             _bitmapHistory[_historyIndex.value]
        }else{
            Log.d("DKM Android","nullllllll")
            null
        }
    }

    /**
     * Takes an absolute index into the history, independent of the current index.
     */
    fun getBitMapBackground(index: Int): Bitmap?{
        if(index <= _bitmapHistory.size - 1){
            return bitmapHistory[index]
        }else{
            return null
        }
    }

    /**
     * For example, with five entries and the index at 2, entries 3 and 4 are dropped, the new
     * bitmap lands at 3 and the index becomes 3. Unlike pushRemoveObjectBitmap, the bitmap is
     * stored without copying.
     */
    fun pushBitmap(bitmap: Bitmap){
        if (_historyIndex.value < _bitmapHistory.lastIndex) {
            Log.d("DKM Android","zo clear and do sth after ${_historyIndex} and ${_bitmapHistory}")
            _bitmapHistory.subList(_historyIndex.value + 1, _bitmapHistory.size).clear()

            Log.d("DKM Android","zo clear and do sth before ${_historyIndex} and ${_bitmapHistory}")
        }
        _bitmapHistory.add(bitmap)
        _historyIndex.value = _bitmapHistory.lastIndex
        Log.d("DKM Android","index push ${_historyIndex.value}")
    }

    fun undoBitmap(){
        // The index stops at 1, so the two blank base entries are never undone; the segment undo
        // below runs whether or not the index moved.
        if(_historyIndex.value > 1){
            _historyIndex.value = _historyIndex.value - 1
        }
        Log.d("DKM Android","undoBitmap index ****** ${_historyIndex.value}")
        undoSegment()
    }

    fun redoBitmap(){
        // The index stops at the last entry, and the segment redo below runs even when it did not
        // move.
        if(_historyIndex.value < _bitmapHistory.lastIndex){
            _historyIndex.value = _historyIndex.value + 1
        }
        redoSegment()
    }

    fun turnOnEraser(){
        _isEraserEnabled.value = true
    }

    fun turnOffEraser(){
        _isEraserEnabled.value = false
    }

    fun updateRandomColorShadow(enabled: Boolean){
        // The flag is always stored, but a new random colour is drawn only while the stroke line
        // type is Random.
        _beginRandomColorShadow.value = enabled
        if(enabled && _strokeLineType.value == StrokeLineDoodleType.Random){
            _colorRandom.value = Color.random()
        }
    }

    fun updateRandomColorInline(enabled: Boolean){
        // Acts only when enabled is true and the inline type is Random; a false argument leaves
        // both the flag and the colour unchanged.
        if(enabled && _inlineLineType.value == StrokeLineDoodleType.Random){
            _beginRandomColorInline.value = enabled
            _colorLineShadow.value = Color.random()
        }
    }

    /**
     * Turns off random inline colour and sets the inline type to a fixed white Color entry, while
     * the chosen colour itself goes to colorLineShadow.
     */
    fun updateColorInline(color: Color){
        _beginRandomColorInline.value = false
        _colorLineShadow.value = color
        _inlineLineType.value = StrokeLineDoodleType.Color("#FFFFFF")
    }

    fun forceUpdateColorRandom(){
        _beginRandomColorInline.value = true
        _inlineLineType.value = StrokeLineDoodleType.Random
        // The same new colour goes to colorRandom and colorLineShadow, so both layers match.
        _colorRandom.value = Color.random()
        _colorLineShadow.value = _colorRandom.value
    }

    fun updateInlineImage(imageName: String){
        _inlineLineType.value = StrokeLineDoodleType.Image(imageName)
    }

    fun addSegment(segment: StrokeSegment){
        // Plus builds a new list, so the StateFlow sees a different value and emits it.
        _segments.value += segment
        Log.d("DKM Android","Add segment and size is ${_segments.value.size}")
    }

    fun removeAllSegment(){
        _segments.value = emptyList()
        _redoSegments.value = emptyList()
        // Clears both segment lists and moves the stroke index to the first entry, but keeps the
        // stored bitmaps.
        _historyIndex.value = 0
    }


    fun startRedraw(){
        // Playback needs at least one segment; with none, isRedrawing stays false.
        if(_segments.value.isEmpty()){
            return
        }
        _isRedrawing.value = true
        Log.d("DKM Android"," check is drawing ${_isRedrawing.value}")
        _currentRedrawSegmentIndex.value = 0
    }

    fun advanceRedrawSegment(){
        // Playback loops. With three segments the index goes 0, 1, 2, 0, but with a single
        // segment, reaching the end stops playback instead.
        if(_currentRedrawSegmentIndex.value < _segments.value.size - 1){
            _currentRedrawSegmentIndex.value++
        } else{
            if(_segments.value.size == 1){
                _isRedrawing.value = false
                return
            }
            _currentRedrawSegmentIndex.value = 0
        }
    }

    fun stopRedraw(){
        _isRedrawing.value = false
    }

    fun undoSegment(){
        // With fewer than two segments nothing happens, so the first segment is never moved to the
        // redo stack.
        if(_segments.value.size < 2){
            return
        }
        val last = _segments.value.lastOrNull()
        last?.let {
            _segments.value = _segments.value.dropLast(1)
            _redoSegments.value += it
        }
    }

    fun redoSegment(){
        // Takes the most recently undone segment, so redo replays undos in reverse order.
        val last = _redoSegments.value.lastOrNull()
        last?.let {
            _redoSegments.value = _redoSegments.value.dropLast(1)
            _segments.value += it
        }
    }

    /**
     * A stroke drawn by the user's finger: the Random line type becomes Free, so the path follows
     * the finger; false turns Free back into Random. Other line types are kept.
     */
    fun setIsCustomStroke(isCustom: Boolean){
        if(_strokeLineType.value == StrokeLineDoodleType.Random || _strokeLineType.value == StrokeLineDoodleType.Free){
            _strokeLineType.value = if(isCustom) StrokeLineDoodleType.Free else StrokeLineDoodleType.Random
        }
    }

    /**
     * A new stroke drops what undo left to redo: the stroke bitmaps past the current index and
     * the undone segments.
     */
    fun removeRedoMovement(){
        // Skipped while the history is empty (index -1) or the index is already at the last entry,
        // where nothing is left to redo.
        if(_historyIndex.value >= 0 && _historyIndex.value < _bitmapHistory.lastIndex){
            _bitmapHistory.subList(_historyIndex.value + 1, _bitmapHistory.size).clear()
        }
        _redoSegments.value = emptyList()
    }

    /**
     * A new stroke also drops the remove-object results that undo left to redo, as a new push
     * would.
     */
    fun removeStrokeHubRecordRemoveObject(){
        // With the index at -1, the list is left untouched.
        if(currentRemoveObjectIndex.value >= 0){
            while (_bitmapRemoveObject.lastIndex > currentRemoveObjectIndex.value) {
                _bitmapRemoveObject.removeAt(_bitmapRemoveObject.lastIndex)
            }
        }
    }

    /**
     * Gives the stroke history a blank transparent base of the canvas size: two entries, since
     * undoBitmap stops at index 1. A history of another size is dropped with its segments, as its
     * strokes no longer line up with the canvas. A size with a zero side does nothing.
     */
    fun checkAndCreateBitmapIfNeeded(size: IntSize){
        if(size.width <= 0 || size.height <= 0){
            return
        }
        canvasSize = size
        val base = _bitmapHistory.firstOrNull()
        // A base of the same size keeps the whole history, its index and its segments.
        if(base != null && base.width == size.width && base.height == size.height){
            return
        }
        _bitmapHistory.clear()
        // Resetting to -1 makes the first pushBitmap append without truncating anything.
        _historyIndex.value = -1
        _segments.value = emptyList()
        _redoSegments.value = emptyList()
        val bitmap = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888)
        pushBitmap(bitmap)
        // The second entry is a separate mutable copy, so the two base entries are distinct
        // bitmaps.
        pushBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, true))
    }

    /**
     * Records a finished stroke of the user (its shadow layer gives colour and width, the inline
     * layer the image name) and paints it, with its symmetry copies, over a copy of the current
     * stroke bitmap, pushed as the new one. The latest stroke bitmap is the mask sent for removal.
     * Without a canvas size yet, the display size is used.
     */
    fun addSegmentByUser(shadow: SegmentDecor, inline: SegmentDecor, path: Path, center: Offset){
        // Only the Normal shadow tool is handled, and its width becomes the stroke's line width.
        val width = when(val tool = shadow.toolStroke){
            is StrokeShadowDoodleType.Normal -> tool.width
        }
        val segment = StrokeSegment(
            color = shadow.color,
            lineWidth = width,
            transformedPaths = generateTransformedMultiPaths(path, center, shadow.symmetry, shadow.mirrorX, shadow.mirrorY),
            imageName = (inline.strokeLineType as? StrokeLineDoodleType.Image)?.name ?: "",
            isEraser = _isEraserEnabled.value,
            isEnableShadow = _isEnableShadow.value
        )
        // Makes sure a base bitmap exists, preferring the size already reported by the canvas.
        if(getCurrentBitmap() == null){
            val metrics = Resources.getSystem().displayMetrics
            checkAndCreateBitmapIfNeeded(if(canvasSize != IntSize.Zero) canvasSize else IntSize(metrics.widthPixels, metrics.heightPixels))
        }
        addSegment(segment)
        // Still null only if no usable size was found, in which case the segment is recorded but
        // nothing is painted.
        val current = getCurrentBitmap() ?: return
        // The bitmap gets the single combined path, as the stored segment keeps every copy apart.
        val combined = segment.copy(
            transformedPaths = listOf(generateTransformedPaths(path, center, shadow.symmetry, shadow.mirrorX, shadow.mirrorY))
        )
        // The current bitmap is copied before drawing, so the previous history entry stays
        // unchanged and undo can return to it.
        pushBitmap(
            drawPathsToBitmap(
                current.copy(Bitmap.Config.ARGB_8888, true),
                listOf(combined), segment.isEraser, segment.isEnableShadow
            )
        )
    }
}
