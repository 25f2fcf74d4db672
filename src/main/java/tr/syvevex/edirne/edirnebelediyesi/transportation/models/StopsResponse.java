package tr.syvevex.edirne.edirnebelediyesi.transportation.models;

import java.util.ArrayList;

import tr.syvevex.edirne.edirnebelediyesi.responses.BaseResponse;

/**
 * Response holding a list of stops; errors come from BaseResponse.
 */
public class StopsResponse extends BaseResponse {

    private ArrayList<StopModel> result;

    public ArrayList<StopModel> getResult() {
        return result;
    }

    public void setResult(ArrayList<StopModel> result) {
        this.result = result;
    }
}
