package com.norvarel.qukan.patch.patchresolver;

import com.norvarel.qukan.patch.PatchConfig;
import com.norvarel.qukan.patch.PatchDescriptor;

import java.io.File;

/**
 * Turns one manifest entry into a patch unpacked in its own workspace, and remembers it once installed.
 */
public interface PatchResolver {

    PatchDescriptor resolve(PatchConfig config) throws PatchResolverException;

    File getWorkspace();

    /** Records the installed patch, so the next start reads it back without unpacking. */
    void install(PatchDescriptor patch);

    void deleteWorkspace();

    void deleteWorkspaceAsync();
}
