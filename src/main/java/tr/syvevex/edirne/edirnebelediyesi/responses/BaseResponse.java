/*
 * Base class for API response bodies that keeps the response header and turns its error flag and
 * messages into an ApiError.
 */
package tr.syvevex.edirne.edirnebelediyesi.responses;

import java.util.ArrayList;

import tr.syvevex.edirne.edirnebelediyesi.connection.ApiError;
import tr.syvevex.edirne.edirnebelediyesi.connection.ResponseHeader;

public class BaseResponse {
    private ResponseHeader header;

    public ApiError getError() {
        // Returns null unless the header exists, flags an error and has at least one message. A
        // missing code becomes -1, and messages are joined by newlines, so ["A","B"] gives "A\nB".
        if (header != null && header.getHasError() && header.getMessages().size() != 0) {
            Integer code = header.getCode();
            if (code == null) code = -1;
            ArrayList<String> messages = header.getMessages();
            String message = messages.get(0);
            for (int i = 1; i < messages.size(); i++)
                message += "\n" + messages.get(i);
            return new ApiError(message, code);
        }
        return null;
    }
}
