/*
 * Response wrapper that holds one NewsAndAnnouncementsModel as its result, on top of BaseResponse,
 * read and written through getResult and setResult.
 */
package tr.syvevex.edirne.edirnebelediyesi.newsAndAnnouncements.models;

import tr.syvevex.edirne.edirnebelediyesi.responses.BaseResponse;

public class NewsDetailResponse extends BaseResponse {


    private NewsAndAnnouncementsModel result;

    public NewsAndAnnouncementsModel getResult() {
        return result;
    }

    public void setResult(NewsAndAnnouncementsModel result) {
        this.result = result;
    }
}
