/*
 * Declares an empty final class with no fields or methods.
 */
package video.config;

public final class ReservedConfig {
}
