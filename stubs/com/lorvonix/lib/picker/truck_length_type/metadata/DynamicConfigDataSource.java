package com.lorvonix.lib.picker.truck_length_type.metadata;

import com.lorvonix.lib.picker.truck_length_type.chooser.TruckLengthChooser;
import com.lorvonix.lib.picker.truck_length_type.chooser.TruckTypeChooser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host's truck configuration: the truck types and lengths its pickers offer
 * (TruckTypeChooser, TruckLengthChooser), a type valued by its code (1 for the first), a length
 * named and valued by its metres ("4.2", "13").
 */
public final class DynamicConfigDataSource {

    private static final DynamicConfigDataSource INSTANCE = new DynamicConfigDataSource();

    private DynamicConfigDataSource() {
    }

    public static DynamicConfigDataSource getInstance() {
        return INSTANCE;
    }

    public List<ConfigOptionBean> getCarTypeList() {
        List<ConfigOptionBean> types = new ArrayList<>();
        for (int i = 0; i < TruckTypeChooser.TYPES.length; i++) {
            types.add(new ConfigOptionBean(TruckTypeChooser.TYPES[i], String.valueOf(i + 1)));
        }
        return types;
    }

    public List<ConfigOptionBean> getCarLengthList() {
        List<ConfigOptionBean> lengths = new ArrayList<>();
        for (float length : TruckLengthChooser.LENGTHS) {
            String metres = new BigDecimal(Float.toString(length)).stripTrailingZeros().toPlainString();
            lengths.add(new ConfigOptionBean(metres, metres));
        }
        return lengths;
    }
}
