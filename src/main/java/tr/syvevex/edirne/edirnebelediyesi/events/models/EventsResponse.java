/*
 * Response wrapper that adds one EventsResultModel payload, read and written through a getter and
 * setter, to the fields of BaseResponse.
 */
package tr.syvevex.edirne.edirnebelediyesi.events.models;

import tr.syvevex.edirne.edirnebelediyesi.responses.BaseResponse;

public class EventsResponse extends BaseResponse {
    private EventsResultModel result;

    public EventsResultModel getResult() {
        return result;
    }

    public void setResult(EventsResultModel result) {
        this.result = result;
    }
}
