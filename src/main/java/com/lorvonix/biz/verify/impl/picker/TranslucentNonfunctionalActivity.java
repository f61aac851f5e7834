package com.lorvonix.biz.verify.impl.picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * An invisible page that closes at once. Started after a picker answered a web or Flutter page, it
 * brings the plug-in's task back to the front over the pages the picker opened.
 */
public class TranslucentNonfunctionalActivity extends Activity {

    public static Intent buildIntent(Context context) {
        return new Intent(context, TranslucentNonfunctionalActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
