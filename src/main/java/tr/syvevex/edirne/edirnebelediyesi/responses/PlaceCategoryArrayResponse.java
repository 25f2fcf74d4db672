/*
 * Response body carrying a list of PlaceCategory entries as its result, while getError from
 * BaseResponse reports any error in the header.
 */
package tr.syvevex.edirne.edirnebelediyesi.responses;

import java.util.ArrayList;

import tr.syvevex.edirne.edirnebelediyesi.places.models.PlaceCategory;

public class PlaceCategoryArrayResponse extends BaseResponse {

    private ArrayList<PlaceCategory> result;

    public ArrayList<PlaceCategory> getResult() {
        return result;
    }

    public void setResult(ArrayList<PlaceCategory> result) {
        this.result = result;
    }
}
