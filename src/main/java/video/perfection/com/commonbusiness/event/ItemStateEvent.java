/*
 * Mutable event pairing a string key with an int position and count, all set by the constructor
 * and replaceable by setters; negative values are stored as given.
 */
package video.perfection.com.commonbusiness.event;

public class ItemStateEvent {
    String key;
    int position;
    int count;

    public ItemStateEvent(String key, int position, int count) {
        this.key = key;
        this.position = position;
        this.count = count;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
