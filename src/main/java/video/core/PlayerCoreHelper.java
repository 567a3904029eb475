/*
 * Declares an empty final class with no members or behavior.
 */
package video.core;

public final class PlayerCoreHelper {
}
