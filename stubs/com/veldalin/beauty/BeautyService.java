// Stand-in for the beauty filter's service (route /beauty/service/BeautyService): there is no camera
// video here, so there is nothing to filter; the app names the path and calls no member of it.
package com.veldalin.beauty;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;

@Route(path = "/beauty/service/BeautyService")
public class BeautyService implements IProvider {

    @Override
    public void init(Context context) {
    }
}
