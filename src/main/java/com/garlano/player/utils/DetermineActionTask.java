/*
 * doInBackground runs on a worker thread and opens the URL. It decides the type first from the
 * path's extension and only then, after checking the HTTP status, from the Content-Type header. It
 * then either wraps the URL as one playable entry or reads a capped amount of the body and parses
 * it as PLS or M3U. Relative entries resolve against the URL the connection reports after the
 * read. onPostExecute hands the result, or null, to the listener on the main thread.
 */
package com.garlano.player.utils;

import android.os.AsyncTask;

import com.garlano.player.playlist.Playlist;
import com.garlano.player.playlist.PlaylistEntry;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds out what a stream URL points at, off the main thread. A playlist (.pls or .m3u, by
 * extension or by Content-Type) gives one entry per listed URL, without "playable", so
 * that MediaService resolves each of them again (they may be playlists themselves). Anything else
 * the server answers is a stream: one entry with "playable" set. The listener gets null when the
 * URL can't be opened or answers an HTTP error.
 */
public class DetermineActionTask extends AsyncTask<String, Void, Playlist> {

    public interface MusicRetrieverPreparedListener {
        void onMusicRetrieverPrepared(Playlist playlist);
    }

    private static final int TIMEOUT = 10000;
    /**
     * Caps how much of a playlist is read: 64 * 1024 = 65536 bytes.
     */
    private static final int MAX_PLAYLIST_LENGTH = 64 * 1024;

    private static final String TYPE_PLS = "pls";
    private static final String TYPE_M3U = "m3u";

    private final MusicRetrieverPreparedListener mListener;

    public DetermineActionTask(MusicRetrieverPreparedListener listener) {
        mListener = listener;
    }

    @Override
    protected Playlist doInBackground(String... urls) {
        if (urls == null || urls.length == 0 || urls[0] == null) {
            return null;
        }
        String url = urls[0];

        URLConnection connection = null;
        try {
            connection = new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);

            // The extension test runs before any request, so a .pls or .m3u path skips both the
            // status check and the Content-Type lookup. getPath excludes the query, so
            // "list.pls?x=1" still counts as PLS.
            String type = getTypeFromExtension(connection.getURL().getPath());
            if (type == null) {
                // getResponseCode sends the request, and a 404 or 500 ends here with null. A
                // non-HTTP connection, such as file:, skips this check.
                if (connection instanceof HttpURLConnection
                        && ((HttpURLConnection) connection).getResponseCode() >= 400) {
                    return null;
                }
                type = getTypeFromContentType(connection.getContentType());
            }

            Playlist playlist = new Playlist();
            // Neither the extension nor the header matched: the original url string becomes the
            // single playable entry, and the body is never read.
            if (type == null) {
                PlaylistEntry entry = new PlaylistEntry();
                entry.set(PlaylistEntry.URI, url);
                entry.set(PlaylistEntry.PLAYABLE, "true");
                playlist.getPlaylistEntries().add(entry);
                return playlist;
            }

            // On an extension-typed URL with an HTTP error, getInputStream throws IOException,
            // which the catch below turns into null.
            String content = readContent(connection.getInputStream());
            URL base = connection.getURL();
            // type is only PLS or M3U here, so no default case is needed. An empty or unparseable
            // body still returns an empty playlist, not null.
            switch (type) {
                case TYPE_PLS:
                    parsePls(content, base, playlist);
                    break;
                case TYPE_M3U:
                    parseM3u(content, base, playlist);
                    break;
            }
            return playlist;
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Playlist playlist) {
        if (mListener != null) {
            mListener.onMusicRetrieverPrepared(playlist);
        }
    }

    private static String getTypeFromExtension(String path) {
        String lower = path != null ? path.toLowerCase(Locale.US) : "";
        if (lower.endsWith(".pls")) return TYPE_PLS;
        if (lower.endsWith(".m3u")) return TYPE_M3U;
        return null;
    }

    private static String getTypeFromContentType(String contentType) {
        String lower = contentType != null ? contentType.toLowerCase(Locale.US) : "";
        if (lower.startsWith("audio/x-scpls") || lower.startsWith("audio/scpls")) return TYPE_PLS;
        if (lower.startsWith("audio/x-mpegurl") || lower.startsWith("audio/mpegurl")) return TYPE_M3U;
        return null;
    }

    private static String readContent(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // The cap is checked before each read, so up to 4095 bytes past 65536 can be kept;
            // later bytes are never read.
            while (out.size() < MAX_PLAYLIST_LENGTH && (read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Decoded as UTF-8 whatever charset the server declares; a multibyte character cut at
            // the cap becomes a replacement character.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    private static void addEntry(Playlist playlist, URL base, String uri, String title) {
        if (uri == null || uri.trim().isEmpty()) {
            return;
        }
        String resolved;
        try {
            // Relative paths resolve against base: "live.mp3" against a base path of /dir/list.m3u
            // becomes /dir/live.mp3 on the same host, and absolute URLs pass through.
            resolved = new URL(base, uri.trim()).toString();
        } catch (IOException e) {
            resolved = uri.trim();
        }
        PlaylistEntry entry = new PlaylistEntry();
        entry.set(PlaylistEntry.URI, resolved);
        if (title != null && !title.trim().isEmpty()) {
            entry.set(PlaylistEntry.TITLE, title.trim());
        }
        playlist.getPlaylistEntries().add(entry);
    }

    /**
     * [playlist] / FileN=url / TitleN=title, entries in N order.
     */
    private static void parsePls(String content, URL base, Playlist playlist) {
        // TreeMaps key by the number, so entries come out in numeric order (File2 before File10)
        // whatever the line order, and a repeated number keeps its last value.
        Map<Integer, String> files = new TreeMap<>();
        Map<Integer, String> titles = new TreeMap<>();
        Pattern pattern = Pattern.compile("^(file|title)(\\d+)\\s*=(.*)$", Pattern.CASE_INSENSITIVE);
        for (String line : content.split("\\r?\\n")) {
            Matcher matcher = pattern.matcher(line.trim());
            if (matcher.matches()) {
                int index = Integer.parseInt(matcher.group(2));
                if (matcher.group(1).equalsIgnoreCase("file")) {
                    files.put(index, matcher.group(3));
                } else {
                    titles.put(index, matcher.group(3));
                }
            }
        }
        for (Map.Entry<Integer, String> file : files.entrySet()) {
            addEntry(playlist, base, file.getValue(), titles.get(file.getKey()));
        }
    }

    /**
     * One URL per line; "#EXTINF:length,title" names the next URL; other # lines are comments.
     */
    private static void parseM3u(String content, URL base, Playlist playlist) {
        String title = null;
        for (String rawLine : content.split("\\r?\\n")) {
            String line = rawLine.trim();
            if (line.isEmpty()) {
                continue;
            }
            if (line.startsWith("#")) {
                // The title is the text after the first comma, so "#EXTINF:-1,Morning Show" gives
                // "Morning Show". An #EXTINF line without a comma leaves the pending title
                // unchanged.
                if (line.toUpperCase(Locale.US).startsWith("#EXTINF:") && line.indexOf(',') != -1) {
                    title = line.substring(line.indexOf(',') + 1);
                }
                continue;
            }
            addEntry(playlist, base, line, title);
            title = null;
        }
    }
}
