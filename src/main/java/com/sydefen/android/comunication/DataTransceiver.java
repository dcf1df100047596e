/*
 * Fetches movie and person data from TheMovieDB and trailer search results from YouTube, and
 * exchanges autocomplete lists and activation requests with the app's own server. Each method
 * builds a RestService for one server, calls a ServiceURI path, parses the JSON body and wraps the
 * outcome in a DataResult. The detail methods fill in the Movie or Actor they receive and chain
 * the cast and trailer fetches, so one call leaves the object complete. JSON parse errors mostly
 * surface as DataException, while errors raised by the REST layer itself propagate unchanged.
 */
package com.sydefen.android.comunication;

import com.sydefen.android.model.Actor;
import com.sydefen.android.model.Movie;
import com.quaverix.android.Device;
import com.quaverix.config.Servers;
import com.quaverix.exceptions.DataException;
import com.quaverix.helpers.Debug;
import com.quaverix.helpers.MyApp;
import com.quaverix.model.ActivationResult;
import com.quaverix.model.DataResult;
import com.quaverix.rest.RestResponse;
import com.quaverix.rest.RestService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataTransceiver {

    /**
     * Builds a YouTube search for the movie's official trailer and returns a JSONArray of up to
     * five {name, source} objects, where source is the video id and name its title.
     */
    private static DataResult getYoutubeTrailers(Movie movie) throws Exception {
        // Only spaces are turned into '+'; other characters in the title go into the query as they
        // are.
        String movieTitle = movie.getTitle().replaceAll(" ", "+");
        // A release string of "?" stands for an unknown year, so the year is left out of the query
        // instead of sending "+?".
        String movieYear = movie.getReleasedString(true).equals("?") ? "" : "+" + movie.getReleasedString(true);
        // Example: title "Blade Runner" and year 1982 give "Blade+Runner"+1982+"Official+Trailer",
        // with the quotes forcing exact phrase matches.
        String query = "\"" + movieTitle + "\"" + movieYear + "+\"Official+Trailer\"";

        RestService restService = new RestService(new Servers.YOUTUBE());
        // jsonc output nests results under data.items, which the parsing below relies on;
        // max-results caps the array at five entries.
        restService.addParam("alt", "jsonc");
        restService.addParam("orderby", "relevance");
        restService.addParam("max-results", "5");
        restService.addParam("v", "2");
        restService.addParam("q", query);
        RestResponse response = restService.get(ServiceURI.youtube_videos);

        JSONArray ja_trailers = new JSONArray();
        try {
            JSONObject data = new JSONObject(response.getData()).getJSONObject("data");
            // With zero hits the items key is not read at all, and an empty array is returned
            // instead.
            if (data.getInt("totalItems") == 0)
                return new DataResult(ja_trailers);

            JSONArray yt_trailers = data.getJSONArray("items");

            for (int i = 0; i < yt_trailers.length(); i++) {
                JSONObject yt_trailer = yt_trailers.getJSONObject(i);

                JSONObject jo_trailer = new JSONObject();
                jo_trailer.put("name", yt_trailer.getString("title"));
                jo_trailer.put("source", yt_trailer.getString("id"));

                ja_trailers.put(jo_trailer);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Parse failures are wrapped in DataException so callers see one exception type for
            // bad responses.
            throw new DataException(e);
        }
        return new DataResult(ja_trailers);
    }

    /**
     * Fetches the TheMovieDB trailer list and then the YouTube search results, handing each to
     * movie.setTrailers, and returns the same Movie wrapped.
     */
    private static DataResult getTrailers(Movie movie) throws Exception {
        try {
            RestService restService = new RestService(new Servers.THEMOVIEDB());
            RestResponse response = restService.get(String.format(ServiceURI.movie_trailers, movie.getId()));

            // setTrailers receives the "youtube" array from TheMovieDB first and then the array
            // built by getYoutubeTrailers, so the movie ends up with whatever the second call
            // leaves in place.
            movie.setTrailers(new JSONObject(response.getData()).getJSONArray("youtube"));
            movie.setTrailers((JSONArray) getYoutubeTrailers(movie).getData());
        } catch (JSONException e) {
            e.printStackTrace();
            throw new DataException(e);
        }
        return new DataResult(movie);
    }

    /**
     * Returns a list with one Movie per search hit; an empty "results" array gives an empty list,
     * not an error.
     */
    public static DataResult searchMovie(String movieTitle) throws Exception {
        ArrayList<Movie> movies = new ArrayList<Movie>();
        try {
            RestService restService = new RestService(new Servers.THEMOVIEDB());
            // Adult titles are requested too; updateACListAndStore in AppStatic later keeps them
            // out of the autocomplete lists.
            restService.addParam("query", movieTitle).addParam("include_adult", "true");
            RestResponse response = restService.get(ServiceURI.movie_search);

            JSONArray results = new JSONObject(response.getData()).getJSONArray("results");
            for (int i = 0; i < results.length(); i++)
                movies.add(new Movie(results.getJSONObject(i)));

        } catch (JSONException e) {
            e.printStackTrace();
            throw new DataException(e);
        }
        return new DataResult(movies);
    }

    /**
     * Mutates the given movie in three steps, info, then cast, then trailers, each a separate
     * request, and returns the same instance.
     */
    public static DataResult getMovieDetails(Movie movie) throws Exception {
        try {
            RestService restService = new RestService(new Servers.THEMOVIEDB());
            RestResponse response = restService.get(String.format(ServiceURI.movie_info, movie.getId()));

            JSONObject details = new JSONObject(response.getData());
            movie.setInfo(details);
            // The returned DataResults are ignored here because both calls fill movie in place.
            getMovieCast(movie);
            getTrailers(movie);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new DataException(e);
        }
        return new DataResult(movie);
    }

    /**
     * Sets both cast and crew from one response; a missing "cast" or "crew" key throws, wrapped as
     * DataException.
     */
    public static DataResult getMovieCast(Movie movie) throws Exception {
        try {
            RestService restService = new RestService(new Servers.THEMOVIEDB());
            RestResponse response = restService.get(String.format(ServiceURI.movie_casts, movie.getId()));

            JSONObject casts = new JSONObject(response.getData());
            movie.setCast(casts.getJSONArray("cast"));
            movie.setCrew(casts.getJSONArray("crew"));
        } catch (JSONException e) {
            e.printStackTrace();
            throw new DataException(e);
        }
        return new DataResult(movie);
    }

    /**
     * Unlike getMovieDetails, builds a new Movie from the info response and also passes that JSON
     * to setInfo before adding trailers and cast.
     */
    public static DataResult getMovieById(Integer movieId) throws Exception {
        RestService restService = new RestService(new Servers.THEMOVIEDB());
        // The request sits outside the try, so network failures reach the caller unwrapped.
        RestResponse response = restService.get(String.format(ServiceURI.movie_info, movieId));

        Movie m;
        try {
            JSONObject movie = new JSONObject(response.getData());
            m = new Movie(movie);
            m.setInfo(movie);

            getTrailers(m);
            getMovieCast(m);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new DataException(e);
        }

        return new DataResult(m);
    }

    /**
     * Mirrors searchMovie for people, producing one Actor per result.
     */
    public static DataResult searchActor(String actorName) throws Exception {
        ArrayList<Actor> actors = new ArrayList<Actor>();
        try {
            RestService restService = new RestService(new Servers.THEMOVIEDB());
            restService.addParam("query", actorName).addParam("include_adult", "true");
            RestResponse response = restService.get(ServiceURI.person_search);

            JSONArray results = new JSONObject(response.getData()).getJSONArray("results");
            for (int i = 0; i < results.length(); i++)
                actors.add(new Actor(results.getJSONObject(i)));

        } catch (JSONException e) {
            e.printStackTrace();
            throw new DataException(e);
        }
        return new DataResult(actors);
    }

    /**
     * Fills the given actor with info and then credits; the first request is outside the try, so
     * only parse errors become DataException.
     */
    public static DataResult getActorDetails(Actor actor) throws Exception {
        RestService restService = new RestService(new Servers.THEMOVIEDB());
        RestResponse response = restService.get(String.format(ServiceURI.person_info, actor.getId()));

        try {
            JSONObject details = new JSONObject(response.getData());
            actor.setInfo(details);
            getActorCast(actor);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new DataException(e);
        }
        return new DataResult(actor);
    }

    /**
     * Credits come back with separate "cast" and "crew" arrays, both required.
     */
    public static DataResult getActorCast(Actor actor) throws Exception {
        RestService restService = new RestService(new Servers.THEMOVIEDB());
        RestResponse response = restService.get(String.format(ServiceURI.person_credits, actor.getId()));

        try {
            JSONObject casts = new JSONObject(response.getData());
            actor.setCast(casts.getJSONArray("cast"));
            actor.setCrew(casts.getJSONArray("crew"));
        } catch (JSONException e) {
            e.printStackTrace();
            throw new DataException(e);
        }
        return new DataResult(actor);
    }

    /**
     * Builds a new Actor from the info JSON, passes the same JSON to setInfo, then loads credits
     * into it.
     */
    public static DataResult getActorById(Integer actorId) throws Exception {
        RestService restService = new RestService(new Servers.THEMOVIEDB());
        RestResponse response = restService.get(String.format(ServiceURI.person_info, actorId));

        Actor a;
        try {
            JSONObject actor = new JSONObject(response.getData());
            a = new Actor(actor);
            a.setInfo(actor);
            getActorCast(a);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new DataException(e);
        }
        return new DataResult(a);
    }

    /**
     * Sends the whole local actor or movie list to the app server as a JSON array of strings via
     * PUT. Send failures do not throw: a non-200 code or any exception gives DataResult(null,
     * null), so callers must check the result.
     */
    public static DataResult uploadAutocomplete(boolean isActorList) throws Exception {
        // prepare local variables
        MyApp app = MyApp.getInstance();
        JSONArray ja_list = new JSONArray();
        ArrayList<String> list;
        if (isActorList)
            list = app.getACList_actors_Local();
        else
            list = app.getACList_movies_Local();
        // The same path serves upload here and download in downloadAutocomplete, told apart by
        // HTTP verb.
        String service = isActorList ? ServiceURI.autocomplete_persons : ServiceURI.autocomplete_movies;

        // put items to json array
        Debug.Log.e("AppStatic.ACList_actors_Local size", String.valueOf(list.size()));
        for (String item : list)
            ja_list.put(item);

        DataResult result;
        try {
            // do the sending
            RestService restService = new RestService(new Servers.SYDEFEN());
            // Example: a list ["Alien", "Heat"] is sent as the body ["Alien","Heat"].
            restService.setJSONString(ja_list.toString());
            RestResponse response = restService.put(service);
            result = (response.getCode() == 200) ? new DataResult(response.getData()) : new DataResult(null, null);
        } catch (Exception e1) {
            e1.printStackTrace();
            // Any exception thrown in the request, including ones from RestService, ends up here
            // instead of reaching the caller.
            result = new DataResult(null, null);
        }
        return result;
    }

    /**
     * Appends the server's list to the caller's returnList without clearing it; the returned
     * DataResult carries no data.
     */
    public static DataResult downloadAutocomplete(boolean isActorList, ArrayList<String> returnList) throws Exception {

        String service = isActorList ? ServiceURI.autocomplete_persons : ServiceURI.autocomplete_movies;

        RestService restService = new RestService(new Servers.SYDEFEN());
        RestResponse response = restService.get(service);

        try {
            // get JSON
            JSONArray ja_list = new JSONArray(response.getData());
            // Every element must be a string; a non-string element stops the loop with the earlier
            // items already added.
            for (int i = 0; i < ja_list.length(); i++)
                returnList.add(ja_list.getString(i));
        } catch (JSONException e) {
            // A malformed response is only logged, so the caller gets an unchanged or partly
            // filled list and no error.
            e.printStackTrace();
        }
        return new DataResult(null);
    }

    /**
     * Activates by sending the email, device identity and PayPal pay key, and returns an
     * ActivationResult built from the server's reply.
     */
    public static DataResult activateUsingPayPal(String email, String payKey) throws Exception {

        String uid = Device.getUniqueDeviceId();
        String vendor = Device.getVendor();
        String model = Device.getModel();

        Debug.Log.e("uid", uid);
        Debug.Log.e("vendor", vendor);
        Debug.Log.e("model", model);

        // Body shape: {email, device: {uid, vendor, model, os}, paypal: {pay_key}}.
        JSONObject json = new JSONObject();
        try {
            json.put("email", email);

            JSONObject json_device = new JSONObject();
            json_device.put("uid", Device.getUniqueDeviceId());
            json_device.put("vendor", Device.getVendor());
            json_device.put("model", Device.getModel());
            json_device.put("os", "Android");
            json.put("device", json_device);

            JSONObject json_paypal = new JSONObject();
            json_paypal.put("pay_key", payKey);
            json.put("paypal", json_paypal);
        } catch (JSONException e1) {
            e1.printStackTrace();
            throw new DataException();
        }

        RestService restService = new RestService(new Servers.SYDEFEN());
        // PayPal activation uses PUT, while serial-key activation below uses POST on the same
        // path.
        RestResponse response = restService.setJSON(json).put(ServiceURI.activate);
        String serial_key;
        ActivationResult ar;
        try {
            JSONObject jo_response = new JSONObject(response.getData());
            // valueOf throws IllegalArgumentException for a status not in the enum, and that is
            // not caught by the JSONException handler, so it reaches the caller.
            ActivationResult.STATUS status = ActivationResult.STATUS.valueOf(jo_response.getString("status"));
            if (status.equals(ActivationResult.STATUS.ERROR)) {
                // Only an ERROR reply is expected to carry "reason"; the REASON value is parsed
                // the same strict way as the status.
                ActivationResult.REASON reason = ActivationResult.REASON.valueOf(jo_response.getString("reason"));
                ar = new ActivationResult(reason);
            } else {
                // On success the serial key issued by the server is read from the reply.
                serial_key = jo_response.getString("serial_key");
                ar = new ActivationResult(status, serial_key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new DataException();
        }

        return new DataResult(ar);
    }

    /**
     * Activates with a serial key the user already has, sending it together with the same device
     * object as the PayPal path.
     */
    public static DataResult activateBySerialKey(String serialKey) throws Exception {

        String uid = Device.getUniqueDeviceId();
        String vendor = Device.getVendor();
        String model = Device.getModel();

        Debug.Log.e("uid", uid);
        Debug.Log.e("vendor", vendor);
        Debug.Log.e("model", model);

        JSONObject json = new JSONObject();
        try {
            json.put("serial_key", serialKey);

            JSONObject json_device = new JSONObject();
            json_device.put("uid", Device.getUniqueDeviceId());
            json_device.put("vendor", Device.getVendor());
            json_device.put("model", Device.getModel());
            json_device.put("os", "Android");
            json.put("device", json_device);
        } catch (JSONException e1) {
            e1.printStackTrace();
            throw new DataException();
        }

        RestService restService = new RestService(new Servers.SYDEFEN());
        RestResponse response = restService.setJSON(json).post(ServiceURI.activate);
        String serial_key;
        ActivationResult ar;
        try {
            JSONObject jo_response = new JSONObject(response.getData());
            ActivationResult.STATUS status = ActivationResult.STATUS.valueOf(jo_response.getString("status"));
            if (status.equals(ActivationResult.STATUS.ERROR)) {
                ActivationResult.REASON reason = ActivationResult.REASON.valueOf(jo_response.getString("reason"));
                ar = new ActivationResult(reason);
            } else {
                // The reply is not expected to carry a key here, so the key the user sent is
                // stored in the result.
                serial_key = serialKey;
                ar = new ActivationResult(status, serial_key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new DataException();
        }

        return new DataResult(ar);
    }

    /**
     * Relative paths on the configured servers; entries with %d need an integral id in
     * String.format, such as an Integer.
     */
    private class ServiceURI {
        public static final String movie_search = "search/movie";
        public static final String movie_info = "movie/%d";
        public static final String movie_trailers = "movie/%d/trailers";
        public static final String movie_casts = "movie/%d/casts";
        public static final String person_search = "search/person";
        public static final String person_info = "person/%d";
        public static final String person_credits = "person/%d/credits";
        public static final String youtube_videos = "videos";
        public static final String autocomplete_movies = "autocomplete/movies";
        public static final String autocomplete_persons = "autocomplete/persons";
        public static final String activate = "activate";
    }
}
