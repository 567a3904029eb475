package video.perfection.com.commonbusiness.presenter;

/**
 * The implementer defines the meaning of the action codes and arguments.
 */
public interface ActionHandler {
    Object handleAction(int action, Object... args);
}
