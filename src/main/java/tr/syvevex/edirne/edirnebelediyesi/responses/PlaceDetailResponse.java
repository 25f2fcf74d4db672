/*
 * Response body for one place: result holds a single PlaceModel, and errors come from
 * BaseResponse.
 */
package tr.syvevex.edirne.edirnebelediyesi.responses;

import tr.syvevex.edirne.edirnebelediyesi.places.models.PlaceModel;

public class PlaceDetailResponse extends BaseResponse {

    private PlaceModel result;

    public PlaceModel getResult() {
        return result;
    }

    public void setResult(PlaceModel result) {
        this.result = result;
    }
}
