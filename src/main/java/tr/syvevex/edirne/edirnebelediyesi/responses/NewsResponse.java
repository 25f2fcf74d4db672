/*
 * Response body for a news request: the header and getError come from BaseResponse, and result
 * holds the NewsResultModel payload.
 */
package tr.syvevex.edirne.edirnebelediyesi.responses;

import tr.syvevex.edirne.edirnebelediyesi.newsAndAnnouncements.models.NewsResultModel;

public class NewsResponse extends BaseResponse {

    private NewsResultModel result;

    public NewsResultModel getResult() {
        return result;
    }

    public void setResult(NewsResultModel result) {
        this.result = result;
    }
}
