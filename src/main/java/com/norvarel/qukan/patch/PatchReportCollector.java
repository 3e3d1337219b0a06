/*
 * Queues report events as string-keyed maps in one static list until drainReports returns them and
 * empties the list. Each report method builds a new map from its arguments and appends it. Install
 * and uninstall events read names, costs and ids from an InstallRecord, or from a PatchEntry for
 * receive events and install failures. A boolean argument picks metric startup or restartup for
 * receive, install and summary events. Uninstall events always use restartup, and sync events use
 * sync.
 */
package com.norvarel.qukan.patch;

import com.norvarel.qukan.patch.identity.PatchEntry;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PatchReportCollector {
    public static MethodTrampoline sMethodTrampoline;
    /**
     * Shared by every method and bounded by nothing but drainReports, which clears it.
     */
    private static final List<Map<String, Object>> reports = new LinkedList<>();

    public PatchReportCollector() {
    }

    public static void reportSync() {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult outcome = trampoline.invoke(9, 6582, null, new Object[0], void.class);
            if (outcome.handled && !outcome.proceed) {
                return;
            }
        }
        Map<String, Object> data;
        data = new HashMap<>(4);
        data.put("action", "sync");
        data.put("metric", "sync");
        // Status here is the string "0", and the sync result uses "1", while install and uninstall
        // events store integer 0 or 1.
        data.put("status", "0");
        reports.add(data);
    }

    public static void reportSyncResult(boolean succes, int respCode) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult outcome = trampoline.invoke(9, 6583, null, new Object[]{succes, respCode}, void.class);
            if (outcome.handled && !outcome.proceed) {
                return;
            }
        }
        Map<String, Object> data;
        data = new HashMap<>(4);
        data.put("action", "sync");
        data.put("metric", "sync");
        data.put("status", "1");
        // type "1" marks a successful sync and "2" a failed one; the response code is stored as
        // text, e.g. 200 becomes "200".
        data.put("type", succes ? "1" : "2");
        data.put("resp_code", "" + respCode);
        reports.add(data);
    }

    public static void reportRecv(PatchEntry patchEntry, boolean startUpLoad) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult outcome = trampoline.invoke(9, 6584, null, new Object[]{patchEntry, startUpLoad}, void.class);
            if (outcome.handled && !outcome.proceed) {
                return;
            }
        }
        Map<String, Object> data = new HashMap();
        data.put("action", "recv");
        // patchEntry is read directly, so a null entry throws NullPointerException.
        data.put("name", patchEntry.name);
        data.put("version", patchEntry.version);
        data.put("pat_id", patchEntry.pkgId);
        data.put("str_id", patchEntry.sid);
        if (startUpLoad) {
            data.put("metric", "startup");
        } else {
            data.put("metric", "restartup");
        }

        reports.add(data);
    }

    public static void reportInstall(boolean startUpLoad, InstallRecord record, int startUpMode, int currentMode) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult outcome = trampoline.invoke(9, 6585, null,
                    new Object[]{startUpLoad, record, startUpMode, currentMode}, void.class);
            if (outcome.handled && !outcome.proceed) {
                return;
            }
        }
        Map<String, Object> data = new HashMap();
        data.put("action", "install");
        data.put("name", record.getName());
        data.put("version", record.getVersion());
        // Costs start at -1 in InstallRecord, so an unmeasured pair sums to -2; e.g. resolve 30
        // and install 120 give cost 150.
        data.put("resolve_cost", record.resolveCost);
        data.put("install_cost", record.installCost);
        data.put("cost", record.installCost + record.resolveCost);
        data.put("resolve_cost_pure", record.resolveCostPure);
        data.put("install_cost_pure", record.installCostPure);
        data.put("cost_pure", record.installCostPure + record.resolveCostPure);
        // The mode at startup and the current mode are stored as given, under start_importance and
        // end_importance.
        data.put("start_importance", startUpMode);
        data.put("end_importance", currentMode);
        data.put("status", 0);
        // Ids come from the record's descriptor, since InstallRecord has no id accessors.
        data.put("pat_id", record.descriptor.getPatchId());
        data.put("str_id", record.descriptor.getStrategyId());
        if (startUpLoad) {
            data.put("metric", "startup");
        } else {
            data.put("metric", "restartup");
        }

        reports.add(data);
    }

    public static void reportInstallFailure(boolean startUpLoad, int errCode, String errMsg, PatchEntry patchEntry, int startUpMode, int currentMode) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult outcome = trampoline.invoke(9, 6586, null,
                    new Object[]{startUpLoad, errCode, errMsg, patchEntry, startUpMode, currentMode}, void.class);
            if (outcome.handled && !outcome.proceed) {
                return;
            }
        }
        Map<String, Object> data;
        data = new HashMap();
        data.put("action", "install");
        data.put("name", patchEntry.name);
        data.put("version", patchEntry.version);
        data.put("err_code", errCode);
        // The "" prefix stores a null message as the text "null" rather than a null value.
        data.put("msg", "" + errMsg);
        data.put("start_importance", startUpMode);
        data.put("end_importance", currentMode);
        // Integer 1 marks failure, against 0 in reportInstall.
        data.put("status", 1);
        data.put("pat_id", patchEntry.pkgId);
        data.put("str_id", patchEntry.sid);
        if (startUpLoad) {
            data.put("metric", "startup");
        } else {
            data.put("metric", "restartup");
        }

        reports.add(data);
    }

    public static void reportUninstall(InstallRecord record) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult outcome = trampoline.invoke(9, 6587, null, new Object[]{record}, void.class);
            if (outcome.handled && !outcome.proceed) {
                return;
            }
        }
        Map<String, Object> data = new HashMap();
        data.put("action", "uninstall");
        data.put("name", record.getName());
        data.put("version", record.getVersion());
        data.put("resolve_cost", record.resolveCost);
        // An uninstall reports installCost and installCostPure under uninstall names, so the
        // record's install timings are reused for it.
        data.put("uninstall_cost", record.installCost);
        data.put("cost", record.installCost + record.resolveCost);
        data.put("resolve_cost_pure", record.resolveCostPure);
        data.put("uninstall_cost_pure", record.installCostPure);
        data.put("cost_pure", record.installCostPure + record.resolveCostPure);
        data.put("status", 0);
        // Uninstall events are always tagged restartup; there is no startup variant.
        data.put("metric", "restartup");
        data.put("pat_id", record.descriptor.getPatchId());
        data.put("str_id", record.descriptor.getStrategyId());
        reports.add(data);
    }

    public static void reportUninstallFailure(String errMsg, InstallRecord record) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult outcome = trampoline.invoke(9, 6588, null, new Object[]{errMsg, record}, void.class);
            if (outcome.handled && !outcome.proceed) {
                return;
            }
        }
        Map<String, Object> data = new HashMap();
        data.put("action", "uninstall");
        data.put("name", record.getName());
        data.put("version", record.getVersion());
        // As with install failures, a null message becomes the text "null".
        data.put("msg", "" + errMsg);
        data.put("status", 1);
        data.put("metric", "restartup");
        data.put("pat_id", record.descriptor.getPatchId());
        data.put("str_id", record.descriptor.getStrategyId());
        reports.add(data);
    }

    public static void reportSummary(boolean startUpLaunch, int num, int failuerNum, long cost, long pureCost) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult outcome = trampoline.invoke(9, 6589, null,
                    new Object[]{startUpLaunch, num, failuerNum, cost, pureCost}, void.class);
            if (outcome.handled && !outcome.proceed) {
                return;
            }
        }
        Map<String, Object> data = new HashMap();
        // Summary events use the same word for action and metric.
        if (startUpLaunch) {
            data.put("action", "startup");
            data.put("metric", "startup");
        } else {
            data.put("action", "restartup");
            data.put("metric", "restartup");
        }

        data.put("status", 0);
        data.put("cost", cost);
        data.put("pure_cost", pureCost);
        data.put("installed", num);
        // failed is stored as text while installed stays an integer; e.g. 2 failures become "2".
        data.put("failed", "" + failuerNum);
        reports.add(data);
    }

    public static List<Map<String, Object>> drainReports() {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult outcome = trampoline.invoke(9, 6590, null, new Object[0], List.class);
            if (outcome.handled && !outcome.proceed) {
                return (List) outcome.result;
            }
        }
        // Copies before clearing so that reports added later do not change the returned list; an
        // empty queue gives an empty list.
        List report = new LinkedList(reports);
        reports.clear();
        return report;
    }
}
