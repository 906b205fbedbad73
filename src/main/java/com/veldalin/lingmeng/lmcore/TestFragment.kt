/*
 * Test fragment that logs every lifecycle event with the lookup result for its tv TextView, to
 * show when that view is reachable; onCreateView only delegates to the base class.
 */
package com.veldalin.lingmeng.lmcore

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.veldalin.lingmeng.common.base.BaseFragment

class TestFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_test
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        lifecycle.addObserver(object : GenericLifecycleObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                logger.info("DXC  event = $event,tv = ${view?.findViewById<TextView>(R.id.tv)}")
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        // Logs the tv lookup right before and right after super.onDestroyView so the two results
        // can be compared.
        logger.info("DXC  super.onStop()之前,tv = ${view!!.findViewById<TextView>(R.id.tv)}")
        super.onDestroyView()
        logger.info("DXC  super.onStop()之后,tv = ${view!!.findViewById<TextView>(R.id.tv)}")
    }
}
