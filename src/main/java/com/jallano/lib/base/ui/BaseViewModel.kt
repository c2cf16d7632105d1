/*
 * Base AndroidViewModel that also observes a lifecycle and holds UI state shared by screens. The
 * loading flag and one-shot destroy events are flows. The empty view, title, number, back icon and
 * its tint are Compose states. The coroutine scopes it hands out carry a handler that shows the
 * exception message as a toast and clears loading. onResume and onPause only take effect once the
 * owner registers this object as a lifecycle observer.
 */
package com.jallano.lib.base.ui

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.hjq.toast.Toaster
import com.jallano.lib.base.BaseApp
import com.jallano.lib.base.R
import com.jallano.lib.base.getStr
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

open class BaseViewModel(protected val mApplication: Application) : AndroidViewModel(mApplication),
    DefaultLifecycleObserver {

    /**
     * Open, so subclasses can replace it. getVMScope and getIOScope read it each time they are
     * called, so a replacement applies to scopes created afterwards. It only sees uncaught
     * exceptions from launch-style coroutines.
     */
    open var coroutineExceptionHandler: CoroutineExceptionHandler = object : CoroutineExceptionHandler,
        AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Toaster.show(exception.message)
            dismissLoading()
        }
    }

    private val _loading = MutableStateFlow(false)
    val loading = _loading.asStateFlow()
    /**
     * Has no replay or buffer. emit suspends until current collectors receive the value, and an
     * event emitted while nobody collects is lost.
     */
    private val _isDestroyActivity = MutableSharedFlow<Boolean>()
    val isDestroyActivity = _isDestroyActivity.asSharedFlow()

    private val _showEmptyView: MutableState<Boolean> = mutableStateOf(false)
    val showEmptyView: State<Boolean> = _showEmptyView

    private val _titleKey: MutableState<String> = mutableStateOf("")
    /**
     * Declared as var, so the State object itself can be swapped. The setters below still write to
     * the private backing state.
     */
    var title: State<String> = _titleKey

    private val _number: MutableState<String> = mutableStateOf("")
    var number: State<String> = _number

    private val _actionIcon: MutableState<Int> = mutableStateOf(R.drawable.base_back)
    var backIcon: State<Int> = _actionIcon

    private val _backIconTint: MutableState<Color?> = mutableStateOf(null)
    val backIconTint: State<Color?> = _backIconTint

    /**
     * Starts as true, so the page counts as visible until the first onPause.
     */
    private var isPageVisible = true
    protected fun isPageVisible() = isPageVisible

    fun getVMScope(): CoroutineScope {
        // Keeps the viewModelScope job and its main dispatcher, so these coroutines are cancelled
        // when the view model is cleared.
        return viewModelScope + coroutineExceptionHandler
    }

    fun getIOScope(): CoroutineScope =
        CoroutineScope(SupervisorJob(viewModelScope.coroutineContext[Job]) + Dispatchers.IO + coroutineExceptionHandler)

    open fun registerEvents() {}

    fun getStr(id: Int): String {
        // The two-argument call resolves to the top-level getStr, not to this method, so it does
        // not recurse.
        return getStr(BaseApp.baseApp, id)
    }

    open fun onExit() {

    }

    fun showLoading() {
        this._loading.value = true
    }

    fun dismissLoading() {
        this._loading.value = false
    }

    fun destroyActivity() {
        // Emits from a coroutine, so the caller does not wait while the emit is suspended until
        // collectors receive the event.
        getVMScope().launch {
            this@BaseViewModel._isDestroyActivity.emit(true)
        }
    }

    fun showEmptyView() {
        this._showEmptyView.value = true
    }

    fun hideEmptyView() {
        this._showEmptyView.value = false
    }


    /**
     * Called only while this object is registered as an observer of a lifecycle.
     */
    override fun onResume(owner: LifecycleOwner) {
        isPageVisible = true
    }

    override fun onPause(owner: LifecycleOwner) {
      isPageVisible = false
    }

    fun setTitleStr(s: String){
        _titleKey.value = s
    }

    fun setNumber(s: String){
        _number.value = s
    }

    fun setTitleRes(res: Int){
        // Stores the resolved text, not the resource id.
        _titleKey.value = getStr(res)
    }

    fun setBackIcon(id: Int) {
        _actionIcon.value = id
    }

    fun setBackIconTint(tint: Color?){
        _backIconTint.value = tint
    }

}
