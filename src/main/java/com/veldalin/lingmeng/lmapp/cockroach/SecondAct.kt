package com.veldalin.lingmeng.lmapp.cockroach

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * Crash test (BuglyTestActivity): an ordinary second screen, opened from the test page.
 */
class SecondAct : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = "SecondAct" })
    }
}
