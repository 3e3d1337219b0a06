/*
 * Carries coin counts, a display text and link strings that Gson parses from JSON. The class
 * offers getters only, so it has no way to change the fields after they are filled. Each getter
 * opens a MethodBeat trace with its own id and uses the static sMethodTrampoline's result when it
 * is supported and not bypassed. Otherwise it returns the field, and it closes the trace on both
 * return paths.
 */
package com.norvarel.personal.model;

import com.google.gson.annotations.SerializedName;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.io.Serializable;

public class GoldModel implements Serializable {
    // Hot-patch hook; when set, it may supply a method's result instead of the body below
    public static MethodTrampoline sMethodTrampoline;
    /**
     * Has no annotation, so Gson matches the JSON property coins by the field name.
     */
    private int coins;
    /**
     * Holds the display text from coins_text, separate from the numeric coins value; the class
     * does not keep the two in sync.
     */
    @SerializedName("coins_text")
    private String showCoin;
    @SerializedName("coins_url")
    private String coinClickUrl;
    @SerializedName("total_coins")
    private int totalCoins;
    @SerializedName("coin_daily")
    private int coinDaily;
    @SerializedName("coin_daily_url")
    private String todayCoinClickUrl;

    public int getCoins() {
        MethodBeat.i(424);
        MethodTrampoline sMethodTrampoline = GoldModel.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            // Each getter here sends a distinct id, the receiver, an empty argument array and
            // int.class as the expected type; the cast below unboxes the returned Object.
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4219, this, new Object[0], int.class);
            if (trampolineResult.supported && !trampolineResult.bypassed) {
                int value = (int) trampolineResult.result;
                MethodBeat.o(424);
                return value;
            }
        }
        int coins = this.coins;
        MethodBeat.o(424);
        return coins;
    }

    public String getShowCoin() {
        MethodBeat.i(425);
        MethodTrampoline sMethodTrampoline = GoldModel.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4220, this, new Object[0], String.class);
            if (trampolineResult.supported && !trampolineResult.bypassed) {
                String value = (String) trampolineResult.result;
                MethodBeat.o(425);
                return value;
            }
        }
        String showCoin = this.showCoin;
        MethodBeat.o(425);
        return showCoin;
    }

    public String getCoinClickUrl() {
        MethodBeat.i(426);
        MethodTrampoline sMethodTrampoline = GoldModel.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4221, this, new Object[0], String.class);
            if (trampolineResult.supported && !trampolineResult.bypassed) {
                String value = (String) trampolineResult.result;
                MethodBeat.o(426);
                return value;
            }
        }
        String coinClickUrl = this.coinClickUrl;
        MethodBeat.o(426);
        return coinClickUrl;
    }

    public int getTotalCoins() {
        MethodBeat.i(427);
        MethodTrampoline sMethodTrampoline = GoldModel.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4222, this, new Object[0], int.class);
            if (trampolineResult.supported && !trampolineResult.bypassed) {
                int value = (int) trampolineResult.result;
                MethodBeat.o(427);
                return value;
            }
        }
        // Returns 0 when total_coins was missing from the JSON, since an unset int field keeps its
        // default.
        int totalCoins = this.totalCoins;
        MethodBeat.o(427);
        return totalCoins;
    }

    public int getCoinDaily() {
        MethodBeat.i(428);
        MethodTrampoline sMethodTrampoline = GoldModel.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4223, this, new Object[0], int.class);
            if (trampolineResult.supported && !trampolineResult.bypassed) {
                int value = (int) trampolineResult.result;
                MethodBeat.o(428);
                return value;
            }
        }
        // Reached only when no hook is installed or the hook declined the call.
        int coinDaily = this.coinDaily;
        MethodBeat.o(428);
        return coinDaily;
    }

    public String getTodayCoinClickUrl() {
        MethodBeat.i(429);
        MethodTrampoline sMethodTrampoline = GoldModel.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4224, this, new Object[0], String.class);
            if (trampolineResult.supported && !trampolineResult.bypassed) {
                String value = (String) trampolineResult.result;
                MethodBeat.o(429);
                return value;
            }
        }
        // Returns null when coin_daily_url was absent, as no default string is assigned.
        String todayCoinClickUrl = this.todayCoinClickUrl;
        MethodBeat.o(429);
        return todayCoinClickUrl;
    }
}
