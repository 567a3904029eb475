package video.perfection.com.commonbusiness.base.mvp;

/**
 * The view a BasePresenter drives.
 */
public interface BaseView {
}
