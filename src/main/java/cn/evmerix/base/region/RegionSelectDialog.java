/*
 * Bottom-anchored dialog of three cascaded NumberPickers over the shared region list. The starting
 * ids and the number of levels travel in the arguments. onCreateView fills each picker from the
 * selection of the one above it, and changing a province or city refills the pickers below.
 * Confirm maps the picker positions back to regions, reports their ids and names to the listener,
 * then closes the dialog. With two levels the district picker is hidden, and confirm reports 0 and
 * "" for the district.
 */
package cn.evmerix.base.region;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import cn.evmerix.base.R;

import java.util.Collections;
import java.util.List;

/**
 * 省市区选择: build() picks province, city and district; build2() picks province and city only
 * (the district is then reported as 0 and "").
 */
public class RegionSelectDialog extends DialogFragment {

    private static final String KEY_PROVINCE = "provinceId";
    private static final String KEY_CITY = "cityId";
    private static final String KEY_AREA = "areaId";
    private static final String KEY_LEVELS = "levels";

    /**
     * setListener returns this so it can be chained onto build(); the listener lives only in this
     * field, not in the arguments.
     */
    private Listener mListener;
    private NumberPicker mProvincePicker;
    private NumberPicker mCityPicker;
    private NumberPicker mAreaPicker;
    private List<Region> mProvinces;

    public static RegionSelectDialog build() {
        return build(0, 0, 0);
    }

    /**
     * Opens on the given region; an unknown id selects the first entry.
     */
    public static RegionSelectDialog build(int provinceId, int cityId, int areaId) {
        // Three levels: the district picker is shown and its choice is reported.
        return create(provinceId, cityId, areaId, 3);
    }

    public static RegionSelectDialog build2(int provinceId, int cityId, int areaId) {
        return create(provinceId, cityId, areaId, 2);
    }

    private static RegionSelectDialog create(int provinceId, int cityId, int areaId, int levels) {
        Bundle args = new Bundle();
        args.putInt(KEY_PROVINCE, provinceId);
        args.putInt(KEY_CITY, cityId);
        args.putInt(KEY_AREA, areaId);
        args.putInt(KEY_LEVELS, levels);
        RegionSelectDialog dialog = new RegionSelectDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public RegionSelectDialog setListener(Listener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_region_select, container, false);
        mProvincePicker = (NumberPicker) view.findViewById(R.id.np_province);
        mCityPicker = (NumberPicker) view.findViewById(R.id.np_city);
        mAreaPicker = (NumberPicker) view.findViewById(R.id.np_area);
        Bundle args = getArguments();
        // When hidden, the district picker is still filled and refilled; only confirm ignores it.
        mAreaPicker.setVisibility(args.getInt(KEY_LEVELS) == 3 ? View.VISIBLE : View.GONE);

        mProvinces = RegionInit.provinces(getContext());
        fill(mProvincePicker, mProvinces, args.getInt(KEY_PROVINCE));
        // The order matters: province() reads the province picker's value, so the city picker can
        // only be filled after it, and the district picker after the city picker.
        fill(mCityPicker, province().c, args.getInt(KEY_CITY));
        fill(mAreaPicker, city().c, args.getInt(KEY_AREA));

        mProvincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Passing id 0 selects the first city and district, unless a region actually has
                // id 0.
                fill(mCityPicker, province().c, 0);
                fill(mAreaPicker, city().c, 0);
            }
        });
        mCityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(mAreaPicker, city().c, 0);
            }
        });
        view.findViewById(R.id.tv_region_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tv_region_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // Full width, content height, anchored to the bottom of the screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    private Region province() {
        // The picker value is an index into the list, because fill sets the range to 0..size-1.
        return mProvinces.get(mProvincePicker.getValue());
    }

    private Region city() {
        // This is an index into the current province's cities; it stays valid because every
        // province change refills the city picker first.
        return province().c.get(mCityPicker.getValue());
    }

    private void confirm() {
        Region province = province();
        Region city = city();
        Region area = null;
        // A city with no districts shows one blank placeholder entry, so the empty check keeps
        // that placeholder from being looked up in the real, empty list.
        if (mAreaPicker.getVisibility() == View.VISIBLE && !city.c.isEmpty()) {
            area = city.c.get(mAreaPicker.getValue());
        }
        if (mListener != null) {
            mListener.onSelect(province.i, city.i, area == null ? 0 : area.i,
                    province.n, city.n, area == null ? "" : area.n);
        }
        dismiss();
    }

    /**
     * Shows the regions' names and selects the one with selectedId (else the first).
     */
    private static void fill(NumberPicker picker, List<Region> regions, int selectedId) {
        if (regions.isEmpty()) {
            // NumberPicker needs at least one value, so an empty list is shown as one blank entry;
            // that entry has id 0 from the new Region.
            regions = Collections.singletonList(new Region());
            regions.get(0).n = "";
        }
        String[] names = new String[regions.size()];
        int selected = 0;
        for (int k = 0; k < names.length; k++) {
            names[k] = regions.get(k).n;
            // If several regions carry selectedId, the last one wins; if none match, index 0 stays
            // selected.
            if (regions.get(k).i == selectedId) {
                selected = k;
            }
        }
        // NumberPicker checks its displayed names against the range, so shrinking from 20 entries
        // to 5 while the old array is still set would throw. Clearing the names first avoids this.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        // Set after the range, because NumberPicker recomputes wrapping when the range changes;
        // the list then stops at its last entry.
        picker.setWrapSelectorWheel(false);
        picker.setValue(selected);
    }

    public interface Listener {
        void onSelect(int provinceId, int cityId, int areaId, String provinceName, String cityName, String areaName);
    }
}
