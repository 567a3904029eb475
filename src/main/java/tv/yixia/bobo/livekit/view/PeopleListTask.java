/*
 * Receives a PeopleBean to refresh a people list.
 */
package tv.yixia.bobo.livekit.view;

import tv.yixia.bobo.livekit.model.PeopleBean;

public interface PeopleListTask extends BaseView {
    void updatePeopleListTask(PeopleBean peopleBean);
}
