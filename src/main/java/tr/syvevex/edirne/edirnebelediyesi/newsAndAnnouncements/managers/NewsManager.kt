/*
 * Fetches news and announcement lists and single items from the API and keeps the lists in memory
 * per language and content type. getNews and getContents read and write the same cache, so either
 * can serve or extend what the other stored. getContents pages through a list: a first call or a
 * refresh loads the first page, and later calls with more set follow the stored nextUrl and append
 * to the cached items. hasMoreData checks that nextUrl. Results reach the caller through
 * onCompletion from the request callback, with null or the cached state on failure.
 */
package tr.syvevex.edirne.edirnebelediyesi.newsAndAnnouncements.managers

import tr.syvevex.edirne.edirnebelediyesi.connection.ApiCallback
import tr.syvevex.edirne.edirnebelediyesi.connection.ApiError
import tr.syvevex.edirne.edirnebelediyesi.connection.ApiManager
import tr.syvevex.edirne.edirnebelediyesi.language.managers.LanguageManager
import tr.syvevex.edirne.edirnebelediyesi.newsAndAnnouncements.models.ContentType
import tr.syvevex.edirne.edirnebelediyesi.newsAndAnnouncements.models.NewsAndAnnouncementsModel
import tr.syvevex.edirne.edirnebelediyesi.newsAndAnnouncements.models.NewsDetailResponse
import tr.syvevex.edirne.edirnebelediyesi.newsAndAnnouncements.models.NewsResultModel
import tr.syvevex.edirne.edirnebelediyesi.responses.NewsResponse

class NewsManager {

    // Cached results keyed by language code, then by content type value
    private var cachedItems: HashMap<String, HashMap<Int, NewsResultModel?>> = HashMap()

    fun getNews(ofType: ContentType, onCompletion: (NewsResultModel?) -> Unit) {
        // The answer is cached under the language it was asked in.
        val language = LanguageManager.shared.selectedLanguage.short
        val cached = cachedItems[language]?.get(ofType.value)
        // A cached entry, from either getNews or getContents, is returned at once with no request,
        // so getNews never refreshes.
        if (cached != null) {
            onCompletion(cached)
        } else {
            ApiManager.api.getNews(ofType.value, 1).enqueue(object : ApiCallback<NewsResponse>() {
                override fun onSuccess(response: NewsResponse) {
                    if (response.result == null) {
                        // A missing result goes through the error path, so the caller gets null.
                        onError(ApiError.resultIsNull)
                        return
                    }

                    if (cachedItems[language] == null)
                        cachedItems[language] = HashMap()
                    cachedItems[language]!![ofType.value] = response.result
                    onCompletion(response.result)
                }

                override fun onError(error: ApiError) {
                    super.onError(error)
                    onCompletion(null)
                }
            })
        }
    }

    fun getContents(ofType: ContentType, more: Boolean, refresh: Boolean, onCompletion: (NewsResultModel?) -> Unit) {
        // The answer is cached under the language it was asked in.
        val language = LanguageManager.shared.selectedLanguage.short
        // Refresh clears only the current language's slot. With no map yet there is nothing to
        // clear, and the null read below leads to a fresh first-page load.
        if (refresh && cachedItems[language] != null)
            cachedItems[language]!![ofType.value] = null

        val data = cachedItems[language]?.get(ofType.value)
        if (data != null) {
            // Without more, or once nextUrl is null at the last page, the cached list is returned
            // unchanged.
            if (data.nextUrl != null && more) {
                ApiManager.api.getContentByUrl(data.nextUrl!!).enqueue(object : ApiCallback<NewsResponse>() {
                    override fun onSuccess(response: NewsResponse) {
                        val result = response.result
                        if (result == null) {
                            onError(ApiError.resultIsNull)
                            return
                        }

                        if (cachedItems[language] == null)
                            cachedItems[language] = HashMap()
                        // If a refresh cleared the slot while this page loaded, the page becomes
                        // the whole entry instead of being appended.
                        if (cachedItems[language]!![ofType.value] == null) {
                            cachedItems[language]!![ofType.value] = result
                        } else {
                            // Appending grows the same list object that earlier callers received.
                            // For example, 20 cached items plus a page of 20 give 40, and the new
                            // nextUrl decides whether another page exists.
                            cachedItems[language]!![ofType.value]!!.items.addAll(result.items)
                            cachedItems[language]!![ofType.value]!!.nextUrl = result.nextUrl
                        }

                        onCompletion(cachedItems[language]?.get(ofType.value))
                    }

                    override fun onError(error: ApiError) {
                        // On failure the caller gets the cached list as it stands, not null,
                        // unless the slot was cleared.
                        onCompletion(cachedItems[language]?.get(ofType.value))
                    }
                })
            } else {
                onCompletion(data)
            }
        } else {
            ApiManager.api.getContentByPage(ofType.value, 1, 1, 20).enqueue(object : ApiCallback<NewsResponse>() {
                override fun onSuccess(response: NewsResponse) {
                    val result = response.result
                    if (result == null) {
                        onError(ApiError.resultIsNull)
                        return
                    }

                    if (cachedItems[language] == null)
                        cachedItems[language] = HashMap()
                    // Page one replaces the entry, even one that an overlapping load filled.
                    cachedItems[language]!![ofType.value] = result

                    onCompletion(cachedItems[language]?.get(ofType.value))
                }

                override fun onError(error: ApiError) {
                    // After a failed first load the slot is usually empty, so the caller gets null
                    // unless another load filled it meanwhile.
                    onCompletion(cachedItems[language]?.get(ofType.value))
                }
            })
        }
    }

    fun hasMoreData(ofType: ContentType): Boolean {
        // True only when the current language's cached entry for this type still has a nextUrl;
        // with nothing cached it is false.
        return cachedItems[LanguageManager.shared.selectedLanguage.short]?.get(ofType.value)?.nextUrl != null
    }

    fun getNewsDetail(forId: Int, onCompletion: (NewsAndAnnouncementsModel?) -> Unit) {
        // Details are not cached, so each call makes a new request.
        ApiManager.api.getNewsDetail(forId).enqueue(object : ApiCallback<NewsDetailResponse>() {
            override fun onSuccess(response: NewsDetailResponse) {
                if (response.result == null) {
                    onError(ApiError.resultIsNull)
                    return
                }

                onCompletion(response.result)
            }

            override fun onError(error: ApiError) {
                super.onError(error)
                onCompletion(null)
            }
        })
    }
}
