package tr.syvevex.edirne.edirnebelediyesi.launch.models;

import tr.syvevex.edirne.edirnebelediyesi.responses.BaseResponse;

/**
 * Response whose result holds the session token; errors come from BaseResponse.
 */
public class TokenResponse extends BaseResponse {

    private TokenResult result;

    public TokenResult getResult() {
        return result;
    }

    public void setResult(TokenResult result) {
        this.result = result;
    }
}
