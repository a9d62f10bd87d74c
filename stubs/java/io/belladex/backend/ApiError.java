// Stand-in for the app's backend server, which can't be had here: an API error, answered as
// {"status": <http code>, "error": "<code>", "message": "<text>"} with that HTTP status.
package io.belladex.backend;

class ApiError extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final int status;
    private final String code;

    ApiError(int status, String code, String message) {
        super(message);
        this.status = status;
        this.code = code;
    }

    int getStatus() {
        return status;
    }

    String getCode() {
        return code;
    }
}
