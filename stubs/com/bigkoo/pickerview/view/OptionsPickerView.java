// Stand-in for Android-PickerView 4.1.9 OptionsPickerView: one or two linked option wheels (platform NumberPickers) under a title bar, shown in a dialog or over the activity, returning the choice to the listener.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> {

    private final OptionsPickerBuilder options;
    private final FrameLayout rootView;
    private final ViewGroup contentContainer;
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private Dialog dialog;
    private List<T> items1;
    private List<List<T>> items2;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        options = builder;
        rootView = new FrameLayout(builder.context);
        rootView.setOnClickListener(v -> dismiss());
        LinearLayout content = new LinearLayout(builder.context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(builder.bgColor);
        content.setClickable(true);
        contentContainer = content;
        rootView.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        if (builder.layoutRes != 0) {
            View custom = LayoutInflater.from(builder.context).inflate(builder.layoutRes, content, false);
            content.addView(custom);
            if (builder.customListener != null) builder.customListener.customLayout(custom);
        } else {
            content.addView(titleBar(builder));
        }

        LinearLayout wheels = new LinearLayout(builder.context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheel1 = wheel(builder);
        wheel2 = wheel(builder);
        wheels.addView(wheel1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(wheel2, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        content.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        wheel1.setOnValueChangedListener((picker, oldVal, newVal) -> fillSecond(options.restoreItem ? 0 : wheel2.getValue()));

        if (builder.isDialog) {
            dialog = new Dialog(builder.context);
            dialog.setCancelable(true);
            dialog.setContentView(rootView);
        }
    }

    private View titleBar(OptionsPickerBuilder builder) {
        LinearLayout bar = new LinearLayout(builder.context);
        bar.setBackgroundColor(builder.titleBgColor);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (16 * builder.context.getResources().getDisplayMetrics().density);
        bar.setPadding(padding, padding / 2, padding, padding / 2);
        TextView cancel = text(builder, builder.cancelText, builder.cancelColor);
        cancel.setOnClickListener(v -> dismiss());
        TextView title = text(builder, builder.titleText, builder.titleColor);
        title.setGravity(Gravity.CENTER);
        TextView submit = text(builder, builder.submitText, builder.submitColor);
        submit.setOnClickListener(v -> {
            returnData();
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        return bar;
    }

    private static TextView text(OptionsPickerBuilder builder, String value, int color) {
        TextView view = new TextView(builder.context);
        view.setText(value);
        view.setTextColor(color);
        view.setTextSize(16);
        return view;
    }

    private static NumberPicker wheel(OptionsPickerBuilder builder) {
        NumberPicker picker = new NumberPicker(builder.context);
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setTextColor(builder.textColorCenter);
        picker.setTextSize(builder.contentTextSize * builder.context.getResources().getDisplayMetrics().scaledDensity);
        return picker;
    }

    private static String label(Object item) {
        if (item instanceof IPickerViewData) return ((IPickerViewData) item).getPickerViewText();
        return String.valueOf(item);
    }

    private static void fill(NumberPicker picker, List<?> items, int selected) {
        picker.setDisplayedValues(null);
        int size = items == null ? 0 : items.size();
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, size - 1));
        if (size > 0) {
            String[] labels = new String[size];
            for (int i = 0; i < size; i++) labels[i] = label(items.get(i));
            picker.setDisplayedValues(labels);
        }
        picker.setValue(Math.max(0, Math.min(selected, size - 1)));
        picker.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
    }

    private void fillSecond(int selected) {
        int first = wheel1.getValue();
        List<T> second = items2 != null && first < items2.size() ? items2.get(first) : null;
        fill(wheel2, second, selected);
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        items1 = options1Items;
        items2 = options2Items;
        fill(wheel1, items1, options.option1);
        fillSecond(options.option2);
    }

    /** Hands the current choice to the select listener. */
    public void returnData() {
        if (options.listener == null) return;
        int second = wheel2.getVisibility() == View.VISIBLE ? wheel2.getValue() : 0;
        // The third index is always 0 and the view is null here, while Android-PickerView passes
        // the third wheel's position and the view that was clicked.
        options.listener.onOptionsSelect(wheel1.getValue(), second, 0, null);
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
            return;
        }
        // With no dialog the picker goes into the activity's content frame without animation.
        // Android-PickerView adds it to the window's decor view and animates it in.
        if (rootView.getParent() == null && options.context instanceof Activity) {
            ViewGroup decor = ((Activity) options.context).findViewById(android.R.id.content);
            decor.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        // Removal is immediate here, with no out-animation as in Android-PickerView.
        if (dialog != null) {
            dialog.dismiss();
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }
}
