/*
 * Scans QR codes either live from the back camera or from a picture picked from the album, and
 * hands each result to QrCodeViewModel. Camera frames go through mQRCodeAnalyzer, whose callback
 * stops further analysis and sends the decoded text to queryStringQrValue. A picked picture's path
 * goes to queryFileQrValue instead. initData watches scanSuccess: true closes the screen, while
 * false waits three seconds and calls resetScanning so the camera can try again. The camera is
 * bound only after the CAMERA permission is granted.
 */
package com.jallano.lib.common.ui.scan

import android.Manifest
import androidx.activity.viewModels
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.hjq.permissions.XXPermissions
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.BG_FFFFFFFF
import com.jallano.lib.base.ui.theme.contactsScan2ScanBG
import com.jallano.lib.base.ui.theme.messageScanTitle
import com.jallano.lib.base.ui.theme.getTextColor
import com.jallano.lib.base.utils.PictureSelectorUtils
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.ui.ScanQRCodeUI
import com.jallano.lib.common.utils.debounceClickable
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import unnamed.QRCodeAnalyzer

class QrCodeScannerActivity : BaseComposeActivity() {

    private val viewModel: QrCodeViewModel by viewModels()

    /**
     * Created with the activity, so the same analyzer instance is bound to ImageAnalysis in the
     * preview and reset later from initData.
     */
    val mQRCodeAnalyzer = QRCodeAnalyzer(false) { qr, image, qrc ->
        //停止二维码识别，识别到直接停止了
        qrc.setStop(true)
        // A null result is sent as an empty string, and analysis stays stopped until resetScanning
        // runs.
        viewModel.queryStringQrValue(qr ?: "")

    }

    @Composable
    override fun getContainerColor(): Color {
        return MaterialTheme.colorScheme.contactsScan2ScanBG
    }

    @Composable
    override fun getTitleContainerColor(): Color {
        return getTextColor(MaterialTheme.colorScheme)
    }

    override fun initData() {
        // map is used only for its side effects, and launchIn starts collecting in lifecycleScope,
        // so results are handled only while the activity's lifecycle scope is active.
        viewModel.scanSuccess.map { success ->
            if (success) {
                finish()
            } else {
                // Each false value starts its own delayed reset, so two failures within three
                // seconds lead to two resets.
                lifecycleScope.launch {
                    //延迟3秒之后，重新启动二维码扫描
                    delay(3000)
                    mQRCodeAnalyzer.resetScanning()
                }
            }
        }.launchIn(lifecycleScope)


    }

    override fun initView() {
        hideNavigationBar()
        viewModel.setBackIconTint(BG_FFFFFFFF)

    }

    @Composable
    override fun BoxScope.Content() {
        // Box children are drawn in order, so the frame and hint from Scan1ScanUI sit on top of
        // the camera preview.
        AndroidPreviewScan1ScanUI()
        Scan1ScanUI()
    }

    override fun getViewModel(): BaseViewModel {
        return viewModel
    }

    @Composable
    override fun TitleRightAction() {
        Text(
            text = "相册",
            modifier = Modifier
                .padding(end = 16.dp)
                .debounceClickable {
                    addPic()
                },
            style = MaterialTheme.typography.messageScanTitle,
        )
    }

    @Composable
    private fun AndroidPreviewScan1ScanUI() {
        var context = LocalContext.current
        val lifecycleOwner = LocalLifecycleOwner.current
        // remember keeps a single provider future across recompositions.
        val cameraProviderFuture = remember {
            ProcessCameraProvider.getInstance(context)
        }
        var hasCamPermission by remember {
            mutableStateOf(false)
        }

        // With a constant key the request runs once when this composable enters composition. If
        // the user denies it, hasCamPermission stays false and no preview is created.
        LaunchedEffect(key1 = true) {
            XXPermissions.with(this@QrCodeScannerActivity)
                .permission(Manifest.permission.CAMERA)
                .request { permissions, all ->
                    hasCamPermission = all
                }
        }
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            if (hasCamPermission) {
                // factory runs only when the view is first created, so the camera is bound a
                // single time; the empty update block means recomposition changes nothing.
                AndroidView(
                    factory = { context ->
                        val previewView = PreviewView(context)
                        val preview = Preview.Builder().build()
                        val selector = CameraSelector.Builder()
                            .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                            .build()
                        preview.setSurfaceProvider(previewView.surfaceProvider)
                        //设置分析的配置，分析的realtime是实时的，选择最新的一次来分析
                        val analyzerUseCase =
                            ImageAnalysis.Builder().setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build()
                        //在主线程上分析
                        analyzerUseCase.setAnalyzer(
                            ContextCompat.getMainExecutor(context),
                            mQRCodeAnalyzer
                        )

                        try {
                            // get() blocks the calling thread until the provider is ready. Binding
                            // to lifecycleOwner lets CameraX start and stop the preview and
                            // analysis with the screen.
                            cameraProviderFuture.get().bindToLifecycle(lifecycleOwner, selector, preview, analyzerUseCase)
                        } catch (e: Exception) {
                            // A binding failure is only printed, and the empty PreviewView is
                            // still returned.
                            e.printStackTrace()
                        }
                        previewView
                    },
                    modifier = Modifier.Companion.weight(1f),
                    update = {

                    })
            }
        }


    }

    @Composable
    private fun Scan1ScanUI() {
        Column(
            horizontalAlignment = Alignment.Companion.CenterHorizontally,
        ) {
            // Overlay frame only; the decoding is done by mQRCodeAnalyzer, not this view.
            ScanQRCodeUI(Modifier.Companion.padding(16.dp))
            Text(
                "对准二维码，即可自动扫描", modifier = Modifier
                    .padding(top = 66.dp),
                style = MaterialTheme.typography.messageScanTitle.copy(
                    fontSize = 14.sp,
                ),
            )
        }

    }

    /**
     * Launched in lifecycleScope because the picture selector call suspends until the user picks
     * or cancels.
     */
    private fun addPic() {
        lifecycleScope.launch {
            var selectList=PictureSelectorUtils.pictureSelectorRoundImager(this@QrCodeScannerActivity,isCrop = false)
            // An empty selection does nothing, and only the first picked image is scanned.
            if (selectList.isNotEmpty()){
                var path=selectList.get(0).cutPath
                // cutPath is preferred, with availablePath as the fallback when it is null.
                if (path == null){
                    path=selectList.get(0).availablePath
                }
                viewModel.queryFileQrValue(path!!)
            }
        }
    }
}
