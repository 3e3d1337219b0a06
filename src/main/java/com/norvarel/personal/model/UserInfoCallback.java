/*
 * Receiver interface for gold, member-info and person-list models, plus a call to hide loading.
 */
package com.norvarel.personal.model;

import java.util.List;

public interface UserInfoCallback {
    void showGold(GoldModel goldModel);

    void showMemberInfo(MemberInfoModel memberInfoModel);

    void showPersonList(List<PersonListModel> personListModels);

    void hideLoading();
}
