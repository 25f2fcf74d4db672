/*
 * Response body whose result is a single PageContentModel, with header-based error reporting
 * inherited from BaseResponse.
 */
package tr.syvevex.edirne.edirnebelediyesi.responses;

import tr.syvevex.edirne.edirnebelediyesi.places.models.PageContentModel;

public class PageContentResponse extends BaseResponse {
    private PageContentModel result;

    public PageContentModel getResult() {
        return result;
    }

    public void setResult(PageContentModel result) {
        this.result = result;
    }
}
