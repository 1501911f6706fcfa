/*
 * Records microphone audio to a file, plays the latest recording back, and on save stores that
 * recording's name before finishing the activity. The Record and Play buttons each toggle:
 * mRecorder and mPlayer are non-null exactly while recording or playing, and onClick tests those
 * fields, not the button state, to choose between start and stop. Recording can start in two ways:
 * directly when RECORD_AUDIO is already granted, or from the permission callback.
 * setRecordingState keeps Play and Save enabled in step with mRecordedFile, and onStop releases
 * whatever is still running.
 */
package com.garlano.myalarm.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.garlano.ituner.preference.Preferences;
import com.garlano.myalarm.R;

import java.io.File;
import java.io.IOException;

/**
 * Records a voice message to wake up to (alarm or sleep-timer sound type "mic"). The recording is
 * written to the app's music folder (getExternalFilesDir(DIRECTORY_MUSIC)), where the mic sound
 * list finds it, under the name typed in the name field. Save stores that file name
 * (Preferences.setDefaultMicFileName) and closes the screen.
 */
public class MicFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = MicFragment.class.getSimpleName();
    /**
     * Matched in onRequestPermissionsResult. It only needs to differ from any other request code
     * this fragment uses.
     */
    private static final int REQUEST_CODE_PERMISSION_RECORD_AUDIO = 130;
    /**
     * Appended by getOutputFile unless the name already ends with it. It matches the MPEG_4
     * container with AAC audio chosen in startRecording.
     */
    private static final String FILE_EXTENSION = ".m4a";

    private ImageView mMicImage;
    private Button mBtnRecord;
    private Button mBtnPlay;
    private Button mBtnSave;
    private EditText mEtFileName;

    /**
     * Non-null only between a successful start() and stopRecording(). onClick uses it to decide
     * whether Record starts or stops, and Save and onStop use it to stop a running recording
     * first.
     */
    private MediaRecorder mRecorder;
    /**
     * Non-null only while playing. stopPlaying clears it, including when the completion listener
     * fires at the end of the file.
     */
    private MediaPlayer mPlayer;
    /**
     * The last file recorded on this screen, null until a recording has finished.
     */
    private File mRecordedFile;

    public static MicFragment newInstance() {
        return new MicFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_layout_mic, container, false);

        mMicImage = view.findViewById(R.id.iv_mic_image);
        mBtnRecord = view.findViewById(R.id.btn_mic_record);
        mBtnPlay = view.findViewById(R.id.btn_mic_play);
        mBtnSave = view.findViewById(R.id.btn_mic_save);
        mEtFileName = view.findViewById(R.id.et_mic_filename);

        // findViewById returns null when the layout lacks an id, so every later use of these views
        // is null-checked.
        if (mBtnRecord != null)
            mBtnRecord.setOnClickListener(this);
        if (mBtnPlay != null) {
            mBtnPlay.setOnClickListener(this);
            // Play and Save stay disabled until setRecordingState sees a finished recording. Save
            // is also enabled while a recording runs.
            mBtnPlay.setEnabled(false);
        }
        if (mBtnSave != null) {
            mBtnSave.setOnClickListener(this);
            mBtnSave.setEnabled(false);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.btn_mic_record) {
            // While recording, the same button stops. The permission check only happens when
            // starting.
            if (mRecorder != null) {
                stopRecording();
            } else if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                startRecording();
            } else {
                // The answer arrives in onRequestPermissionsResult, which starts recording only if
                // the permission was granted. A denial leaves the screen unchanged.
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE_PERMISSION_RECORD_AUDIO);
            }
        } else if (id == R.id.btn_mic_play) {
            if (mPlayer != null) {
                stopPlaying();
            } else {
                startPlaying();
            }
        } else if (id == R.id.btn_mic_save) {
            // A recording still running is finalised before its name is stored, so the saved name
            // refers to a closed file.
            if (mRecorder != null)
                stopRecording();
            // If nothing was recorded, or the file has gone, Save does nothing and the screen
            // stays open.
            if (mRecordedFile != null && mRecordedFile.exists()) {
                Preferences.setDefaultMicFileName(mRecordedFile.getName());
                requireActivity().finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because exactly one permission is requested.
        if (requestCode == REQUEST_CODE_PERMISSION_RECORD_AUDIO
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startRecording();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen ends a recording (keeping what was recorded) and the playback.
        if (mRecorder != null)
            stopRecording();
        if (mPlayer != null)
            stopPlaying();
    }

    /**
     * The typed name (without a folder part) or, when empty, one made from the current time.
     */
    private File getOutputFile() {
        // A missing field or null text counts as an empty name.
        String name = mEtFileName != null && mEtFileName.getText() != null ? mEtFileName.getText().toString().trim() : "";
        // A '/' would create a sub-path, so it is replaced; for example "a/b" becomes "a_b" and
        // then "a_b.m4a".
        name = name.replace('/', '_');
        if (TextUtils.isEmpty(name)) {
            // With an empty field, a click at time t milliseconds gives the name "mic_t.m4a".
            name = "mic_" + System.currentTimeMillis();
        }
        // The check is case-sensitive: "wake" becomes "wake.m4a" and "wake.m4a" is kept, but
        // "wake.M4A" becomes "wake.M4A.m4a".
        if (!name.endsWith(FILE_EXTENSION)) {
            name = name + FILE_EXTENSION;
        }
        File dir = requireContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name);
    }

    private void startRecording() {
        // Stopping playback first means the recorder and the player are never active at the same
        // time.
        if (mPlayer != null)
            stopPlaying();

        File file = getOutputFile();
        mRecorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, output format, encoder, output file, then
            // prepare and start. Calling them out of order throws IllegalStateException, which the
            // catch below handles.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(file.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Recording could not start", e);
            mRecorder.release();
            mRecorder = null;
            return;
        }
        // Set only after start() succeeded, so Play and Save never point at a file whose recording
        // never began.
        mRecordedFile = file;
        setRecordingState(true);
    }

    private void stopRecording() {
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // Stopped right after starting: nothing usable was written.
            Log.e(TAG, "Recording could not stop", e);
        }
        // release() runs even when stop() threw, which frees the microphone. Clearing the field
        // makes the next Record click start a new recording.
        mRecorder.release();
        mRecorder = null;
        // mRecordedFile is already set, so this enables both Play and Save.
        setRecordingState(false);
    }

    private void startPlaying() {
        // Play before any recording does nothing. The button is disabled then anyway.
        if (mRecordedFile == null)
            return;
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(mRecordedFile.getAbsolutePath());
            // At the natural end the player is released and Play is unselected, so the next click
            // starts again from the beginning.
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlaying();
                }
            });
            // prepare() is synchronous, so start() can follow directly.
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Playback could not start", e);
            mPlayer.release();
            mPlayer = null;
            return;
        }
        if (mBtnPlay != null)
            mBtnPlay.setSelected(true);
    }

    private void stopPlaying() {
        // release() also halts playback that is still running, so no stop() call is needed first.
        mPlayer.release();
        mPlayer = null;
        if (mBtnPlay != null)
            mBtnPlay.setSelected(false);
    }

    /**
     * Examples: while recording, Play is disabled and Save is enabled. After a recording stops,
     * both are enabled. Before any file exists, both are disabled.
     */
    private void setRecordingState(boolean recording) {
        if (mBtnRecord != null)
            mBtnRecord.setSelected(recording);
        if (mMicImage != null)
            mMicImage.setSelected(recording);
        boolean hasFile = !recording && mRecordedFile != null;
        if (mBtnPlay != null)
            mBtnPlay.setEnabled(hasFile);
        if (mBtnSave != null)
            mBtnSave.setEnabled(hasFile || recording);
    }
}
