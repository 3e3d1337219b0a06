/*
 * Receives banner callbacks for shown, delivery result and triggered events, and ignores them,
 * because every override body is empty.
 */
package com.norvarel.seafood.shortvideo.ui.adapter2

import android.os.Bundle
import com.elvenor.advlib.core.ICliUtils

class AdBannerStateListener internal constructor() : ICliUtils.BannerStateListener {
    override fun onADShown() {

    }

    override fun onADDeliveredResult(delivered: Boolean, message: String?) {

    }

    override fun onADEventTriggered(eventType: Int, bundle: Bundle?) {

    }
}
