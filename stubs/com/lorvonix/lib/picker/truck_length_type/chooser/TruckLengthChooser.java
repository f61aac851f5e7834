package com.lorvonix.lib.picker.truck_length_type.chooser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lorvonix.lib.picker.truck_length_type.TruckLengthOptValue;

import java.util.Arrays;

/**
 * Stand-in for the host's truck length picker: a single-choice list of the common truck lengths in
 * a plain Android dialog, the current length checked; a choice reaches the callback.
 */
public class TruckLengthChooser {

    public static final float[] LENGTHS = {1.8f, 2.7f, 3.8f, 4.2f, 5f, 6.2f, 6.8f, 7.7f, 8.2f, 8.7f, 9.6f, 11.7f, 12.5f, 13f, 15f, 16f, 17.5f};

    private final Context context;
    private final TruckLengthOptValue current;
    private final ChooseCallBack callBack;

    public TruckLengthChooser(Context context, TruckLengthOptValue current, ChooseCallBack callBack) {
        this.context = context;
        this.current = current;
        this.callBack = callBack;
    }

    public void show() {
        String[] names = new String[LENGTHS.length];
        int checked = -1;
        for (int i = 0; i < LENGTHS.length; i++) {
            names[i] = String.format("%.1f", LENGTHS[i]);
            if (current != null && Float.compare(current.getLength(), LENGTHS[i]) == 0) {
                checked = i;
            }
        }
        new AlertDialog.Builder(context).setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                callBack.onChoose(LENGTHS[which]);
            }
        }).show();
    }

    public interface ChooseCallBack {
        void onChoose(float length);
    }
}
