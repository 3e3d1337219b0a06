/*
 * Defines the single callback that receives the context, path, URI and the ShortcutRequest that
 * matched them.
 */
package com.norvarel.seafood.common.utils.deeplink;

import android.content.Context;
import android.net.Uri;

public interface ShortcutCallback {

    void handle(Context context, String path, Uri uri, ShortcutRequest request);
}
