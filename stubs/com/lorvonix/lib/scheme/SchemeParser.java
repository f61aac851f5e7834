package com.lorvonix.lib.scheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the host's scheme parser: builds the intent of one link key of a module.
 */
public interface SchemeParser {

    Intent parse(Context context, Uri uri);
}
