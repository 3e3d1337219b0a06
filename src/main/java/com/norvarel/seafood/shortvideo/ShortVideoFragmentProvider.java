/*
 * Supplies the short-video tab fragment to the page factory. createFragment defers to
 * createSecondaryFragment, so without trampoline results both return a new SmallVideoTabFragment.
 * Its arguments hold one JSON string under "field_extra". If the caller's bundle has a
 * "field_content_id" key, that value is copied into the JSON and blanked in the caller's bundle.
 */
package com.norvarel.seafood.shortvideo;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.seafood.common.page.FragmentFactory;
import com.norvarel.seafood.shortvideo.ui.fragments.SmallVideoTabFragment;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import org.json.JSONException;
import org.json.JSONObject;

public class ShortVideoFragmentProvider implements FragmentFactory {
    public static MethodTrampoline sMethodTrampoline;

    @Override
    public Fragment createFragment(Bundle bundle, Activity activity) {
        MethodBeat.i(1348);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 9012, this, new Object[]{bundle, activity}, Fragment.class);
            if (invoke.supported && !invoke.passThrough) {
                Fragment fragment = (Fragment) invoke.result;
                MethodBeat.o(1348);
                return fragment;
            }
        }
        // A trampoline result for createFragment is returned without consulting the one for
        // createSecondaryFragment; otherwise that one is consulted in turn.
        Fragment createSecondaryFragment = createSecondaryFragment(bundle, activity);
        MethodBeat.o(1348);
        return createSecondaryFragment;
    }

    @Override
    public Fragment createSecondaryFragment(Bundle bundle, Activity activity) {
        MethodBeat.i(1349);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 9013, this, new Object[]{bundle, activity}, Fragment.class);
            if (invoke.supported && !invoke.passThrough) {
                Fragment fragment = (Fragment) invoke.result;
                MethodBeat.o(1349);
                return fragment;
            }
        }
        JSONObject jSONObject = new JSONObject();
        if (bundle != null && bundle.containsKey("field_content_id")) {
            try {
                // putOpt skips a null value, so a key mapped to null leaves the JSON as "{}".
                jSONObject.putOpt("field_content_id", bundle.getString("field_content_id"));
                // The key is set to an empty string rather than removed, so it stays in the
                // caller's bundle. A second call with the same bundle still enters this branch but
                // copies "" instead of the id.
                bundle.putString("field_content_id", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        SmallVideoTabFragment smallVideoTabFragment = new SmallVideoTabFragment();
        Bundle bundle2 = new Bundle();
        // With no id the argument is "{}"; with id "abc" it is {"field_content_id":"abc"}.
        bundle2.putString("field_extra", jSONObject.toString());
        smallVideoTabFragment.setArguments(bundle2);
        MethodBeat.o(1349);
        return smallVideoTabFragment;
    }
}
