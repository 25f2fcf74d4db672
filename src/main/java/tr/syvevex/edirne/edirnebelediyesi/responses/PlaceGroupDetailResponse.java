/*
 * Response body for one place group: result holds a single PlaceGroupModel, and getError is
 * inherited from BaseResponse.
 */
package tr.syvevex.edirne.edirnebelediyesi.responses;

import tr.syvevex.edirne.edirnebelediyesi.places.models.PlaceGroupModel;

public class PlaceGroupDetailResponse extends BaseResponse {

    private PlaceGroupModel result;

    public PlaceGroupModel getResult() {
        return result;
    }

    public void setResult(PlaceGroupModel result) {
        this.result = result;
    }
}
