/*
 * Bottom dialog with two linked wheels, province and city, filled from the region tree in
 * GloData.getList(). show() builds and displays the dialog, styles both pickers, fills the
 * province wheel and selects the entry matching the names passed in. Turning the province wheel
 * refills the city wheel and resets the city to its first entry. The current choice is kept in
 * selectedNames and selectedValues and handed to the OnCitySureListener when confirm is tapped.
 * The styling reaches into private NumberPicker fields by reflection and prints failures instead
 * of throwing.
 */
package com.nortalin.miaojie.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortalin.miaojie.bean.GloData;
import com.nortalin.number.R;

import java.lang.reflect.Field;

/**
 * 城市选择弹窗
 */
public class CityPickerDialog implements View.OnClickListener, NumberPicker.OnValueChangeListener {

    private TextView cancelView;
    private TextView sureView;
    private NumberPicker provincePicker;
    private NumberPicker cityPicker;
    private Dialog dialog;
    private Activity activity;
    /**
     * The current choice, kept in step with the wheels: [0] is the province and [1] the city.
     * Names are the shown text; values are the matching value strings.
     */
    private String[] selectedNames = new String[2];
    private String[] selectedValues = new String[2];
    private OnCitySureListener callback;

    /**
     * 初始化控件
     */
    private void initPickers() {
        // This object listens to both wheels; onValueChange tells them apart by view id.
        provincePicker.setOnValueChangedListener(this);
        cityPicker.setOnValueChangedListener(this);
        setDividerColor(provincePicker);
        setDividerColor(cityPicker);
        setPickerTextColor(provincePicker, activity.getResources().getColor(R.color.black));
        setPickerTextColor(cityPicker, activity.getResources().getColor(R.color.black));
    }

    /**
     * 更新城市
     */
    private void updateCities(int provinceIndex) {
        // 数据获取
        String[] cities = new String[GloData.getList().get(provinceIndex).child.size()];
        // Collects the province's city names in list order, so wheel index i maps to child i.
        for (int i = 0; i < cities.length; i++) {
            cities[i] = GloData.getList().get(provinceIndex).child.get(i).name;
        }
        // The range and the labels must agree at each step. NumberPicker can fail when the range
        // outgrows the current labels, or when the labels fall short of the range. If one order of
        // calls throws, the reverse order is tried.
        try {
            cityPicker.setMinValue(0);
            cityPicker.setMaxValue(cities.length - 1);
            cityPicker.setWrapSelectorWheel(false);
            cityPicker.setDisplayedValues(cities);
        } catch (Exception e) {
            cityPicker.setDisplayedValues(cities);
            cityPicker.setMinValue(0);
            cityPicker.setMaxValue(cities.length - 1);
            cityPicker.setWrapSelectorWheel(false);
        }
        // Reselects the city whose name equals the stored one. With no match, the wheel keeps its
        // old value, clamped to the new range.
        for (int i = 0; i < cities.length; i++) {
            if (selectedNames[1].equals(cities[i])) {
                cityPicker.setValue(i);
                break;
            }
        }
    }

    /**
     * 设置NumberPicker分隔线的颜色
     */
    private void setDividerColor(NumberPicker numberPicker) {
        // Finds NumberPicker's private mSelectionDivider and replaces it with a solid drawable in
        // the highlight color. If the field is absent, the loop ends with nothing changed.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    ColorDrawable colorDrawable = new ColorDrawable(activity.getResources().getColor(R.color.home_text_select));
                    pf.set(numberPicker, colorDrawable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * 设置NumberPicker中的字体颜色
     */
    private static boolean setPickerTextColor(NumberPicker picker, int color) {
        // Recolors both the wheel text, which is drawn through the private mSelectorWheelPaint,
        // and the EditText that shows the centered value. Returns true once any EditText child was
        // updated. Returns false when no child is an EditText or every reflection attempt failed.
        int count = picker.getChildCount();
        boolean result = false;
        for (int i = 0; i < count; i++) {
            View child = picker.getChildAt(i);
            if (child instanceof EditText) {
                try {
                    // 更改滚轮绘制的字体颜色
                    Field selectorWheelPaintField = picker.getClass().getDeclaredField("mSelectorWheelPaint");
                    selectorWheelPaintField.setAccessible(true);
                    ((Paint) selectorWheelPaintField.get(picker)).setColor(color);
                    // 更改输入框的字体颜色
                    ((EditText) child).setTextColor(color);
                    // 刷新数据
                    picker.invalidate();
                    result = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * 展示弹窗
     */
    public void show(final Activity activity, String[] names, String[] values, final OnCitySureListener callback) {
        // names and values must each hold at least two entries: [0] is the province and [1] the
        // city. Their contents are copied into this dialog's own arrays.
        this.activity = activity;
        this.callback = callback;
        this.selectedNames[0] = names[0];
        this.selectedNames[1] = names[1];
        this.selectedValues[0] = values[0];
        this.selectedValues[1] = values[1];
        dialog = new Dialog(activity, R.style.mask_dialog);
        dialog.setCanceledOnTouchOutside(true);
        View contentView = View.inflate(activity, R.layout.dialog_choose_city, null);
        // The content is as wide as the screen, and the window is anchored to the bottom, giving a
        // full-width sheet.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                activity.getWindowManager().getDefaultDisplay().getWidth(), RelativeLayout.LayoutParams.MATCH_PARENT);
        dialog.setContentView(contentView, layoutParams);
        cancelView = (TextView) contentView.findViewById(R.id.tvCancel);
        sureView = (TextView) contentView.findViewById(R.id.tvSure);
        provincePicker = (NumberPicker) contentView.findViewById(R.id.npProvince);
        cityPicker = (NumberPicker) contentView.findViewById(R.id.npCity);
        dialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.popwin_anim_style);
        dialog.show();
        cancelView.setOnClickListener(this);
        sureView.setOnClickListener(this);
        initPickers();
        // 数据获取
        String[] provinces = new String[GloData.getList().size()];
        for (int i = 0; i < provinces.length; i++) {
            provinces[i] = GloData.getList().get(i).name;
        }
        provincePicker.setDisplayedValues(provinces);
        provincePicker.setMinValue(0);
        provincePicker.setMaxValue(provinces.length - 1);
        // Walks every province. A name equal to selectedNames[0] selects that province and loads
        // its cities. Any other entry, when the customer's city id is 0, overwrites the stored
        // pair with the wheel's current province and that province's first city.
        for (int i = 0; i < provinces.length; i++) {
            if (provinces[i].equals(selectedNames[0])) {
                provincePicker.setValue(i);
                updateCities(i);
            } else if (GloData.getCustomerDTO().getCityId() == 0) {
                selectedNames[0] = GloData.getList().get(provincePicker.getValue()).name;
                selectedValues[0] = GloData.getList().get(provincePicker.getValue()).value;
                updateCities(provincePicker.getValue());
                selectedNames[1] = GloData.getList().get(provincePicker.getValue()).child.get(0).name;
                selectedValues[1] = GloData.getList().get(provincePicker.getValue()).child.get(0).value;
            }
        }
    }

    /**
     * Both buttons close the dialog. Only confirm calls the callback, and it passes this dialog's
     * own arrays rather than copies.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel:
                // 取消
                dialog.dismiss();
                break;
            case R.id.tvSure:
                dialog.dismiss();
                if (selectedNames != null && selectedValues != null) {
                    callback.sure(selectedNames, selectedValues);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 监听联动
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // A province change reloads that province's cities, moves the city wheel to 0, and stores
        // the province with its first city. For example, turning to province 3 stores list[3] and
        // list[3].child[0]. A city change updates only index 1, read from the current province's
        // children.
        switch (picker.getId()) {
            case R.id.npProvince:
                selectedNames[0] = GloData.getList().get(provincePicker.getValue()).name;
                selectedValues[0] = GloData.getList().get(provincePicker.getValue()).value;
                updateCities(provincePicker.getValue());
                // Set explicitly because updateCities may have reselected a same-named city or
                // kept the old index.
                cityPicker.setValue(0);
                selectedNames[1] = GloData.getList().get(provincePicker.getValue()).child.get(0).name;
                selectedValues[1] = GloData.getList().get(provincePicker.getValue()).child.get(0).value;
                break;
            case R.id.npCity:
                selectedNames[1] = GloData.getList().get(provincePicker.getValue()).child.get(cityPicker.getValue()).name;
                selectedValues[1] = GloData.getList().get(provincePicker.getValue()).child.get(cityPicker.getValue()).value;
                break;
            default:
                break;
        }
    }
}
