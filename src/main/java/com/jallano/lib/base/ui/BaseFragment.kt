package com.jallano.lib.base.ui

import androidx.fragment.app.Fragment

/**
 * Common base of the app's fragments. Subclasses build their own view in onCreateView.
 */
open class BaseFragment : Fragment()
