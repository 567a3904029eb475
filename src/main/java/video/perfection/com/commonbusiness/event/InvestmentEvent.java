/*
 * Event with two forms: a success flag with a message, or an invested flag alone; the fields the
 * chosen constructor leaves out stay false or null.
 */
package video.perfection.com.commonbusiness.event;

public class InvestmentEvent {

    private boolean success;

    private String message;

    private boolean invested = false;

    public InvestmentEvent(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public InvestmentEvent(boolean invested) {
        this.invested = invested;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isInvested() {
        return invested;
    }

}
