package tr.syvevex.edirne.edirnebelediyesi.transportation.models;

import java.util.ArrayList;

import tr.syvevex.edirne.edirnebelediyesi.responses.BaseResponse;

/**
 * Response holding a list of transportation types; errors come from BaseResponse.
 */
public class TransportationTypesResponse extends BaseResponse {

    private ArrayList<TransportationType> result;

    public ArrayList<TransportationType> getResult() {
        return result;
    }

    public void setResult(ArrayList<TransportationType> result) {
        this.result = result;
    }
}
