package com.obronex.koolcode2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.obronex.koolcode2.KoolCodeApp;
import com.obronex.koolcode2.constants.AppConstants;
import com.obronex.koolcode2.interfaces.DatabaseUpdateListener;
import com.obronex.koolcode2.models.ApiResponse;
import com.obronex.koolcode2.models.Error;
import com.obronex.koolcode2.models.auth_token.AuthRequestCredentials;
import com.obronex.koolcode2.models.auth_token.AuthorizationResponse;
import com.obronex.koolcode2.models.sync_controller.ControllerUpdateData;
import com.obronex.koolcode2.retrofit.KoolCodeApiClient;
import com.obronex.koolcode2.retrofit.KoolCodeApiInterface;
import com.obronex.koolcode2.sql.Database;
import com.obronex.koolcode2.sql.DatabaseOpenHelper;
import com.obronex.koolcode2.util.BackgroundManager;
import com.obronex.koolcode2.util.ControllerUtil;
import com.obronex.koolcode2.util.DateTimeUtils;
import com.obronex.koolcode2.util.NetworkUtils;
import com.obronex.koolcode2.util.SharedPreferenceUtils;
import com.obronex.koolcode2.util.StringUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base for the app's activities. On every return to the foreground it checks whether the device
 * language has changed and may then start a controller-data sync. The class registers itself as a
 * background listener in onCreate and on every resume to receive those events, and leaves when it
 * is destroyed.
 */
public class BaseKoolCodeActivity extends AppCompatActivity implements DatabaseUpdateListener, BackgroundManager.BackgroundListener {

    private ControllerUpdateData mControllerData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //add this class as a background listener.
        BackgroundManager.getInstance(getApplication()).addBackgroundListener(this);
    }

    @Override
    protected void onResume() {
        //the screen shown takes the background events; registered before they are reported.
        BackgroundManager.getInstance(getApplication()).addBackgroundListener(this);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        BackgroundManager.getInstance(getApplication()).removeBackgroundListener(this);
        super.onDestroy();
    }

    /**
     * check if language had changed, if yes reset the SYNC_TIME_REQUEST_PARAM
     * and LAST_SYNC_TIME to default 2018-04-15 00:00:00 and
     * 0 respectively.
     */

    private void checkForDBLanguageChange() {
        // With the "en" default, a device with no stored db_locale and English as its language
        // counts as unchanged, so nothing is reset.
        String db_locale = KoolCodeApp.getKoolCodeApp().getSharedPreferences().getStringValue(DatabaseOpenHelper.PREFERENCE_DB_LOCALE,"en");
        //we don't need to check for null since the default db_locale will come "en" when null.
        if(!StringUtils.equalIgnoreCase(db_locale,Locale.getDefault().getLanguage())){
            //default locale and db_locale are not the same. Reset the sync time.
            getSharedPreferences().putLongValue(AppConstants.LAST_SYNC_TIME,0L);
            // Clearing LAST_SYNC_TIME and moving the request time back to the earliest date makes
            // the next sync ask the server for all controller data again, in the new language.
            getSharedPreferences().putStringValue(AppConstants.SYNC_TIME_REQUEST_PARAM,AppConstants.DEFAULT_CURRENT_TIME);
            //reload the database.
            ((KoolCodeApp)getApplication()).getDatabase().reloadDatabase();
        }

    }

    private void syncControllerData() {
        long lastSync = getSharedPreferences().getLongValue(AppConstants.LAST_SYNC_TIME, 0L);
        // A LAST_SYNC_TIME of 0 always passes the time test, whatever getElapsedHour returns for
        // it.
        long timeSinceLastSync = DateTimeUtils.getElapsedHour(lastSync);

        //sync only when connected and no other API call is running.
        if ((lastSync == 0L || timeSinceLastSync >= AppConstants.SYNC_INTERVAL_HOUR) && NetworkUtils.isNetworkConnected(getBaseContext())
                && !KoolCodeApp.getKoolCodeApp().isApiCallInitiated()) {

            //get the Auth token, first
            final String authToken = getSharedPreferences().getStringValue(AppConstants.AUTH_TOKEN, "");

            // The app-wide flag is the only guard against overlapping syncs. It is set before
            // either branch so that a second foreground event cannot start another chain. The
            // failure paths clear it again, and so does the arrival of the controller response.
            KoolCodeApp.getKoolCodeApp().setIsApiCallInitiated(true);
            if (StringUtils.isEmptyString(authToken)) {
                //there is NO auth token saved, get one first.
                getAuthenticationToken();
            } else {
                //there is an AUTH token, go ahead and download controller data
                downloadController();
            }
        }
    }

    private void getAuthenticationToken() {
        KoolCodeApiInterface apiInterface = KoolCodeApiClient.getClient().create(KoolCodeApiInterface.class);
        AuthRequestCredentials credentials = new AuthRequestCredentials("user@example.com", "YOUR_PASSWORD");
        apiInterface.getAuthorizationToken(credentials).enqueue(new Callback<ApiResponse<AuthorizationResponse>>() {
            @Override
            public void onResponse(Call<ApiResponse<AuthorizationResponse>> call, retrofit2.Response<ApiResponse<AuthorizationResponse>> response) {
                if(response.isSuccessful()){
                    ApiResponse<AuthorizationResponse> authResponse = response.body();
                    if(authResponse != null && authResponse.getData() != null){
                        if(authResponse.getData() instanceof AuthorizationResponse){
                            handleAuthTokenResponse(authResponse.getData());
                        }
                    }else{
                        KoolCodeApp.getKoolCodeApp().setIsApiCallInitiated(false); //no token came, set it initiated, false so that other calls can be made
                    }
                }else{
                    KoolCodeApp.getKoolCodeApp().setIsApiCallInitiated(false); //an error occurred, set it initiated, false so that other calls can be made
                    try {
                        // The error body is run through the client's own converter, so the
                        // server's error JSON is read as an ApiResponse with an Error object.
                        ApiResponse errorResponse = (ApiResponse) KoolCodeApiClient.getClient().
                                responseBodyConverter(ApiResponse.class,new Annotation[0]).convert(response.errorBody());
                        if(errorResponse!= null && errorResponse.getError() != null){
                            handleInternalResponseError(errorResponse.getError());
                        }else{
                            // The body held no server Error, so only the HTTP status is left to
                            // report.
                            handleHttpFailure(response.code());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<AuthorizationResponse>> call, Throwable t) {
                Log.e("Auth Response","Error"+ t.getLocalizedMessage());
                KoolCodeApp.getKoolCodeApp().setIsApiCallInitiated(false); //an error occurred, set it initiated, false so that other calls can be made
            }
        });
    }

    private void handleInternalResponseError(Error error){
        // An error is logged only when it has both a non-empty message and a positive code.
        // Anything else is dropped silently.
        if(StringUtils.isNonEmptyString(error.getMessage()) && error.getCode() > 0){
            Log.e("Response",error.getCode() + " : " +error.getMessage());
        }
    }

    private void handleAuthTokenResponse(AuthorizationResponse authorizationResponse) {
        if(authorizationResponse!= null){
            String authKey = authorizationResponse.getAuthorizationToken();
            if(StringUtils.isNonEmptyString(authKey)){
                // The token must be saved before downloadController runs, because that method
                // reads it back from preferences rather than taking it as an argument.
                getSharedPreferences().putStringValue(AppConstants.AUTH_TOKEN,authKey);
                downloadController();
            }else{
                Log.e("Auth Response Error","Auth Key Empty");
                KoolCodeApp.getKoolCodeApp().setIsApiCallInitiated(false); //no token came, set it initiated, false so that other calls can be made
            }

        }
    }

    private void downloadController() {
        //first get the token and sync time
        String auth_token = getSharedPreferences().getStringValue(AppConstants.AUTH_TOKEN, "");
        // An empty token or an empty sync time ends the chain here and releases the in-progress
        // flag.
        String sync_time = getSharedPreferences().getStringValue(AppConstants.SYNC_TIME_REQUEST_PARAM, AppConstants.DEFAULT_CURRENT_TIME);

        if (StringUtils.isEmptyString(auth_token) || StringUtils.isEmptyString(sync_time)) {
            KoolCodeApp.getKoolCodeApp().setIsApiCallInitiated(false); //an error occurred, set it initiated, false so that other calls can be made
            return;
        }

        // The request is sent only for a sync time that DateTimeUtils accepts as a request date;
        // any other ends the chain and releases the in-progress flag.
        if (DateTimeUtils.isValidRequestDate(sync_time)) {
            KoolCodeApiInterface apiInterface = KoolCodeApiClient.getClient().create(KoolCodeApiInterface.class);
            //a valid token and valid sync time. We're good to go.
            String locale = Locale.getDefault().getLanguage();
            // The device language goes with the request alongside the last server time.
            apiInterface.getControllerUpdates("bearer "+auth_token, locale, sync_time).enqueue(new Callback<ApiResponse<ControllerUpdateData>>() {
                @Override
                public void onResponse(Call<ApiResponse<ControllerUpdateData>> call, Response<ApiResponse<ControllerUpdateData>> response) {
                    // The flag is released before the response is inspected, so it is already
                    // clear on every branch below, including the token refresh.
                    KoolCodeApp.getKoolCodeApp().setIsApiCallInitiated(false); //reset the call
                    ApiResponse<ControllerUpdateData> controllerResponse = response.body();
                    if (response.isSuccessful()) {
                        if(controllerResponse != null && controllerResponse.getData() != null){
                            if(controllerResponse.getData() instanceof ControllerUpdateData){
                                handleControllerResponse(controllerResponse.getData());
                            }
                        }

                    } else {
                        try {
                            ApiResponse errorResponse = (ApiResponse) KoolCodeApiClient.getClient().
                                    responseBodyConverter(ApiResponse.class,new Annotation[0]).convert(response.errorBody());
                            if(errorResponse != null && errorResponse.getError() != null){
                                Error error = errorResponse.getError();
                                //check for auth token expiry error
                                if (response.code() == AppConstants.AUTH_RESPONSE_ERROR && error.getCode() == AppConstants.AUTH_TOKEN_EXPIRES){
                                    //invalid auth token. Get new token
                                    getAuthenticationToken();
                                }else{
                                    handleInternalResponseError(error);
                                }
                            }else{
                                handleHttpFailure(response.code());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse<ControllerUpdateData>> call, Throwable t) {
                    KoolCodeApp.getKoolCodeApp().setIsApiCallInitiated(false); //reset the call
                    Log.e("Controller Response","Error" + t.getLocalizedMessage());
                }
            });
        } else {
            KoolCodeApp.getKoolCodeApp().setIsApiCallInitiated(false); //an error occurred, set it initiated, false so that other calls can be made
        }

    }

    private void handleControllerResponse(ControllerUpdateData controllerData) {
        if(controllerData != null){
            // The data is kept so that onUpdate can read the server's current time once the
            // database save reports back.
            mControllerData = controllerData;
            Database db = KoolCodeApp.getKoolCodeApp().getDatabase();
            db.saveControllerDetails(controllerData);
            db.setOnUpdateListener(this); //set the update listener which is this activity.
        }
    }

    private void handleHttpFailure(int responseCode) {
        switch (responseCode){
            case 404:
                Log.e("Response","404 Error: Not Found");
                break;
            case 500:
                Log.e("Response","500 Error: Server broken");
                break;
            default:
                Log.e("Response","Error: Unknown Error");
                break;
        }
    }

    protected final SharedPreferenceUtils getSharedPreferences(){
        return KoolCodeApp.getKoolCodeApp().getSharedPreferences();
    }

    /**
     * This function is called from the database when a database update was successfully completed.
     */
    @Override
    public void onUpdate(boolean status) {
        // Only a successful save moves the sync markers forward. The next request then asks for
        // changes since the server time of this response, e.g. the server's "current time" instead
        // of the earliest date.
        if(status){
            //database update completed successfully
            // save the sync time and the server time requested.
            KoolCodeApp.getKoolCodeApp().getSharedPreferences().putLongValue(AppConstants.LAST_SYNC_TIME,System.currentTimeMillis());
            if(StringUtils.isNonEmptyString(mControllerData.getCurrentTime())){
                getSharedPreferences().putStringValue(AppConstants.SYNC_TIME_REQUEST_PARAM,mControllerData.getCurrentTime());
            }
            // Tell the user which controllers the update touched; the dialog ends itself when none.
            showControllerUpdateDialog(ControllerUtil.getUpdatedControllerId(mControllerData));
        }
    }

    /**
     * Show the controller update dialog with the message string as the update information.
     */
    public void showControllerUpdateDialog(String msg) {
        try{
            Intent updateDialog = new Intent(this,UpdateDialogActivity.class);
            updateDialog.putExtra(UpdateDialogActivity.MESSAGE_TO_DISPLAY,msg);
            startActivity(updateDialog);
        }catch (NullPointerException e){
            //There is not much we can do but just print the stack trace.
            e.printStackTrace();
        }
    }

    /**
     * Called when the app has been brought from background to foreground again.
     */

    @Override
    public void onForeground() {
        //application has been brought to foreground from background. Check if we need update
        checkForDBLanguageChange();
        // Order matters here. The language check may reset the sync markers, and this sync must
        // see the reset values.
        syncControllerData();
    }

    @Override
    public void onBackground() {
        // not yet implemented
    }
}
