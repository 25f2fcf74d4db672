/*
 * Response body carrying a list of PlaceModel entries as its result, while any error is read
 * through the inherited getError.
 */
package tr.syvevex.edirne.edirnebelediyesi.responses;

import java.util.ArrayList;

import tr.syvevex.edirne.edirnebelediyesi.places.models.PlaceModel;

public class PlaceArrayResponse extends BaseResponse {

    private ArrayList<PlaceModel> result;

    public ArrayList<PlaceModel> getResult() {
        return result;
    }

    public void setResult(ArrayList<PlaceModel> result) {
        this.result = result;
    }
}
