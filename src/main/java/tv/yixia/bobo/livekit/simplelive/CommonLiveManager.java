/*
 * Supplies the six live-room queries of ICommonLiveDef as empty bodies, so each call returns at
 * once without reading, changing or producing anything.
 */
package tv.yixia.bobo.livekit.simplelive;

public class CommonLiveManager implements ICommonLiveDef {
    @Override
    public void getOneLiveInfo() {
    }

    @Override
    public void getCurrentLiveUrl() {
    }

    @Override
    public void getCurrentLiveRoomOnlinePeopleNum() {
    }

    @Override
    public void getCurrentLiveRoomOnlinePeopleList() {
    }

    @Override
    public void getPusherInfo() {
    }

    @Override
    public void getCurrentLiveList() {
    }
}
