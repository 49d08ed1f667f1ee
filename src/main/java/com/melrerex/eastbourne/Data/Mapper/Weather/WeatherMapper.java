/*
 * Provides two background lookups: the current weather for a building and the app version listed
 * on a store page. getWeatherForecast builds a query URL from the building, parses the JSON reply
 * into a WeatherResponse holding a capitalized description and a whole-number temperature, and
 * reports it through the callbacks. getVersionFromStore runs the nested VersionChecker task and
 * waits for its result. It passes the scraped text, or "--" when the task fails, to the success
 * callback. Both methods report an InternalError when no background context is available.
 */
package com.melrerex.eastbourne.Data.Mapper.Weather;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.melrerex.eastbourne.Data.Base.BaseMapper;
import com.melrerex.eastbourne.EastbourneApplication;
import com.melrerex.eastbourne.Data.Model.UserInfo.Building;
import com.melrerex.eastbourne.Data.Response.WeatherResponse;
import com.melrerex.eastbourne.Error.InvalidResponse;
import com.melrerex.eastbourne.R;
import com.melrerex.eastbourne.Services.VolleyRequest.VolleyHeaderBuilder;
import com.melrerex.eastbourne.Services.VolleyRequest.VolleyRequest;
import com.melrerex.eastbourne.Utils.StringUtils;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class WeatherMapper extends BaseMapper {
    /**
     * Fixed prefix for every weather request: the configured base URL followed by the app id,
     * metric units and a trailing "&". Callers only need to append "q=...".
     */
    private final String WEATHER_URL_HEADER = EastbourneApplication.setting(R.string.weather_url) + "?APPID=YOUR_OPENWEATHERMAP_APP_ID&units=metric&";

    /**
     * The final URL is the prefix plus "q=" plus the encoded place text. For example, a place
     * named "New Town" is sent with its space percent-encoded as %20.
     */
    public void getWeatherForecast(Context context, Building building, final BaseMapper.SuccessCallback<WeatherResponse> callback, final BaseMapper.FailureCallback failure) {
        executeBackground(context, backgroundContext -> {
            if (backgroundContext != null) {
                String url;
                // The building identify value takes priority; the suburb is used only when
                // identify is empty. Either is URL-encoded as the query value.
                if (!building.getIdentify().isEmpty()) {
                    url = WEATHER_URL_HEADER + "q=" + Uri.encode(building.getIdentify());
                } else {
                    url = WEATHER_URL_HEADER + "q=" + Uri.encode(building.getSuburb());
                }
                Map<String, String> header = new VolleyHeaderBuilder().buildDefaultJson();
                VolleyRequest.shared(backgroundContext).get(url, header,

                        res -> {
                            try {
                                Object json = new JSONTokener(res).nextValue();

                                // The reply must be a JSON object. If "weather" or "main" is
                                // missing, the opt call returns null and the chained call throws
                                // NullPointerException. An empty "weather" array makes
                                // getJSONObject(0) throw JSONException. Both exceptions are caught
                                // below and passed to failure.
                                if (!(json instanceof JSONObject)) throw new InvalidResponse();
                                //initialize weather status
                                String weatherStatus = StringUtils.firstCapitalized(((JSONObject) json).optJSONArray("weather").getJSONObject(0).optString("description"));
                                //initialize temp
                                String temp = ((JSONObject) json).optJSONObject("main").optString("temp");
                                // Keeps only the text before the decimal point, which truncates
                                // rather than rounds: "12.7" becomes "12" and "-3.5" becomes "-3".
                                if (temp.contains(".")) {
                                    temp = temp.substring(0, temp.indexOf("."));
                                }
                                //create weather response
                                WeatherResponse weatherResponse = new WeatherResponse();
                                weatherResponse.status = weatherStatus;
                                weatherResponse.temp = temp;
                                callback.onSuccess(weatherResponse);
                            } catch (JSONException | InvalidResponse | NullPointerException e) {
                                failure.onFailure(e);
                            }
                        },

                        failure::onFailure);

            } else {
                failure.onFailure(new com.melrerex.eastbourne.Error.InternalError());
            }
        });
    }

    /**
     * Blocks the background thread on VersionChecker's result through get(), so callback runs only
     * after the store page has been fetched or the fetch has failed. An ExecutionException or
     * InterruptedException is logged and reported as the version "--". failureCallback is used
     * only when the background context is null. If the page had no version text, the task returns
     * null and that null is passed to callback.
     */
    public void getVersionFromStore(Context context, BaseMapper.SuccessCallback<String> callback, final BaseMapper.FailureCallback failureCallback) {
        executeBackground(context, backgroundContext -> {
            if (backgroundContext != null) {
                VersionChecker versionChecker = new VersionChecker();
                String newVersion;
                try {
                    newVersion = versionChecker.execute().get();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    newVersion = "--";
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    newVersion = "--";
                }
                callback.onSuccess(newVersion);
            } else {
                failureCallback.onFailure(new com.melrerex.eastbourne.Error.InternalError());
            }
        });
    }

    /**
     * Fetches the store listing page with jsoup, using a 30-second timeout, a fixed desktop user
     * agent and a referrer, and returns the scraped version text. newVersion stays null when the
     * request fails or nothing matches.
     */
    public class VersionChecker extends AsyncTask<String, String, String> {
        private String newVersion;

        @Override
        protected String doInBackground(String... strings) {
            try {
                Document doc;
                doc = Jsoup
                        .connect(
                                EastbourneApplication.setting(R.string.store_url) + "?id=com.melrerex.eastbourne&hl=en")
                        .timeout(30000)
                        .userAgent(
                                "Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com").get();
                if (doc != null) {
                    // Looks for elements whose own text contains "Current Version" and takes the
                    // text of their sibling elements as the version. The loops overwrite
                    // newVersion on every pass, so the result is the text of the last sibling of
                    // the last matching element.
                    Elements elements = doc.getElementsContainingOwnText("Current Version");
                    for (Element e : elements) {
                        if (e.siblingElements() != null) {
                            Elements siblings = e.siblingElements();
                            for (Element sibling : siblings) {
                                newVersion = sibling.text();
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // IOException covers connection errors and the timeout. It is logged, and the
                // method falls through to return whatever newVersion holds.
                e.printStackTrace();
            }
            return newVersion;
        }

    }
}
