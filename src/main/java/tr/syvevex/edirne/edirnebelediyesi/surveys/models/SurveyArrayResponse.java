/*
 * Response body carrying a list of SurveyModel entries as its result, with header-based error
 * reporting inherited from BaseResponse.
 */
package tr.syvevex.edirne.edirnebelediyesi.surveys.models;

import java.util.ArrayList;

import tr.syvevex.edirne.edirnebelediyesi.responses.BaseResponse;

public class SurveyArrayResponse extends BaseResponse {

    private ArrayList<SurveyModel> result;

    public ArrayList<SurveyModel> getResult() {
        return result;
    }

    public void setResult(ArrayList<SurveyModel> result) {
        this.result = result;
    }
}
