/*
 * Supplies a view model that adds no members to BaseBisViewModel.
 */
package com.jallano.lib.common.base

import android.app.Application

import com.jallano.lib.common.vm.BaseBisViewModel

class BaseEmptyViewModel(val app: Application) : BaseBisViewModel(app) {
}
