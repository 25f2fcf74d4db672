/*
 * Response wrapper that carries a list of ExchangeModel entries on top of BaseResponse.
 */
package tr.syvevex.edirne.edirnebelediyesi.exchange.models;

import java.util.ArrayList;

import tr.syvevex.edirne.edirnebelediyesi.responses.BaseResponse;

public class ExchangeResponse extends BaseResponse {

    /**
     * Starts as an empty list, so getResult returns non-null until setResult is given null.
     */
    private ArrayList<ExchangeModel> result = new ArrayList<>();

    public ArrayList<ExchangeModel> getResult() {
        return result;
    }

    public void setResult(ArrayList<ExchangeModel> result) {
        this.result = result;
    }
}
