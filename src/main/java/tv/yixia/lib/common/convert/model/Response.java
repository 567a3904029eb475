/*
 * Wraps an unread ResponseBody built through ResponseBuilder; T is not stored anywhere and only
 * types the builder chain.
 */
package tv.yixia.lib.common.convert.model;

/**
 * A response whose body is still unread.
 */
public class Response<T> {

    private final ResponseBody body;

    private Response(ResponseBody body) {
        this.body = body;
    }

    public static class ResponseBuilder<T> {

        private ResponseBody body;

        public ResponseBuilder<T> body(ResponseBody body) {
            this.body = body;
            return this;
        }

        public Response<T> build() {
            return new Response<>(body);
        }
    }
}
