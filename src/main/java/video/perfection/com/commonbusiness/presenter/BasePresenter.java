package video.perfection.com.commonbusiness.presenter;

/**
 * view stays null until setView is called.
 */
public abstract class BasePresenter<T extends ActionHandler> {
    protected T view;

    public void setView(T view) {
    	this.view = view;
    }
}
