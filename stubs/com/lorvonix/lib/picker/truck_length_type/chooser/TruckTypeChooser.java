package com.lorvonix.lib.picker.truck_length_type.chooser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the host's truck type picker: a single-choice list of truck types (code and name)
 * in a plain Android dialog, the current type checked; a choice reaches the callback.
 */
public class TruckTypeChooser {

    public static final String[] TYPES = {"平板", "高栏", "厢式", "高低板", "保温", "冷藏", "危险品", "自卸"};

    private final Context context;
    private final int current;
    private final ChooseCallBack callBack;

    /** @param current the current type's code (1 for the first type), 0 for none */
    public TruckTypeChooser(Context context, int current, ChooseCallBack callBack) {
        this.context = context;
        this.current = current;
        this.callBack = callBack;
    }

    public void show() {
        new AlertDialog.Builder(context).setSingleChoiceItems(TYPES, current - 1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                callBack.onChoose(which + 1, TYPES[which]);
            }
        }).show();
    }

    public interface ChooseCallBack {
        void onChoose(int truckType, String truckTypeName);
    }
}
