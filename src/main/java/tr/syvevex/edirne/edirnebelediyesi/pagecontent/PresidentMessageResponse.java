/*
 * Response wrapper that extends BaseResponse with a single PresidentMessageModel result, accessed
 * through a plain getter and setter.
 */
package tr.syvevex.edirne.edirnebelediyesi.pagecontent;

import tr.syvevex.edirne.edirnebelediyesi.responses.BaseResponse;

public class PresidentMessageResponse extends BaseResponse {
    private PresidentMessageModel result;

    public PresidentMessageModel getResult() {
        return result;
    }

    public void setResult(PresidentMessageModel result) {
        this.result = result;
    }
}
