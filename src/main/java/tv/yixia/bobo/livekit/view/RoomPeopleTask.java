/*
 * Receives a room's people list and its online member count separately.
 */
package tv.yixia.bobo.livekit.view;

import tv.yixia.bobo.livekit.model.PeopleBean;

public interface RoomPeopleTask extends BaseView {
    void updatePeopleListTask(PeopleBean peopleBean);

    void updateRoomOnLinePeopleNumTask(int memberCount);
}
