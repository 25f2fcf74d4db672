/*
 * Response body carrying a list of PlaceGroupModel entries as its result, with error reporting
 * inherited from BaseResponse's header check.
 */
package tr.syvevex.edirne.edirnebelediyesi.responses;

import java.util.ArrayList;

import tr.syvevex.edirne.edirnebelediyesi.places.models.PlaceGroupModel;

public class PlaceGroupsResponse extends BaseResponse {

    private ArrayList<PlaceGroupModel> result;

    public ArrayList<PlaceGroupModel> getResult() {
        return result;
    }

    public void setResult(ArrayList<PlaceGroupModel> result) {
        this.result = result;
    }
}
