/*
 * Static helpers that report page shows and leaves, element shows, clicks, slides, refreshes,
 * exits, requests and generic events. Each one starts a new DataTracker request, fills in page,
 * event, action and extra info, then submits it. Every method first consults the static trampoline
 * and skips reporting entirely when the result is handled without callOriginal. leavePageWithInfo,
 * leavePage (through it) and trackSeaFoodEvent submit with trackImmediate, and all the others use
 * track. Every exit path closes MethodBeat with the method's own number.
 */
package com.norvarel.seafood.common.tracking;

import com.norvarel.platform.datatracker.DataTracker;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.util.HashMap;

/**
 * @description 封装页面跳转、元素显示、点击等相关埋点数据上报的静态工具类
 */

public class PageTracker {
    /**
     * This single static hook is checked by every method here. When it is null, every method goes
     * straight to DataTracker.
     */
    public static MethodTrampoline sMethodTrampoline;

    public static void showPage(String page) {
        MethodBeat.i(766);

        if (sMethodTrampoline != null) {
            // null stands for the receiver because the methods are static, and void.class is the
            // return type. When the call is handled without callOriginal, the method returns
            // without reporting anything.
            TrampolineResult result = sMethodTrampoline.invoke(9, 8390, null, new Object[]{page}, void.class);

            if (result.handled && !result.callOriginal) {
                MethodBeat.o(766);
                return;
            }
        }

        // Each call starts a new request from DataTracker.newEvent(), so no request state is
        // shared between reports.
        DataTracker.newEvent().page(page).onPageShow().track();

        MethodBeat.o(766);
    }

    public static void showPageModule(String page, String module) {
        MethodBeat.i(767);

        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(9, 8391, null, new Object[]{page, module}, void.class);

            if (result.handled && !result.callOriginal) {
                MethodBeat.o(767);
                return;
            }
        }

        // The same chain as showPage, with a module added before onPageShow.
        DataTracker.newEvent().page(page).module(module).onPageShow().track();

        MethodBeat.o(767);
    }

    public static void showPageWithInfo(String page, HashMap<String, String> extendInfo) {
        MethodBeat.i(768);

        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(9, 8392, null, new Object[]{page, extendInfo}, void.class);

            if (result.handled && !result.callOriginal) {
                MethodBeat.o(768);
                return;
            }
        }

        // extendInfo is attached as given, without the null or empty check that leavePageWithInfo
        // applies.
        DataTracker.newEvent().page(page).extendInfo(extendInfo).onPageShow().track();

        MethodBeat.o(768);
    }

    public static void leavePage(String page) {
        MethodBeat.i(769);

        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(9, 8393, null, new Object[]{page}, void.class);

            if (result.handled && !result.callOriginal) {
                MethodBeat.o(769);
                return;
            }
        }

        // Delegates with null info, so the report goes through leavePageWithInfo, including that
        // method's own trampoline check, and is sent with trackImmediate.
        leavePageWithInfo(page, null);

        MethodBeat.o(769);
    }

    public static void leavePageWithInfo(String page, HashMap<String, String> extendInfo) {
        MethodBeat.i(770);

        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(9, 8394, null, new Object[]{page, extendInfo}, void.class);

            if (result.handled && !result.callOriginal) {
                MethodBeat.o(770);
                return;
            }
        }

        // The request is kept in a variable so that the extendInfo step can be skipped.
        DataTracker.DataTrackerRequest request = DataTracker.newEvent().page(page);
        // A null or empty map is not attached. For example, an empty HashMap sends a leave event
        // that carries only the page.
        if (extendInfo != null && extendInfo.size() > 0) {
            request = request.extendInfo(extendInfo);
        }
        // This uses trackImmediate, whereas leavePageModule and the show methods use track.
        request.onPageLeave().trackImmediate();

        MethodBeat.o(770);
    }

    public static void leavePageModule(String page, String module) {
        MethodBeat.i(771);

        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(9, 8395, null, new Object[]{page, module}, void.class);

            if (result.handled && !result.callOriginal) {
                MethodBeat.o(771);
                return;
            }
        }

        // This uses track, unlike leavePageWithInfo.
        DataTracker.newEvent().page(page).module(module).onPageLeave().track();

        MethodBeat.o(771);
    }

    public static void showEvent(String page, String event, HashMap<String, String> extendInfo) {
        MethodBeat.i(772);

        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(9, 8396, null, new Object[]{page, event, extendInfo}, void.class);

            if (result.handled && !result.callOriginal) {
                MethodBeat.o(772);
                return;
            }
        }

        // The action is fixed to show, and the caller's event names what was shown.
        DataTracker.newEvent().page(page).event(event).action("show").extendInfo(extendInfo).track();

        MethodBeat.o(772);
    }

    public static void completeEvent(String page, String event, HashMap<String, Object> extendInfo) {
        MethodBeat.i(773);

        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(9, 8397, null, new Object[]{page, event, extendInfo}, void.class);

            if (result.handled && !result.callOriginal) {
                MethodBeat.o(773);
                return;
            }
        }

        // The same shape as showEvent but with action done. The map values here are Object rather
        // than String.
        DataTracker.newEvent().page(page).event(event).action("done").extendInfo(extendInfo).track();

        MethodBeat.o(773);
    }

    public static void slideDown(String tabName, HashMap<String, String> extendInfo) {
        MethodBeat.i(774);

        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(9, 8399, null, new Object[]{tabName, extendInfo}, void.class);

            if (result.handled && !result.callOriginal) {
                MethodBeat.o(774);
                return;
            }
        }

        // tabName fills the page field, and the event and action are fixed to slide_down and
        // slide.
        DataTracker.newEvent().page(tabName).event("slide_down").action("slide").extendInfo(extendInfo).track();

        MethodBeat.o(774);
    }

    public static void slideUp(String tabName, HashMap<String, String> extendInfo) {
        MethodBeat.i(775);

        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(9, 8400, null, new Object[]{tabName, extendInfo}, void.class);

            if (result.handled && !result.callOriginal) {
                MethodBeat.o(775);
                return;
            }
        }

        // Mirrors slideDown, with the event set to slide_up.
        DataTracker.newEvent().page(tabName).event("slide_up").action("slide").extendInfo(extendInfo).track();

        MethodBeat.o(775);
    }

    public static void refreshPage(String page) {
        MethodBeat.i(776);

        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(9, 8401, null, new Object[]{page}, void.class);

            if (result.handled && !result.callOriginal) {
                MethodBeat.o(776);
                return;
            }
        }

        // Both the event and the action are refresh, and no extra info is sent.
        DataTracker.newEvent().page(page).event("refresh").action("refresh").track();

        MethodBeat.o(776);
    }

    public static void clickEvent(String page, String event) {
        MethodBeat.i(777);

        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(9, 8402, null, new Object[]{page, event}, void.class);

            if (result.handled && !result.callOriginal) {
                MethodBeat.o(777);
                return;
            }
        }

        // The action is fixed to click, and the caller's event names what was clicked.
        DataTracker.newEvent().page(page).action("click").event(event).track();

        MethodBeat.o(777);
    }

    public static void clickEventWithInfo(String page, String event, HashMap<String, String> extendInfo) {
        MethodBeat.i(778);

        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(9, 8403, null, new Object[]{page, event, extendInfo}, void.class);

            if (result.handled && !result.callOriginal) {
                MethodBeat.o(778);
                return;
            }
        }

        // The same as clickEvent, with the caller's map attached.
        DataTracker.newEvent().page(page).event(event).action("click").extendInfo(extendInfo).track();

        MethodBeat.o(778);
    }

    public static void showElement(String page, String element) {
        MethodBeat.i(779);

        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(9, 8405, null, new Object[]{page, element}, void.class);

            if (result.handled && !result.callOriginal) {
                MethodBeat.o(779);
                return;
            }
        }

        // The element name goes into event, with the action set to show.
        DataTracker.newEvent().page(page).action("show").event(element).track();

        MethodBeat.o(779);
    }

    public static void showElementWithInfo(String page, String element, HashMap<String, String> extendInfo) {
        MethodBeat.i(780);

        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(9, 8406, null, new Object[]{page, element, extendInfo}, void.class);

            if (result.handled && !result.callOriginal) {
                MethodBeat.o(780);
                return;
            }
        }

        // The same as showElement, with extendInfo attached before the event.
        DataTracker.newEvent().page(page).action("show").extendInfo(extendInfo).event(element).track();

        MethodBeat.o(780);
    }

    public static void exitPage(String page) {
        MethodBeat.i(781);

        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(9, 8407, null, new Object[]{page}, void.class);

            if (result.handled && !result.callOriginal) {
                MethodBeat.o(781);
                return;
            }
        }

        // Both the action and the event are exit, so only the page varies.
        DataTracker.newEvent().page(page).action("exit").event("exit").track();

        MethodBeat.o(781);
    }

    public static void trackSeaFoodEvent(String event, String action, HashMap<String, String> extendInfo) {
        MethodBeat.i(782);

        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(9, 8409, null, new Object[]{event, action, extendInfo}, void.class);

            if (result.handled && !result.callOriginal) {
                MethodBeat.o(782);
                return;
            }
        }

        // The page is fixed to seafood and the caller supplies the action. Like leavePageWithInfo,
        // it is sent with trackImmediate.
        DataTracker.newEvent().page("seafood").event(event).action(action).extendInfo(extendInfo).trackImmediate();

        MethodBeat.o(782);
    }

    public static void requestEvent(String page, String event, HashMap<String, String> extendInfo) {
        MethodBeat.i(783);

        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(9, 8410, null, new Object[]{page, event, extendInfo}, void.class);

            if (result.handled && !result.callOriginal) {
                MethodBeat.o(783);
                return;
            }
        }

        // The action is fixed to request, and the caller's event and map are passed through.
        DataTracker.newEvent().page(page).event(event).action("request").extendInfo(extendInfo).track();

        MethodBeat.o(783);
    }
}
