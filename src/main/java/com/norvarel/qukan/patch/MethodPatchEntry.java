package com.norvarel.qukan.patch;

import java.util.List;

/**
 * The entry of an instant-run patch dex: a public no-arg class that lists the patch's trampolines, one per hooked
 * class.
 */
public interface MethodPatchEntry {

    List<MethodTrampoline> getHooked();
}
