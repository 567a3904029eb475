package video.perfection.com.commonbusiness.event;

/**
 * The feed of a page plays the card at index; slot tells the first two cards from the rest.
 */
public class PlayPositionEvent {

    private final int page;
    private final int slot;
    private final int index;

    public PlayPositionEvent(int page, int slot, int index) {
        this.page = page;
        this.slot = slot;
        this.index = index;
    }

    public int getPage() {
        return page;
    }

    public int getSlot() {
        return slot;
    }

    public int getIndex() {
        return index;
    }
}
