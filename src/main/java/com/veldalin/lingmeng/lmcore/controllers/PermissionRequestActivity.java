/*
 * Runs a runtime permission request for a calling BaseActivity and returns the outcome as an
 * activity result. requestPermission starts this activity for a result, with the PermissionRequest
 * in the intent. onCreate reads that request back and asks the system for its permissions.
 * onRequestPermissionsResult turns the grant codes into a boolean array, returns it with the
 * request, and finishes.
 */
package com.veldalin.lingmeng.lmcore.controllers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;

import com.veldalin.lingmeng.common.IntentParamKey;
import com.veldalin.lingmeng.common.base.BaseActivity;
import com.veldalin.lingmeng.common.utils.permission.data.PermissionRequest;

/**
 * 权限申请
 */
public class PermissionRequestActivity extends BaseActivity {
    private PermissionRequest permissionNeeded;
    private Intent intent;


    public static final int PERMISSION_REQUEST_CODE = 0X64;


    @Override
    public void initViews(View root, Bundle bundle) {

    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty LinearLayout gives the activity a view without using a layout resource.
        setContentView(new LinearLayout(this));

        intent = getIntent();
        permissionNeeded = (PermissionRequest) intent.getSerializableExtra(IntentParamKey.PERMISSION_NEEDED.name());

        ActivityCompat.requestPermissions(this, permissionNeeded.getPermissionsRequest(), PERMISSION_REQUEST_CODE);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permission, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permission, grantResults);

        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Each entry lines up with a requested permission name. Entries with no matching
                // grant result stay false, so an empty grantResults gives all false.
                boolean[] permissions = new boolean[permission.length];

                for (int i = 0; i < grantResults.length; i++) {
                    // 0 is PackageManager.PERMISSION_GRANTED.
                    if (grantResults[i] == 0) {
                        permissions[i] = true;
                    } else {
                        permissions[i] = false;
                    }
                }
                Intent data = new Intent();
                data.putExtra("request", permissionNeeded);
                data.putExtra("permissions", permissions);

                // The caller gets request code 0X64 (100) and result code 123, with extras under
                // "request" and "permissions".
                setResult(123, data);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 请求权限
     */
    public static void requestPermission(BaseActivity mContext, PermissionRequest permissionRequest) {
        Intent intent = new Intent(mContext, PermissionRequestActivity.class);
        intent.putExtra(IntentParamKey.PERMISSION_NEEDED.name(), permissionRequest);
        ActivityCompat.startActivityForResult(mContext, intent, PERMISSION_REQUEST_CODE, null);
    }
}
