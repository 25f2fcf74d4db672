package tr.syvevex.edirne.edirnebelediyesi.contact.models;

import tr.syvevex.edirne.edirnebelediyesi.responses.BaseResponse;

/**
 * Response whose result is the id of the stored message; errors come from BaseResponse.
 */
public class ContactUsResponse extends BaseResponse {

    private Integer result;

    public Integer getResult() {
        return result;
    }

    public void setResult(Integer result) {
        this.result = result;
    }
}
