// Stand-in for the Gymwolf app's backend, for tests and local runs:
// a failed request, answered with a non-2xx status and {"error": true, "message": ...}.
package stubserver;

public class ApiError extends RuntimeException {
    private static final long serialVersionUID = 1L;
    final int status;

    public ApiError(int status, String message) {
        super(message);
        this.status = status;
    }
}
