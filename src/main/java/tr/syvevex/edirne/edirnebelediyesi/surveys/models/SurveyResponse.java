/*
 * Response body for one survey: result holds a single SurveyModel, and getError comes from
 * BaseResponse.
 */
package tr.syvevex.edirne.edirnebelediyesi.surveys.models;

import tr.syvevex.edirne.edirnebelediyesi.responses.BaseResponse;

public class SurveyResponse extends BaseResponse {
    private SurveyModel result;

    public SurveyModel getResult() {
        return result;
    }

    public void setResult(SurveyModel result) {
        this.result = result;
    }
}
