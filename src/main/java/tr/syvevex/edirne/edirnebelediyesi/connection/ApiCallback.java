package tr.syvevex.edirne.edirnebelediyesi.connection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import tr.syvevex.edirne.edirnebelediyesi.language.models.UITextKey;
import tr.syvevex.edirne.edirnebelediyesi.responses.BaseResponse;

/**
 * onSuccess gets a body whose header reports no error; that error, an HTTP error, a missing body
 * or a failed connection goes to onError, which by default hands it to ErrorManager.
 */
public abstract class ApiCallback<T> implements Callback<T> {

    public abstract void onSuccess(T response);

    public void onError(ApiError error) {
        ErrorManager.Companion.getShared().handleError(error);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        ApiError error = body instanceof BaseResponse ? ((BaseResponse) body).getError() : null;
        if (!response.isSuccessful()) {
            onError(new ApiError(response.message(), response.code()));
        } else if (body == null) {
            onError(ApiError.resultIsNull);
        } else if (error != null) {
            onError(error);
        } else {
            onSuccess(body);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onError(new ApiError(UITextKey.ConnectionErrorMessage.getLocalized(), -1));
    }
}
