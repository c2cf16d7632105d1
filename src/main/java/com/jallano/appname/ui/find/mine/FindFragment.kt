/*
 * A fragment whose whole view is built with Compose: a themed screen holding one tappable row that
 * calls the fragment's view model. onCreateView returns a ComposeView that draws Container inside
 * WhisperTheme. Container passes a lambda down through ActionColumn into ActionItem, so a tap on
 * the row travels back up and ends in viewModel.toDynamic().
 */
package com.jallano.appname.ui.find.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import com.jallano.appname.R
import com.jallano.lib.base.ui.BaseFragment
import com.jallano.lib.base.ui.theme.lightBg
import com.jallano.lib.base.ui.theme.primary
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.base.ui.theme.WhisperTheme
import com.jallano.lib.common.R as CommonR
import com.jallano.lib.common.ui.BoxBgItem
import com.jallano.lib.common.utils.debounceClickable

class FindFragment : BaseFragment() {
	/**
	 * The viewModels() delegate creates the view model on first access, scoped to this fragment.
	 * That first access happens only when the row is tapped.
	 */
	private val viewModel: FindViewModel by viewModels()

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
	): View {
		// requireContext() throws if the fragment is not attached, but onCreateView runs while it
		// is attached.
		return ComposeView(requireContext()).apply {
			setContent {
				WhisperTheme {
					Container()
				}
			}
		}
	}

	override fun onResume() {
		super.onResume()
	}

	@Composable
	fun Container() {
		Column(
			modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.lightBg),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start
		) {
			// This lambda is the only link from the UI to the view model.
			ActionColumn(modifier = Modifier.padding(top = 8.dp), onClickDynamic = {
				viewModel.toDynamic()
			})
		}
	}

	@Composable
	private fun ActionColumn(
		modifier: Modifier = Modifier, onClickDynamic: () -> Unit
	) {
		Column(
			modifier = modifier.fillMaxWidth().background(MaterialTheme.colorScheme.secondaryBg),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start
		) {
			// The row gets its icon and label as resource ids and keeps the default rounded =
			// true.
			ActionItem(icon = R.drawable.app_ic_dynamic,
				name = R.string.app_dynamic,
				onClickAction = {
					onClickDynamic()
				})
		}
	}

	@Composable
	private fun ActionItem(
		@DrawableRes icon: Int,
		@StringRes name: Int,
		rounded: Boolean = true,
		onClickAction: () -> Unit
	) {
		BoxBgItem(rounded, 44.dp) {
			Row(
				modifier = Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 20.dp)
					.debounceClickable {
						onClickAction()
					},
				verticalAlignment = Alignment.CenterVertically,
				horizontalArrangement = Arrangement.Start
			) {
				Image(
					painter = painterResource(id = icon),
					contentDescription = null,
					modifier = Modifier.size(24.dp)
				)
				// With weight(1f) the label takes the width left over by the icons. On a 360dp
				// row, 20dp padding on each side leaves 320dp. Removing the 24dp and 16dp icons
				// leaves 280dp for the label, and its 15dp start padding leaves 265dp for the
				// text.
				Text(
					modifier = Modifier.padding(start = 15.dp).weight(1f),
					text = stringResource(id = name),
					style = MaterialTheme.typography.primary
				)
				Image(
					painter = painterResource(id = CommonR.drawable.common_go),
					contentDescription = null,
					modifier = Modifier.size(16.dp)
				)
			}
		}
	}

	companion object {
		@JvmStatic
		fun newInstance(): FindFragment {
			// The fragment gets an empty Bundle, so its arguments are not null but hold no keys.
			val args = Bundle()
			val fragment = FindFragment()
			fragment.arguments = args
			return fragment
		}
	}
}
