// Stand-in for Android-PickerView 4.1.9 CustomListener: lets the caller bind its own top layout.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
