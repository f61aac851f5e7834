package com.lorvonix.biz.verify.impl.picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * An invisible page that closes at once; the bridge starts it, from the plug-in's context, after
 * each picker's answer to a web or Flutter page.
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
