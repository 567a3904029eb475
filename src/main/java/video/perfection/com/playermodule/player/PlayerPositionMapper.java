/*
 * Maps one of three slot constants to an index through mapIndex.
 */
package video.perfection.com.playermodule.player;

public interface PlayerPositionMapper {

    final static int SLOT_FIRST = 1;
    final static int SLOT_SECOND = 2;
    final static int SLOT_THIRD = 3;

    int mapIndex(int slot);

}
