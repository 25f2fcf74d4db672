package tr.syvevex.edirne.edirnebelediyesi.connection;

import tr.syvevex.edirne.edirnebelediyesi.responses.BaseResponse;

/**
 * Response whose result is a single Boolean; errors come from BaseResponse.
 */
public class BooleanResponse extends BaseResponse {

    private Boolean result;

    public Boolean getResult() {
        return result;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }
}
