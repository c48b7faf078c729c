/*
 * Shows a centred sale dialog that reads a price string and a discount percent from its arguments,
 * fills the price and title texts, paints the title with a horizontal two-colour gradient and
 * reports which of two buttons was tapped. Callers build it with newInstance, which stores both
 * values in the arguments bundle, and attach handlers through setCallback before showing it. Each
 * button runs its handler and then dismisses the dialog. The view binding exists only between
 * onCreateView and onDestroyView.
 */
package com.example.aiphotoenhancer.boostart.ui.paywall

import android.app.Dialog
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.core.graphics.toColorInt
import androidx.fragment.app.DialogFragment
import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.databinding.BottomSheetPaywallSaleBinding

class PaywallSaleDialog : DialogFragment() {
    private var _binding: BottomSheetPaywallSaleBinding? = null

    /**
     * Throws if read outside the onCreateView to onDestroyView window, when _binding is null.
     */
    private val binding get() = _binding!!

    /**
     * Falls back to an empty string when there are no arguments or no stored price.
     */
    private val priceText: String by lazy {
        arguments?.getString("KEY_PRICE") ?: ""
    }
    /**
     * Bundle.getInt already yields 0 for a missing key, so the elvis only covers a null arguments
     * bundle.
     */
    private val salePercent: Int by lazy {
        arguments?.getInt("KEY_SALE_PERCENT") ?: 0
    }

    private var onClaimClick: (() -> Unit)? = null
    private var onLeaveClick: (() -> Unit)? = null

    /**
     * onLeave defaults to a no-op, so callers may pass only the claim handler.
     */
    fun setCallback(onClaim: () -> Unit, onLeave: () -> Unit = {}) {
        onClaimClick = onClaim
        onLeaveClick = onLeave
    }

    /**
     * Tapping outside or pressing back cancels the dialog without calling either handler.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext()).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setCancelable(true)
            setCanceledOnTouchOutside(true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = BottomSheetPaywallSaleBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Sizing runs here, once the dialog window exists. Width is 90% of the screen: 1080 px gives
     * 1080 * 9 / 10 = 972 px, and integer division truncates.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            setLayout(
                resources.displayMetrics.widthPixels * 9 / 10,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setGravity(Gravity.CENTER)
            setDimAmount(0.5f)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        try {
            // If formatting fails, the texts keep whatever the layout set instead of crashing the
            // dialog.
            binding.tvPrice.text = getString(R.string.now_only_year, priceText)
            binding.tvTitle.text = getString(R.string.get_off_discount, salePercent)
        } catch (e: Exception) {
        }

        val colors = intArrayOf(
            "#5659FF".toColorInt(),
            "#A856FF".toColorInt(),
        )
        setGradientText(binding.tvTitle, colors)

        // The handler runs before dismiss; with no handler set, the tap only dismisses.
        binding.btnClaim.setOnClickListener {
            onClaimClick?.invoke()
            dismiss()
        }

        binding.tvLeave.setOnClickListener {
            onLeaveClick?.invoke()
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the views be freed while the fragment instance lives on.
        _binding = null
    }

    private fun setGradientText(
        view: TextView,
        colors: IntArray,
        isGradientHorizontal: Boolean = true
    ) {
        // Deferred with post so width and height are measured; before layout they are 0 and the
        // gradient would have no length.
        view.post {
            view.setTextColor(Color.WHITE)
            val w = view.width.toFloat()
            val h = view.height.toFloat()

            // Horizontal runs from x 0 to w at y 0, vertical from y 0 to h; null positions spread
            // the colours evenly and CLAMP repeats the end colours past the edges.
            val shader = LinearGradient(
                0f,
                0f,
                if (isGradientHorizontal) w else 0f,
                if (isGradientHorizontal) 0f else h,
                colors,
                null,
                Shader.TileMode.CLAMP
            )

            view.paint.shader = shader
            view.invalidate()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(
            price: String?,
            salePercent: Int
        ): PaywallSaleDialog {
            return PaywallSaleDialog().apply {
                // The lazy fields read these same keys back; a null price is stored as null and
                // later becomes an empty string.
                arguments = Bundle().apply {
                    putString("KEY_PRICE", price)
                    putInt("KEY_SALE_PERCENT", salePercent)
                }
            }
        }
    }
}
