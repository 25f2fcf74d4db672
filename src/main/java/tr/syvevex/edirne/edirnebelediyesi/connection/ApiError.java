package tr.syvevex.edirne.edirnebelediyesi.connection;

/**
 * An error that a call reports: the message to show and its code.
 */
public class ApiError {
    public static final ApiError resultIsNull = new ApiError("The response has no result.", -1);

    private final String message;
    private final int code;

    public ApiError(String message, int code) {
        this.message = message;
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
