/*
 * Declares the MVP contract for the personal screen: a presenter bound to View2, and view
 * callbacks for gold data, member data, the menu list and ending a refresh.
 */
package com.norvarel.personal;

import com.norvarel.framework.common.mvp.IMvpPresenter;
import com.norvarel.framework.common.mvp.MvpView;
import com.norvarel.personal.model.GoldModel;
import com.norvarel.personal.model.MemberInfoModel;
import com.norvarel.personal.model.PersonListModel;

import java.util.List;

public interface PersonContract {
    public interface Presenter extends IMvpPresenter<View2> {
    }

    public interface View2 extends MvpView {
        void showGoldInfo(GoldModel goldBean);

        void showMemberInfo(MemberInfoModel memberInfoBean);

        void showMenu(List<PersonListModel> list);

        void finishRefresh();
    }
}
