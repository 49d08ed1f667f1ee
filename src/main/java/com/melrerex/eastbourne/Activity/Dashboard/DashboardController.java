/*
 * Passes the dashboard's requests through to the mappers. Each method builds a new mapper and
 * hands it the same arguments, adapting its own SuccessCallback and FailureCallback to the
 * mapper's callbacks by method reference. The class holds no fields, so its calls share nothing
 * with each other.
 */
package com.melrerex.eastbourne.Activity.Dashboard;

import android.content.Context;

import com.melrerex.eastbourne.Data.Mapper.Anouncement.AnouncementMapper;
import com.melrerex.eastbourne.Data.Mapper.Firebase.FirebaseMapper;
import com.melrerex.eastbourne.Data.Mapper.Weather.WeatherMapper;
import com.melrerex.eastbourne.Data.Model.Community.Anouncement;
import com.melrerex.eastbourne.Data.Model.UserInfo.Building;
import com.melrerex.eastbourne.Data.Response.WeatherResponse;

public class DashboardController {
    public void getWeatherInfo(
            Context context,
            Building building,
            SuccessCallback<WeatherResponse> s,
            FailureCallback f
    ) {
        WeatherMapper weatherMapper = new WeatherMapper();
        weatherMapper.getWeatherForecast(context, building, s::onSuccess, f::onFailure);
    }

    public void getAnouncement(Context context, int buildingId, Integer trackingAnouncementId, SuccessCallback<Anouncement> s, FailureCallback f) {
        AnouncementMapper mapper = new AnouncementMapper();
        mapper.get(context, buildingId, trackingAnouncementId, s::onSuccess, f::onFailure);
    }
    /**
     * The store version is fetched through WeatherMapper as well.
     */
    public void getVersionFromStore(Context context, SuccessCallback<String> s, FailureCallback f) {
        WeatherMapper mapper = new WeatherMapper();
        mapper.getVersionFromStore(context, s::onSuccess, f::onFailure);
    }

    public void activeDevice(Context context, String token, SuccessCallback<Void> s, FailureCallback f) {
        FirebaseMapper firebaseMapper = new FirebaseMapper();
        firebaseMapper.activeDevice(context, token, s::onSuccess, f::onFailure);
    }

    /**
     * Removes the push token on the server during logout; the caller treats success and failure
     * the same way.
     */
    public void LogoutDevice(Context context, String token, SuccessCallback<Void> s, FailureCallback f) {
        FirebaseMapper firebaseMapper = new FirebaseMapper();
        firebaseMapper.dologOutNRemoveToken(context, token, s::onSuccess, f::onFailure);
    }

    @FunctionalInterface
    public interface SuccessCallback<T> {
        void onSuccess(T data);
    }

    @FunctionalInterface
    public interface FailureCallback {
        void onFailure(Exception exception);
    }
}
