package com.lorvonix.biz.verify.impl.picker;

import android.view.View;

import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.viewholder.Generator;

/**
 * Chooser of a picture of the ID card's face side, with the front side's sample; the result is the
 * picture's uri.
 */
public class IdCardFaceChooser extends CommonPickChooser {

    public static final Generator<IdCardFaceChooser> GENERATOR_4_ID =
            new Generator.RFL<IdCardFaceChooser>(IdCardFaceChooser.class, R.layout.verify_verify_choose_4_driver_vehicle_with_example_layout);

    protected IdCardFaceChooser(View holderView) {
        super(holderView);
        setTipImage(0, null);
    }
}
