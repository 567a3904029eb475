/*
 * Declares an empty package-private class with no fields or methods.
 */
package video.perfection.com.commonbusiness.model;

class LiveDataObj {
}
