/*
 * Loads the picture from the IMAGE_URI stream into IMGView and wires the editor's controls to it.
 * The colour group drives the pen colour, and the mode group picks doodle, mosaic or none. The
 * clip button swaps the view switcher to the clip layout until clip done or clip cancel swaps it
 * back. The picture leaves only through save, rendered to a JPEG.
 */
package com.jallano.lib.common.ui.imageEdit

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import androidx.core.content.IntentCompat
import com.jallano.lib.common.R
import com.jallano.lib.common.databinding.ImageEditActivityBinding
import com.jallano.lib.common.databinding.ImageEditClipLayoutBinding
import com.jallano.lib.common.databinding.ImageEditOptLayoutBinding
import com.jallano.lib.common.databinding.ImageTextDialogBinding
import java.io.File

/**
 * Edits the picture at extra IMAGE_URI: doodle in the chosen colour, mosaic, text, clip and rotate.
 * Done saves it as a new file at extra IMAGE_SAVE_PATH and finishes with RESULT_OK and the file's URI
 * in MediaStore.EXTRA_OUTPUT, where PictureSelector reads an edit or crop result; cancel finishes with
 * RESULT_CANCELED.
 */
class IMGEditActivity : Activity() {
    private lateinit var binding: ImageEditActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ImageEditActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val canvas = binding.imageCanvas
        // Both the extra and the opened stream are asserted non-null, so a missing URI, or one
        // that can't be opened, throws here.
        val uri = IntentCompat.getParcelableExtra(intent, "IMAGE_URI", Uri::class.java)!!
        contentResolver.openInputStream(uri)!!.use { canvas.setImageBitmap(BitmapFactory.decodeStream(it)) }
        // Child 0 of the switcher is the options layout and child 1 the clip layout;
        // displayedChild switches between them.
        val opt = ImageEditOptLayoutBinding.bind(binding.vsOp.getChildAt(0))
        val clip = ImageEditClipLayoutBinding.bind(binding.vsOp.getChildAt(1))
        // Set once up front because the listener only fires on later changes; with nothing
        // checked, the group reports white.
        canvas.penColor = opt.cgColors.checkColor
        opt.cgColors.setOnCheckedChangeListener { _, _ -> canvas.penColor = opt.cgColors.checkColor }
        opt.rgModes.setOnCheckedChangeListener { _, checkedId ->
            canvas.mode = when (checkedId) {
                R.id.rb_doodle -> IMGView.Mode.DOODLE
                R.id.rb_mosaic -> IMGView.Mode.MOSAIC
                else -> IMGView.Mode.NONE
            }
            // NO_ID arrives when the check is cleared, as the clip button does, and it hides the
            // sub-options.
            opt.layoutOpSub.visibility = if (checkedId == View.NO_ID) View.GONE else View.VISIBLE
            opt.vsOpSub.displayedChild = if (checkedId == R.id.rb_mosaic) 1 else 0
        }
        opt.btnUndo.setOnClickListener { canvas.undo() }
        opt.btnText.setOnClickListener { showTextDialog() }
        opt.btnClip.setOnClickListener {
            // Clearing the check fires the mode listener with NO_ID, which sets mode NONE. CLIP
            // must be set after that, since this assignment is what saves the pre-clip picture for
            // resetClip.
            opt.rgModes.clearCheck()
            canvas.mode = IMGView.Mode.CLIP
            binding.vsOp.displayedChild = 1
        }
        opt.tvCancel.setOnClickListener { finish() }
        opt.tvDone.setOnClickListener { save() }
        clip.ibClipRotate.setOnClickListener { canvas.rotate() }
        clip.tvClipReset.setOnClickListener { canvas.resetClip() }
        clip.ibClipCancel.setOnClickListener { canvas.resetClip(); leaveClip() }
        clip.ibClipDone.setOnClickListener { canvas.clip(); leaveClip() }
    }

    private fun leaveClip() {
        binding.imageCanvas.mode = IMGView.Mode.NONE
        binding.vsOp.displayedChild = 0
    }

    private fun showTextDialog() {
        val text = ImageTextDialogBinding.inflate(layoutInflater)
        val dialog = Dialog(this).apply { setContentView(text.root) }
        text.tvCancel.setOnClickListener { dialog.dismiss() }
        text.tvDone.setOnClickListener {
            binding.imageCanvas.addText(text.etText.text.toString())
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun save() {
        val file = File(intent.getStringExtra("IMAGE_SAVE_PATH")!!).apply { parentFile?.mkdirs() }
        // Quality 90. The file has the rendered picture's own pixel size after any clip or
        // rotation, not the view's size.
        file.outputStream().use { binding.imageCanvas.render().compress(Bitmap.CompressFormat.JPEG, 90, it) }
        setResult(RESULT_OK, Intent().putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file)))
        finish()
    }
}
