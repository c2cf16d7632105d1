/*
 * Shows a modal progress dialog that cannot be cancelled, using either the given layout resource
 * or a rounded, padded view holding a white spinner. The dialog is created on the first showing()
 * call. showing() shows it only if it is hidden, and dismiss() hides it without regard to the
 * counter.
 */
package com.jallano.lib.common.ui

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.compose.ui.graphics.toArgb
import com.jallano.lib.base.extension.dimAmount
import com.jallano.lib.base.extension.getPx
import com.jallano.lib.base.extension.transparentBackground
import com.jallano.lib.base.ui.theme.TEXT_00000000

class LoadingDialog(context: Context, layoutId: Int? = null) {
	private var mCount: Int = 0

	private val mContentView: LinearLayout by lazy {
		LinearLayout(context).apply {
			layoutParams = ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
			)
			gravity = Gravity.CENTER
			val padding = getPx(30)
			setPadding(padding, padding, padding, padding)
			background = GradientDrawable().apply {
				cornerRadius = getPx(9).toFloat()
				setColor(TEXT_00000000.toArgb())
			}
			addView(ProgressBar(context).apply {
				layoutParams = ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT
				)
				indeterminateTintList = ColorStateList.valueOf(Color.parseColor("#FFFFFF"))
			})
		}
	}

	/**
	 * Both values are lazy, so mContentView is only built when layoutId is null.
	 */
	private val mDialog: Dialog by lazy {
		Dialog(context).apply {
			if (layoutId == null) {
				setContentView(mContentView)
			} else {
				setContentView(layoutId)
			}

			// Back presses and outside taps do not close it; only dismiss() does.
			setCancelable(false)
			transparentBackground()
			dimAmount(0.3f)
		}
	}

	fun showing() {
		mCount++
		if (!mDialog.isShowing) {
			mDialog.show()
		}
	}

	fun dismiss() {
		// A single dismiss() hides the dialog even after several showing() calls.
		mCount--
		if (mDialog.isShowing) {
			mDialog.dismiss()
		}
	}

}
