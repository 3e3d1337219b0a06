/*
 * Drives the personal page's view from a PersonPresenter loader. onViewCreated creates the loader
 * with this presenter, loadData asks it for gold, member and menu data, and detachView tears it
 * down. The show and hide methods override the implemented interfaces and forward results to the
 * attached PersonContract.View2. Each forward first checks that a view is attached and, where a
 * model is passed, that it is non-null, so anything arriving after detach or carrying no data is
 * dropped. Every method can be taken over by the static sMethodTrampoline before its body runs.
 */
package com.norvarel.personal.presenter;

import com.norvarel.framework.common.mvp.MvpBasePresenter;
import com.norvarel.personal.PersonContract;
import com.norvarel.personal.PersonPresenter;
import com.norvarel.personal.model.GoldModel;
import com.norvarel.personal.model.MemberInfoModel;
import com.norvarel.personal.model.PersonListModel;
import com.norvarel.personal.model.UserInfoCallback;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.seafood.common.base.BaseApplication;
import com.norvarel.seafood.common.utils.LoginUtils;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.util.List;

public class PersonalPresenter extends MvpBasePresenter<PersonContract.View2>
        implements PersonContract.Presenter, UserInfoCallback {

    /**
     * Null until onViewCreated runs. Each call there makes a new loader, and nothing in this class
     * sets the field back to null.
     */
    private PersonPresenter dataLoader;

    // Set by the hot-patch runtime; lets a patch take over any method below.
    public static MethodTrampoline sMethodTrampoline;

    @Override
    public void onViewCreated() {
        MethodBeat.i(464);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult dispatch = trampoline.invoke(1, 4259, this, new Object[0], Void.TYPE);
            if (dispatch.handled && !dispatch.callOriginal) {
                MethodBeat.o(464);
                return;
            }
        }
        // Passes this presenter, which also implements UserInfoCallback, so the loader can reach
        // the show methods below.
        this.dataLoader = new PersonPresenter(this);
        MethodBeat.o(464);
    }

    public void loadData() {
        MethodBeat.i(465);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult dispatch = trampoline.invoke(1, 4260, this, new Object[0], Void.TYPE);
            if (dispatch.handled && !dispatch.callOriginal) {
                MethodBeat.o(465);
                return;
            }
        }
        // Does nothing unless the login check passes and onViewCreated has already created the
        // loader. All three loads are issued together.
        if (LoginUtils.checkLoginPrompt(BaseApplication.getInstance(), false) && null != this.dataLoader) {
            this.dataLoader.loadGoldInfo();
            this.dataLoader.loadMemberInfo();
            this.dataLoader.showMenuItems();
        }
        MethodBeat.o(465);
    }

    @Override
    public void hideLoading() {
        MethodBeat.i(466);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult dispatch = trampoline.invoke(1, 4261, this, new Object[0], Void.TYPE);
            if (dispatch.handled && !dispatch.callOriginal) {
                MethodBeat.o(466);
                return;
            }
        }
        // Ends the view's refresh only while a view is attached; after detach the call is ignored.
        if (this.isViewAttached()) {
            this.getView().finishRefresh();
        }
        MethodBeat.o(466);
    }

    @Override
    public void showMemberInfo(MemberInfoModel model) {
        MethodBeat.i(467);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult dispatch = trampoline.invoke(1, 4262, this, new Object[]{model}, Void.TYPE);
            if (dispatch.handled && !dispatch.callOriginal) {
                MethodBeat.o(467);
                return;
            }
        }
        // A null model is dropped silently, which leaves whatever the view already shows.
        if (isViewAttached() && null != model) {
            getView().showMemberInfo(model);
        }
        MethodBeat.o(467);
    }

    @Override
    public void showPersonList(List<PersonListModel> models) {
        MethodBeat.i(468);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult dispatch = trampoline.invoke(1, 4263, this, new Object[]{models}, Void.TYPE);
            if (dispatch.handled && !dispatch.callOriginal) {
                MethodBeat.o(468);
                return;
            }
        }
        // The menu list goes to the view's showMenu. A null list is ignored, but an empty list is
        // still passed on.
        if (isViewAttached() && null != models) {
            ((PersonContract.View2) getView()).showMenu(models);
        }
        MethodBeat.o(468);
    }

    @Override
    public void showGold(GoldModel goldModel) {
        MethodBeat.i(469);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult dispatch = trampoline.invoke(1, 4264, this, new Object[]{goldModel}, Void.TYPE);
            if (dispatch.handled && !dispatch.callOriginal) {
                MethodBeat.o(469);
                return;
            }
        }
        // Same guard as the other forwards: it needs an attached view and a non-null gold model.
        if (isViewAttached() && null != goldModel) {
            getView().showGoldInfo(goldModel);
        }
        MethodBeat.o(469);
    }

    @Override
    public void detachView() {
        MethodBeat.i(470);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult dispatch = trampoline.invoke(1, 4265, this, new Object[0], Void.TYPE);
            if (dispatch.handled && !dispatch.callOriginal) {
                MethodBeat.o(470);
                return;
            }
        }
        // Null only when onViewCreated never ran. The field is not cleared, so a second detach
        // calls onDestroy again.
        if (null != this.dataLoader) {
            this.dataLoader.onDestroy();
        }
        MethodBeat.o(470);
    }
}
