/*
 * Shows the bundled-music navigation list. When no songs are found in the app's music assets or in
 * the main expansion file on storage, it covers the list with an overlay that lets the user start
 * or pause the expansion download. onStart decides which state applies. Missing files trigger
 * startDownload, which asks for storage permission, starts the downloader service when needed and
 * connects a client stub; that stub's callbacks drive the overlay text and buttons, and requests
 * go out through the remote service proxy. Present files instead trigger a read-permission request
 * whose result toggles a second overlay. A broadcast receiver, registered in onStart and
 * unregistered in onStop, refreshes the list adapter after a successful in-app purchase.
 */
package com.garlano.ituner.application.fragments.navigation;

import android.Manifest;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Messenger;
import androidx.core.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.application.AppSettingsManager;
import com.garlano.ituner.data.expansion.DownloaderService;
import com.garlano.ituner.navigation.entities.NavigationEntity;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.helpers.EventsHelper;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;

import java.io.IOException;
import java.util.Locale;

/**
 * Navigation list of the music bundled with the app or downloaded as an expansion file
 */
public class BundledMusicNavigationListFragment extends NavigationListFragment {


    private static final String DOWNLOADING_TEXT = "Downloading...";
    private static final String MISSING_TEXT = "You need to download the song pack";
    private static final String MISSING_PERMISSION= "You need to allow %s to access the storage";

    /**
     * Request codes passed to requestPermissions, so onRequestPermissionsResult can tell a prompt
     * raised by the download path from one raised for reading files already present.
     */
    private static final int START_DOWNLOAD_REQUEST = 1;
    private static final int READ_STORAGE_REQUEST   = 2;

    private static final String TAG = BundledMusicNavigationListFragment.class.getSimpleName();

    private View mOverlay;
    private View mOverlayRead;
    private TextView mMessage;
    private TextView mRetryMessage;
    private Button mStartButton;
    private Button mStopButton; 
    private Button mRetryButoon;

    /**
     * Created by startDownload only when the downloader service reports that a download is needed;
     * otherwise it stays null, and connect, disconnect and the client callbacks never run.
     */
    private IStub mDownloaderClientStub;
    /**
     * Set only after the stub has connected and onServiceConnected has fired; until then
     * startDownload and stopDownload skip their remote requests.
     */
    private IDownloaderService mRemoteService;
    private IDownloaderClient mDownloaderClient = new IDownloaderClient() {
        @Override
        public void onServiceConnected(Messenger m) {
            // Wraps the service's messenger in a proxy and hands the service this client's own
            // messenger, so state and progress updates can be sent back.
            mRemoteService = new DownloaderServiceMarshaller.Proxy(m);
            mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
        }

        @Override
        public void onDownloadStateChanged(int newState) {
            // Callbacks can arrive after the fragment is detached, when the overlay views belong
            // to a discarded layout, so they are ignored.
            if (!isAdded()) {
                return;
            }

            Log.e(TAG, "onDownloadStateChanged() newState: " + newState);
            // Only the completed state hides the overlay. Connecting and downloading show the stop
            // button, while every other state shows the start button with the missing-pack text.
            if (newState == IDownloaderClient.STATE_COMPLETED) {
                mOverlay.setVisibility(View.GONE);
            } else {
                mOverlay.setVisibility(View.VISIBLE);
                if (newState == IDownloaderClient.STATE_CONNECTING ||
                        newState == IDownloaderClient.STATE_DOWNLOADING) {
                    if (null != mMessage) mMessage.setText(DOWNLOADING_TEXT);
                    if (null != mStopButton) mStopButton.setVisibility(View.VISIBLE);
                    if (null != mStartButton) mStartButton.setVisibility(View.GONE);
                } else {
                    if (null != mMessage) mMessage.setText(MISSING_TEXT);
                    if (null != mStopButton) mStopButton.setVisibility(View.GONE);
                    if (null != mStartButton) mStartButton.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onDownloadProgress(DownloadProgressInfo progress) {
            // For example, 52428800 of 104857600 bytes gives a rate of 0.5, so 50 percent, and
            // dividing by 1024 twice gives 50 MB of 100 MB. Amounts below one megabyte show as 0
            // MB because the division is integer.
            double progressRate = ((double) progress.mOverallProgress / (double) progress.mOverallTotal);
            int overallProgress = (int) ((progressRate) * 100);
            long amountDownloaded = (progress.mOverallProgress / 1024) / 1024;
            long amountTotal = (progress.mOverallTotal / 1024) / 1024;

            Log.e(TAG, "DownloadProgressInfo() progress: " + overallProgress);

            if (null != mMessage)
                mMessage.setText(String.format(Locale.US, "%s %d%% (%d MB / %d MB)", DOWNLOADING_TEXT,
                        overallProgress,
                        amountDownloaded,
                        amountTotal));


        }
    };


    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // One listener serves all three buttons and dispatches on the clicked view's id.
            if (v.getId() == R.id.btn_start) startDownload();
            if (v.getId() == R.id.btn_stop) stopDownload();
            if (v.getId() == R.id.btn_retry_permission) {
                requestPermission(READ_STORAGE_REQUEST);
            }

        }
    };

    /**
     * Stores the entity in the arguments bundle under ARGS_ENTITY, which the system keeps when it
     * recreates the fragment.
     */
    public static BundledMusicNavigationListFragment newInstance(NavigationEntity ne) {
        Bundle data = new Bundle();
        data.putSerializable("ARGS_ENTITY", ne);

        BundledMusicNavigationListFragment result = new BundledMusicNavigationListFragment();
        result.setArguments(data);
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Create a new view from layout
        View v = super.onCreateView(inflater, container, savedInstanceState);


        // Any lookup returns null when the inflated layout lacks that view, so listeners are
        // attached only to buttons that exist.
        mOverlay = v.findViewById(R.id.overlay);
        mOverlayRead = v.findViewById(R.id.overlayread);
        mMessage = (TextView) v.findViewById(R.id.tv_message);
        mRetryMessage = (TextView) v.findViewById(R.id.read_permission_message);



        mRetryButoon = (Button) v.findViewById(R.id.btn_retry_permission);
        if (null != mRetryButoon) {
            mRetryButoon.setOnClickListener(mOnClickListener);

        }

        mStartButton = (Button) v.findViewById(R.id.btn_start);
        if (null != mStartButton) {
            mStartButton.setOnClickListener(mOnClickListener);

        }


        mStopButton = (Button) v.findViewById(R.id.btn_stop);
        if (null != mStopButton) {
            mStopButton.setOnClickListener(mOnClickListener);
        }

        return v;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A request that was interrupted can return an empty result array; it is ignored so
        // grantResults[0] is never read out of range.
        if (grantResults.length == 0) return;

        // Only the first entry, read storage, is checked, since requestPermission always asks for
        // read then write in that order. A grant resumes the download that raised the prompt.
        if (requestCode == START_DOWNLOAD_REQUEST) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startDownload();
            }
        }
        if (requestCode == READ_STORAGE_REQUEST) {
            if (null != mOverlayRead) {
                mOverlayRead.setVisibility(grantResults[0]== PackageManager.PERMISSION_GRANTED ? View.GONE : View.VISIBLE);
                // When access is denied, the read overlay stays visible with a message naming the
                // app, and its retry button raises the same request again.
                mRetryMessage.setText(grantResults[0]== PackageManager.PERMISSION_GRANTED ? "" : String.format(MISSING_PERMISSION,getString(R.string.app_name)));
            }

        }
    }

    @Override
    public void requestPermission( int permission_request ) {

        // Both storage permissions are requested whenever either is missing. When both are already
        // held it returns at once and onRequestPermissionsResult is not called, so callers cannot
        // wait on that callback to continue.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
             || ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

            // Request storage permissions
            String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};

            // Show permission request popup
            requestPermissions(permissions, permission_request);
        }
    }



    private void startDownload() {


        // The permission prompt is asynchronous, so the code below runs before the user answers; a
        // grant later calls startDownload again through onRequestPermissionsResult.
        requestPermission(START_DOWNLOAD_REQUEST);


        // The stub is built at most once per fragment; later calls reuse it and only reconnect.
        if (null == mDownloaderClientStub) {

            // Build an Intent to start this activity from the Notification
            Intent notifierIntent = new Intent(getActivity(), getActivity().getClass());
            // The notification intent reopens the hosting activity, and CLEAR_TOP brings an
            // existing instance to the front instead of stacking a new one.
            notifierIntent.setPackage(getActivity().getClass().getPackage().getName());
            notifierIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Pending intent opened from the download notification
            PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(), 0, notifierIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            // Start the download service (if required)
            try {
                int startResult = com.google.android.vending.expansion.downloader.impl.DownloaderService.startDownloadServiceIfRequired(getActivity(),
                        pendingIntent,
                        com.garlano.ituner.data.expansion.DownloaderService.class);

                // When no download is required the stub stays null, so nothing connects and the
                // overlay is left as the caller set it.
                if (startResult != com.google.android.vending.expansion.downloader.impl.DownloaderService.NO_DOWNLOAD_REQUIRED) {
                    // Instantiate a member instance of IStub
                    mDownloaderClientStub = new DownloaderClientMarshaller.Stub(mDownloaderClient,
                            com.garlano.ituner.data.expansion.DownloaderService.class);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Connecting only binds to the service. mRemoteService is set later in onServiceConnected,
        // so on a first call the continue request is skipped, and only later calls resume a paused
        // download.
        if (null != mDownloaderClientStub) {
            mDownloaderClientStub.connect(getActivity());
            Log.e(TAG, "startDownload()");
        }
        if (null != mRemoteService) {
            mRemoteService.requestContinueDownload();
        }
    }

    private void stopDownload() {
        Log.e(TAG, "stopDownload()");
        if (null != mRemoteService) {
            mRemoteService.requestPauseDownload();
        }
    }

    /**
     * Files packed in the APK's music asset folder decide the result outright. Only when that
     * listing is empty or fails is the main expansion file checked, by name and by the expected
     * size from the app settings.
     */
    private boolean hasMusicFiles() {
        try {
            String[] assets = MyApplication.getInstance().getAssets().list("music");

            if (assets.length > 0) {
                return true;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        AppSettingsManager appSettingsManager = AppSettingsManager.getInstance();

        // The true flag selects the main expansion file rather than the patch file, and the false
        // flag below keeps a file whose size does not match instead of deleting it.
        String mainFileName = Helpers.getExpansionAPKFileName(getActivity(), true, appSettingsManager.getExpansionVersion());
        return Helpers.doesFileExist(getActivity(), mainFileName, appSettingsManager.getExpansionFilesize(), false);

    }

    @Override
    public void onStart() {
        super.onStart();


        // Sets the overlay to the missing state right after startDownload; downloader callbacks
        // that arrive later overwrite this text and button state.
        if (!hasMusicFiles()) {
            startDownload();
            if (null != mMessage) mMessage.setText(MISSING_TEXT);
            if (null != mStopButton) mStopButton.setVisibility(View.GONE);
            if (null != mStartButton) mStartButton.setVisibility(View.VISIBLE);

            if (null != mOverlay) mOverlay.setVisibility(View.VISIBLE);
        } else {
            // With music present the read permission is still requested, and its result drives the
            // read-permission overlay.
            requestPermission(READ_STORAGE_REQUEST);
            if (null != mOverlay) mOverlay.setVisibility(View.GONE);
        }

        EventsHelper.registerReceiver(getContext(), mInAppSuccessReceiver, "com.garlano.mytuner.events.IN_APP_SUCCESSFUL");

    }

    @Override
    public void onStop() {
        super.onStop();
        // Disconnecting balances the connect in startDownload; the stub is kept, so a later
        // startDownload reconnects it instead of building a new one.
        if (null != mDownloaderClientStub) {
            mDownloaderClientStub.disconnect(getActivity());
        }

        EventsHelper.unregisterReceiver(getContext(), mInAppSuccessReceiver);
    }

    private BroadcastReceiver mInAppSuccessReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Only notifies the adapter, making the list redraw its rows. mAdapter comes from the
            // parent fragment and may still be null.
            if ("com.garlano.mytuner.events.IN_APP_SUCCESSFUL".equals(action))
                if (mAdapter != null)
                    mAdapter.notifyDataSetChanged();
        }
    };

}
