package com.veldalin.lingmeng.lmapp.cockroach

import androidx.appcompat.app.AppCompatActivity

/**
 * Crash test (BuglyTestActivity): an activity the manifest does not declare, so starting it fails.
 */
class UnknowAct : AppCompatActivity()
