/*
 * A test screen with two buttons. The first shows a PlanetFragment instance created when the
 * activity is constructed, under the tag "PlanetFragment". The second builds a BottomSheetDialog
 * on first use and reuses it afterwards. Key events are logged before normal dispatch.
 */
package com.veldalin.lingmeng.lmapp

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.lmcore.controllers.live.game.PlanetFragment

class TestActivity : BaseActivity() {

    override fun initEvents(rootView: View) {
        findViewById<Button>(R.id.bttest).onClickNew {
            // The same fragment instance is passed to show on every click.
            inputFragment?.show(supportFragmentManager, "PlanetFragment")
        }
        findViewById<Button>(R.id.dialog).onClickNew {
            showDialog()
        }
    }

    /**
     * Initialized at construction, so it already exists when initEvents wires the button.
     */
    private var inputFragment: PlanetFragment? = PlanetFragment()


    private var mDialog: BottomSheetDialog? = null

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
    }

    private fun showDialog() {
        // The dialog and its inflated content are built only once; later calls only show the
        // existing dialog.
        if (mDialog == null) {
            mDialog = BottomSheetDialog(this)
            val inflate = LayoutInflater.from(this).inflate(R.layout.view_input, null)
            // setContentView places the view inside the bottom sheet container, which is why
            // inflate.parent is usable below.
            mDialog?.setContentView(inflate)

            // Peek height matches the measured height of the content view
            val dialogBehavior = BottomSheetBehavior.from(inflate.parent as View)
            // A measure spec of 0 means UNSPECIFIED mode with size 0, so measuredHeight is the
            // content's unconstrained desired height.
            inflate.measure(0, 0)
            val height = inflate.measuredHeight
            dialogBehavior.peekHeight = height
        }
        mDialog?.show()


    }

    /**
     * Logs each key event and then delegates unchanged, so key handling itself is not altered.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        logger.info("DXC dispatchKeyEvent event = $event")
        return super.dispatchKeyEvent(event)
    }

    override fun getLayoutId(): Int {

        return R.layout.layout_test
    }

}
