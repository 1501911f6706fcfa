/*
 * Fetches song metadata and top-song charts from an iTunes-style endpoint under the backend's base
 * URL and converts the replies into Music objects. Every public method goes through service(),
 * which builds the Retrofit client lazily and rebuilds it when API.getBaseUrl changes. Each method
 * then blocks on the returned ListenableFuture for up to NETWORK_TIMEOUT_SECONDS, so it should run
 * on a background thread, as GetSongInfoTask does. The nested classes mirror the JSON for Gson:
 * chart entries keep their data in labels and attribute maps, while search results are flat.
 */
package com.garlano.mytuner.dataprovider.api;

import com.garlano.mytuner.dataprovider.db.objects.Music;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import retrofit2.Retrofit;
import retrofit2.adapter.guava.GuavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class AppleSongsAPI {
    private static final long DEFAULT_LIMIT = 25;
    /**
     * Matches the size segment of an artwork URL. With SIZE_TARGET, ".../60x60bb.jpg" becomes
     * ".../400x400bb.jpg", and replaceAll rewrites every match.
     */
    private static final String SIZE_REGEX = "\\d+x\\d+b";
    private static final String SIZE_TARGET = "400x400b";
    /**
     * Limits the wait on each future. When it expires, the TimeoutException is caught and the
     * method returns null.
     */
    private static final int NETWORK_TIMEOUT_SECONDS = 30;
    /**
     * The cached client and service are valid only for the URL held in sBaseUrl.
     */
    private static Retrofit sAppleRetrofit;
    private static AppleApiService sAppleService;
    private static String sBaseUrl;

    private static synchronized AppleApiService service() {
        // The song look-up lives under "itunes/" of the backend's base URL (API.getBaseUrl). The
        // Guava adapter makes the service methods return ListenableFuture, and Gson maps the
        // JSON onto the nested classes below.
        if ((API.getBaseUrl() + "itunes/").equals(sBaseUrl)) {
            // The cached service was built for the current base URL and is reused. On the first
            // call sBaseUrl is null, so the comparison fails and a client is built.
            return sAppleService;
        }
        // The URL, the client and the service are replaced together inside this synchronized
        // method, so concurrent callers never see a mismatched set.
        sBaseUrl = API.getBaseUrl() + "itunes/";
        sAppleRetrofit = new Retrofit.Builder()
                .baseUrl(sBaseUrl)
                .addCallAdapterFactory(GuavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        sAppleService = sAppleRetrofit.create(AppleApiService.class);
        return sAppleService;
    }

    /**
     * @param countryCode Set the country code in order to get the correct metadata charts.
     * @return Returns maximum 25 songs in the top charts
     */
    public static List<Music> getCharts(String countryCode) {
        // Uses DEFAULT_LIMIT and no genre.
        return getCharts(countryCode, DEFAULT_LIMIT);
    }

    /**
     * The request itself asks for a single music track matching the free-text term, and only the
     * first result is mapped. The method returns null when nothing is found or the request fails.
     */
    public static Music getSongInfo(String name, String countryCode) {
        try {
            AppleSearch appleSearch = service().search(name, countryCode).get(NETWORK_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            if (appleSearch != null && appleSearch.results != null && !appleSearch.results.isEmpty()) {
                String imageUrl;
                AppleSearchResult sh = appleSearch.results.get(0);
                imageUrl = sh.artwork;
                // Missing artwork becomes "" rather than null.
                imageUrl = (imageUrl != null) ? imageUrl.replaceAll(SIZE_REGEX, SIZE_TARGET) : "";
                Music dlm = new Music();
                dlm.setId(sh.trackId);
                dlm.setName(sh.trackName);
                dlm.setArtist(sh.artistName);
                dlm.setImageUrl(imageUrl);
                dlm.setCountryCode(countryCode);
                dlm.setStreamUrl(sh.previewUrl);
                return dlm;
            }
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * @param countryCode Set the country code in order to get the correct metadata charts.
     * @param limit       Set the maximum number of songs you want in the charts.
     * @return Returns the top songs in the charts
     */
    public static List<Music> getCharts(String countryCode, Long limit) {
        // A null genre selects the plain chart endpoint.
        return getCharts(countryCode, null, limit);
    }

    /**
     * @param countryCode Set the country code in order to get the correct metadata charts.
     * @param genre       Filter it by genre
     * @param limit       Set the maximum number of songs you want in the charts.
     * @return Returns the top songs in the charts according to the parameters
     */
    public static List<Music> getCharts(String countryCode, Long genre, Long limit) {
        // The result is null only when the request fails. A reply without a feed or entries gives
        // an empty list, so callers can tell an error from an empty chart.
        List<Music> result = null;
        try {
            ListenableFuture<AppleChart> chartRequest;
            if (genre != null) {
                chartRequest = service().getChartsForGenre(countryCode, genre, limit);
            } else {
                chartRequest = service().getCharts(countryCode, limit);
            }
            // Blocks the calling thread until the chart arrives or the timeout expires.
            AppleChart charts = chartRequest.get(NETWORK_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            result = new ArrayList<>();
            if (charts != null && charts.feed != null && charts.feed.entry != null) {
                for (Song song : charts.feed.entry) {
                    String imageUrl = null;
                    // Only the first image is used, whatever its size, and it is then rewritten to
                    // SIZE_TARGET.
                    if (song.images != null && !song.images.isEmpty()) {
                        imageUrl = song.images.get(0).label;
                    }
                    imageUrl = (imageUrl != null) ? imageUrl.replaceAll(SIZE_REGEX, SIZE_TARGET) : "";

                    // The first link whose "im:assetType" attribute is "preview" supplies the
                    // href. If no link matches, the stream URL stays "".
                    String streamUrl = "";
                    if (song.links != null) {
                        for (Link l : song.links) {
                            if (l.attributes == null) continue;
                            String assetType = l.attributes.get("im:assetType");
                            if (assetType != null && assetType.equals("preview")) {
                                streamUrl = l.attributes.get("href");
                                break;
                            }
                        }
                    }

                    Music dlm = new Music();
                    // The id comes from the "im:id" attribute, and the name and artist come from
                    // the text labels.
                    dlm.setId(song.id.attributes.value);
                    dlm.setName(song.name.label);
                    dlm.setArtist(song.artist.label);
                    dlm.setImageUrl(imageUrl);
                    dlm.setCountryCode(countryCode);
                    dlm.setStreamUrl(streamUrl);

                    result.add(dlm);
                }
            }
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            // A partly built list is discarded, so a failure always returns null.
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    /**
     * Looks up one track by numeric id through the country-scoped lookup path, then maps the first
     * result exactly as the text search does.
     */
    public static Music getSongInfo(Long trackId, String countryCode) {
        try {
            AppleSearch appleSearch = service().search(countryCode, trackId).get(NETWORK_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            if (appleSearch != null && appleSearch.results != null && !appleSearch.results.isEmpty()) {
                String imageUrl;
                AppleSearchResult sh = appleSearch.results.get(0);
                imageUrl = sh.artwork;
                imageUrl = (imageUrl != null) ? imageUrl.replaceAll(SIZE_REGEX, SIZE_TARGET) : "";
                Music dlm = new Music();
                dlm.setId(sh.trackId);
                dlm.setName(sh.trackName);
                dlm.setArtist(sh.artistName);
                dlm.setImageUrl(imageUrl);
                dlm.setCountryCode(countryCode);
                dlm.setStreamUrl(sh.previewUrl);
                return dlm;
            }
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Paths are relative to sBaseUrl, and limit and genre are filled into path segments. For
     * example, country "us" with limit 25 gives "us/rss/topsongs/limit=25/json". The two search
     * overloads differ by lookup: one by text term, one by track id.
     */
    public interface AppleApiService {
        @GET("{country}/rss/topsongs/limit={limit}/json")
        ListenableFuture<AppleChart> getCharts(@Path("country") String countryCode, @Path("limit") Long limit);

        @GET("{country}/rss/topsongs/limit={limit}/genre={genre}/json")
        ListenableFuture<AppleChart> getChartsForGenre(@Path("country") String countryCode, @Path("genre") Long genre, @Path("limit") Long limit);

        @GET("search?media=music&entity=musicTrack&limit=1")
        ListenableFuture<AppleSearch> search(@Query("term") String artistAndTitle, @Query("country") String countryCode);

        @GET("{country}/lookup")
        ListenableFuture<AppleSearch> search(@Path("country") String countryCode, @Query("id") Long trackId);
    }

    public static class AppleChart {
        @SerializedName("feed")
        protected Feed feed;

        /**
         * Private constructor: instances come only from Gson.
         */
        private AppleChart() {
        }
    }

    public static class Feed {
        @SerializedName("entry")
        protected List<Song> entry;

        private Feed() {
        }
    }

    /**
     * Field names keep the feed's "im:" prefixes.
     */
    public static class Song {
        @SerializedName("im:name")
        protected Label name;
        @SerializedName("im:artist")
        protected Label artist;
        @SerializedName("im:image")
        protected List<Label> images;
        @SerializedName("id")
        protected Id id;
        @SerializedName("link")
        protected List<Link> links;

        private Song() {
        }
    }

    /**
     * Holds a text value plus optional attributes; chart entries use the text for name, artist and
     * image URL.
     */
    public static class Label {
        @SerializedName("label")
        protected String label;
        @SerializedName("attributes")
        protected HashMap<String, String> attributes;

        private Label() {
        }
    }

    public static class Link {
        @SerializedName("attributes")
        protected HashMap<String, String> attributes;

        private Link() {
        }
    }

    public static class Id {
        @SerializedName("attributes")
        protected IdAttributes attributes;

        private Id() {
        }
    }

    /**
     * The feed's "im:id" attribute is read as a Long and becomes the Music id.
     */
    public static class IdAttributes {
        @SerializedName("im:id")
        protected Long value;

        private IdAttributes() {
        }
    }

    public static class AppleSearch {
        @SerializedName("results")
        protected List<AppleSearchResult> results;

        private AppleSearch() {
        }
    }

    public static class AppleSearchResult {
        @SerializedName("trackName")
        protected String trackName;
        @SerializedName("artistName")
        protected String artistName;
        /**
         * The artwork URL is rewritten to SIZE_TARGET before use.
         */
        @SerializedName("artworkUrl60")
        protected String artwork;
        @SerializedName("previewUrl")
        protected String previewUrl;
        @SerializedName("trackId")
        protected Long trackId;

        private AppleSearchResult() {
        }
    }
}
