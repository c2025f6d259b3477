/*
 * Declares the HTTP calls made through the Retrofit client. One posts credentials to get an
 * authorization token. One fetches controller updates, authorized by a header and filtered by
 * language and timestamp query values. Others download raw image bytes. The Gson converter parses
 * the token and update responses into ApiResponse wrappers.
 */
package com.obronex.koolcode2.retrofit;

import com.obronex.koolcode2.constants.AppConstants;
import com.obronex.koolcode2.models.ApiResponse;
import com.obronex.koolcode2.models.auth_token.AuthRequestCredentials;
import com.obronex.koolcode2.models.auth_token.AuthorizationResponse;
import com.obronex.koolcode2.models.sync_controller.ControllerUpdateData;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface KoolCodeApiInterface {

    /**
     * The relative path "." resolves against the client's base URL.
     */
    @GET(".")
    Call<ApiResponse<ControllerUpdateData>> getMockControllerUpdates();

    @Headers(AppConstants.AUTH_REQUEST_HEADER)
    @POST(AppConstants.AUTH_CALL_PATH)
    Call<ApiResponse<AuthorizationResponse>> getAuthorizationToken(@Body AuthRequestCredentials loginCredits);

    @GET(AppConstants.CONTROLLER_UPDATE_PATH)
    Call<ApiResponse<ControllerUpdateData>> getControllerUpdates(@Header(AppConstants.AUTH_HEADER_KEY) String authorizationToken,
                                                                 @Query(AppConstants.LANGUAGE_UPDATE_QUERY) String language,
                                                                 @Query(AppConstants.TIMESTAMP_UPDATE_QUERY) String currentTimestamp);

    /**
     * The body comes back unparsed as ResponseBody. Retrofit URL-encodes imageName into the path
     * by default, so a slash in it is escaped rather than read as a path separator.
     */
    @GET("family/{imageName}")
    Call<ResponseBody> getFamilyImage(@Path("imageName") String imageName);

    @GET("{imageName}")
    Call<ResponseBody> getImage(@Path("imageName") String imageName);
}
