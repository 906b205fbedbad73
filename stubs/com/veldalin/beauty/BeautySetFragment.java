// Stand-in for the beauty filter's settings panel (route /beauty/fragment/BeautySetFragment): there is
// no camera video here, so the panel only says that no beauty filter is available.
package com.veldalin.beauty;

import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.veldalin.lingmeng.common.base.BaseDialogFragment;

@Route(path = "/beauty/fragment/BeautySetFragment")
public class BeautySetFragment extends BaseDialogFragment {

    @Override
    public int getLayoutId() {
        return android.R.layout.simple_list_item_1;
    }

    @Override
    public void initViews() {
        ((TextView) requireView().findViewById(android.R.id.text1)).setText("没有视频，美颜不可用");
    }
}
