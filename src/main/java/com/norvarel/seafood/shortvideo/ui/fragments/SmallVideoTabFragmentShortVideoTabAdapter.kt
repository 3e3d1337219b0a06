/*
 * Supplies a new VideoAdapter on each invocation, so each caller gets its own adapter and list.
 */
package com.norvarel.seafood.shortvideo.ui.fragments

import com.norvarel.seafood.shortvideo.ui.adapter.VideoAdapter

object SmallVideoTabFragmentShortVideoTabAdapter : () -> VideoAdapter {
    override fun invoke(): VideoAdapter {
        return VideoAdapter(arrayListOf())
    }
}
